/*
 * Robolectric tests for MediaBrowserServiceImpl that play both of its peers: React Native, through
 * local broadcasts carrying a message extra, and Android Auto, through a connected
 * MediaBrowserCompat plus the session's framework callback. setUp creates the service and connects
 * the browser before each test; tearDown disconnects and destroys it. Results are read from the
 * broadcasts the app sent, as recorded by the shadow application, from the session's playback
 * state and metadata, and from the children returned for a folder. Helpers idle the main looper
 * after acting, so delivery has finished before an assertion runs.
 */
package com.dranevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.ISessionCallback;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media3.exoplayer.ExoPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes bitmaps keep real pixels, which icon writes and the radio test reads
 * back with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaBrowserServiceImplTest {

    /**
     * Holds the PNG files that icon writes; JUnit deletes the folder after each test.
     */
    @Rule public TemporaryFolder icons = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can destroy the service that setUp created.
     */
    private ServiceController<MediaBrowserServiceImpl> controller;
    private MediaSessionCompat session;
    // the session's framework callback: transport controls as the system delivers them from the car
    private ISessionCallback car;
    // Android Auto's browser
    private MediaBrowserCompat browser;

    /**
     * Like Runnable, but it may throw checked exceptions. That lets sentBy take both the binder
     * calls, which declare RemoteException, and helpers that throw Exception.
     */
    private interface CarCall {
        void run() throws Exception;
    }

    @Before
    public void setUp() {
        // create runs onCreate, whose two broadcasts
        // trackingBroadcastsOnCreateFoldersAndFavourites expects as the first recorded.
        controller = Robolectric.buildService(MediaBrowserServiceImpl.class).create();
        MediaBrowserServiceImpl service = controller.get();
        session = ReflectionHelpers.getField(service, "mediaSession");
        // The field named mCbStub of the framework session is the binder the system calls.
        // Invoking it reaches the service's callback through the session's own dispatch.
        car = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        ComponentName component = new ComponentName(app, MediaBrowserServiceImpl.class);
        // bindService from the browser then gets this instance's binder instead of starting
        // another service.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // Lets the connection finish, so every test starts with a connected browser.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        browser.disconnect();
        controller.destroy();
    }

    // React Native's side: a local broadcast with the extra "message"
    private void fromReactNative(String action, Object message) {
        Intent intent = new Intent(action);
        // Integers go in as int extras, and everything else is cast to String, so any other type
        // throws ClassCastException. For example, ("carplayEnable", 1) puts int 1, and
        // ("updateCurrentStation", "hot_fm") puts a String.
        if (message instanceof Integer) {
            intent.putExtra("message", (Integer) message);
        } else {
            intent.putExtra("message", (String) message);
        }
        // Local broadcasts do not pass through Context.sendBroadcast, so they never appear in the
        // shadow's recorded list. sentBy therefore sees only the service's replies.
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // LocalBroadcastManager hands intents to receivers from a main-looper handler, so this
        // idle is what delivers them.
        ShadowLooper.idleMainLooper();
    }

    private String icon(int color) throws Exception {
        File file = icons.newFile();
        // A 40 by 30 bitmap filled with one colour and written as lossless PNG. The radio test
        // expects the icon built from it to be 30 wide.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file;
    }

    private static JSONObject station(String code, String name, boolean online) throws Exception {
        return new JSONObject().put("remote_code", code).put("station_name", name)
                .put("station_id", "id_" + code).put("is_online", online)
                .put("sources", new JSONObject().put("stream_hls", "https://stream.test/" + code));
    }

    // logged in, with Hot FM (online) and Kool FM (offline), Hot FM current
    private void loggedIn() throws Exception {
        // The browse root leaves its login prompt only once enabling and a non-empty station list
        // have both arrived, as the first test checks.
        fromReactNative("carplayEnable", 1);
        fromReactNative("updateStations", "[" + station("hot_fm", "Hot FM", true) + ","
                + station("kool_fm", "Kool FM", false) + "]");
        fromReactNative("updateCurrentStation", "hot_fm");
    }

    /**
     * Items are collected on the main looper; if the service sends nothing during the idle, the
     * list comes back empty, which the now-playing test relies on for online stations.
     * Unsubscribing makes the next call for the same folder a fresh load, which is when
     * TRACK_SCREEN is sent.
     */
    private List<MediaItem> children(String parentId) {
        List<MediaItem> loaded = new ArrayList<>();
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaItem> items) {
                loaded.addAll(items);
            }
        });
        ShadowLooper.idleMainLooper();
        browser.unsubscribe(parentId);
        return loaded;
    }

    private static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaItem item : items) {
            // String.valueOf turns a null title into "null" instead of throwing.
            titles.add(String.valueOf(item.getDescription().getTitle()));
        }
        return titles;
    }

    // the broadcasts to React Native that the call sends
    private List<Intent> sentBy(CarCall call) throws Exception {
        // Counted before the call, so only intents recorded during it and the following idle are
        // returned. The copy detaches the result from the shadow's list, which subList would only
        // view.
        int from = shadowOf(app).getBroadcastIntents().size();
        call.run();
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return new ArrayList<>(sent.subList(from, sent.size()));
    }

    private static List<String> actions(List<Intent> intents) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : intents) {
            // For example, com.dranevia.TOGGLE_PLAY becomes TOGGLE_PLAY; an intent without an
            // action throws NullPointerException here.
            actions.add(intent.getAction().replace("com.dranevia.", ""));
        }
        return actions;
    }

    private PlaybackStateCompat state() {
        // Read through the session's own controller, so it is the last state the service
        // published.
        return session.getController().getPlaybackState();
    }

    private MediaMetadataCompat metadata() {
        // Read by reflection from the compat session's mMetadata field. It stays null until the
        // service first sets metadata, as the denied-focus test checks.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), "mMetadata");
    }

    private int favouriteIcon() {
        // Takes the favourite toggle to be the first custom action; its icon is a drawable
        // resource id, compared with icon_favourite_on and icon_favourite_off.
        return state().getCustomActions().get(0).getIcon();
    }

    private ShadowAudioManager audio() {
        // The shadow lets a test choose the next focus response and read the last request with its
        // listener.
        return shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * The root shows Radio and Now Playing only when enabled with at least one station. Any
     * liked-song list, even an empty one, adds Favourite Song, and disabling again brings back the
     * prompt.
     */
    @Test
    public void browseRootAsksToLogInUntilEnabledWithStations() throws Exception {
        String login = app.getString(R.string.android_auto_please_login);
        assertEquals(List.of(login), titles(children("media_root_id")));
        fromReactNative("carplayEnable", 1);
        fromReactNative("updateStations", "[]");
        assertEquals(List.of(login), titles(children("media_root_id")));

        fromReactNative("updateStations", "[" + station("hot_fm", "Hot FM", true) + "]");
        List<MediaItem> root = children("media_root_id");
        assertEquals(List.of("Radio", "Now Playing"), titles(root));
        assertTrue(root.get(0).isBrowsable());
        assertEquals("android.resource://com.dranevia/drawable/icon_radio",
                String.valueOf(root.get(0).getDescription().getIconUri()));

        fromReactNative("updateLikedSongList", "[]");
        assertEquals(List.of("Radio", "Now Playing", "Favourite Song"), titles(children("media_root_id")));

        fromReactNative("carplayEnable", 0);
        assertEquals(List.of(login), titles(children("media_root_id")));
    }

    @Test
    public void radioListMarksTheCurrentStationWithCircledIcons() throws Exception {
        fromReactNative("carplayEnable", 1);
        // each station its own icon files, in colours that RGB_565 keeps
        String stations = "[" + station("hot_fm", "Hot FM", true).put("icon_url", icon(0xff0000ff)) + ","
                + station("fly_fm", "Fly FM", true).put("icon_url", icon(0xff0000ff)) + ","
                + station("kool_fm", "Kool FM", false).put("icon_url", icon(0xff0000ff))
                .put("placeholders", icon(0xff00ff00)) + "]";
        fromReactNative("updateStations", stations);
        fromReactNative("updateCurrentStation", "fly_fm");
        // The folder is fetched again, up to 300 times 10 ms apart (about 3 seconds), until every
        // item has an icon bitmap; each fetch is a new snapshot.
        List<MediaItem> radio = children("Radio");
        // Universal Image Loader calls back from its own threads
        for (int i = 0; i < 300 && radio.stream().anyMatch(item -> item.getDescription().getIconBitmap() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            radio = children("Radio");
        }

        assertEquals(List.of("Hot FM", "\u25b6 Fly FM", "Kool FM"), titles(radio));
        assertEquals("fly_fm", radio.get(1).getMediaId());
        assertTrue(radio.get(1).isPlayable());
        assertEquals("https://stream.test/fly_fm", String.valueOf(radio.get(1).getDescription().getMediaUri()));
        Bitmap normal = radio.get(0).getDescription().getIconBitmap();
        Bitmap selected = radio.get(1).getDescription().getIconBitmap();
        assertEquals(30, normal.getWidth());
        assertEquals(0, normal.getPixel(0, 0));
        assertEquals(0xff0000ff, normal.getPixel(15, 15));
        assertEquals(0xff0000ff, normal.getPixel(15, 1));
        assertEquals(0xffff4081, selected.getPixel(15, 1));
        // an offline station shows its placeholder until it is selected
        assertEquals(0xff00ff00, radio.get(2).getDescription().getIconBitmap().getPixel(15, 15));
    }

    /**
     * Expected order: the now-playing song first, then the song list without entries whose id is
     * -1. A now-playing id of -1 leaves only the list, and an online current station gives no
     * children.
     */
    @Test
    public void nowPlayingListsSongsOnlyForOfflineStations() throws Exception {
        loggedIn();
        fromReactNative("updateCurrentStation", "kool_fm");
        fromReactNative("updateNowPlaying", "{\"NativeMap\":{\"id\":\"7\",\"track\":\"Song A\",\"artist\":\"Singer A\",\"coverUrl\":\"https://cover.test/a\"}}");
        fromReactNative("updateSongList", "[{\"id\":\"6\",\"track\":\"Song B\",\"artist\":\"Singer B\",\"coverUrl\":\"\"},"
                + "{\"id\":\"-1\",\"track\":\"Ad\",\"artist\":\"\",\"coverUrl\":\"\"},"
                + "{\"id\":\"5\",\"track\":\"Song C\",\"artist\":\"Singer C\",\"coverUrl\":\"\"}]");

        List<MediaItem> nowPlaying = children("NowPlaying");
        assertEquals(List.of("Song A", "Song B", "Song C"), titles(nowPlaying));
        assertEquals("Singer A", String.valueOf(nowPlaying.get(0).getDescription().getSubtitle()));

        fromReactNative("updateNowPlaying", "{\"NativeMap\":{\"id\":\"-1\",\"track\":\"\",\"artist\":\"\",\"coverUrl\":\"\"}}");
        assertEquals(List.of("Song B", "Song C"), titles(children("NowPlaying")));

        fromReactNative("updateCurrentStation", "hot_fm");
        assertTrue(children("NowPlaying").isEmpty());
    }

    /**
     * Each subtitle comes from the liked song's author field, not from artist.
     */
    @Test
    public void favouriteSongListShowsTheLikedSongs() throws Exception {
        loggedIn();
        fromReactNative("updateLikedSongList", "[{\"track\":\"Song A\",\"author\":\"Singer A\",\"coverUrl\":\"\"},"
                + "{\"track\":\"Song B\",\"author\":\"Singer B\",\"coverUrl\":\"\"}]");
        List<MediaItem> favourites = children("FavSong");
        assertEquals(List.of("Song A", "Song B"), titles(favourites));
        assertEquals("Singer B", String.valueOf(favourites.get(1).getDescription().getSubtitle()));
    }

    /**
     * Each isPaused read uses the opposite default, so a missing extra fails the assertion. Stop
     * sends the same TOGGLE_PLAY with isPaused true as pause and leaves PAUSED, not STOPPED. Play
     * is sent again first so that stop starts from PLAYING.
     */
    @Test
    public void playPauseAndStopFromTheCar() throws Exception {
        loggedIn();
        List<Intent> play = sentBy(() -> car.onPlay(app.getPackageName(), 0, 0));
        assertEquals(List.of("TOGGLE_PLAY"), actions(play));
        assertFalse(play.get(0).getBooleanExtra("isPaused", true));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        assertTrue(session.isActive());
        assertEquals("Loading...", metadata().getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));

        List<Intent> pause = sentBy(() -> car.onPause(app.getPackageName(), 0, 0));
        assertEquals(List.of("TOGGLE_PLAY"), actions(pause));
        assertTrue(pause.get(0).getBooleanExtra("isPaused", false));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());

        car.onPlay(app.getPackageName(), 0, 0);
        ShadowLooper.idleMainLooper();
        List<Intent> stop = sentBy(() -> car.onStop(app.getPackageName(), 0, 0));
        assertEquals(List.of("TOGGLE_PLAY"), actions(stop));
        assertTrue(stop.get(0).getBooleanExtra("isPaused", false));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
    }

    /**
     * Without login, play still sends TOGGLE_PLAY, but the state becomes ERROR with the login
     * prompt as its message and 0 supported actions.
     */
    @Test
    public void playWithoutLoginReportsTheLoginPrompt() throws Exception {
        assertEquals(List.of("TOGGLE_PLAY"), actions(sentBy(() -> car.onPlay(app.getPackageName(), 0, 0))));
        assertEquals(PlaybackStateCompat.STATE_ERROR, state().getState());
        assertEquals(app.getString(R.string.android_auto_please_login), state().getErrorMessage());
        assertEquals(0, state().getActions());
    }

    /**
     * With focus refused, neither play nor play-from-id sends anything. assertSame checks that the
     * very same state object remains, so no new state was published, and metadata stays null.
     */
    @Test
    public void deniedAudioFocusLeavesEverythingAsItWas() throws Exception {
        loggedIn();
        PlaybackStateCompat before = state();
        audio().setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertTrue(sentBy(() -> car.onPlay(app.getPackageName(), 0, 0)).isEmpty());
        assertSame(before, state());
        assertTrue(sentBy(() -> car.onPlayFromMediaId(app.getPackageName(), 0, 0, "kool_fm", new Bundle())).isEmpty());
        assertNull(metadata());
    }

    /**
     * PLAY_STATION with stationId goes out before TOGGLE_PLAY, and the metadata shows Loading...
     * under the chosen media id.
     */
    @Test
    public void playFromMediaIdAsksReactNativeForTheStation() throws Exception {
        loggedIn();
        List<Intent> sent = sentBy(() -> car.onPlayFromMediaId(app.getPackageName(), 0, 0, "kool_fm", new Bundle()));
        assertEquals(List.of("PLAY_STATION", "TOGGLE_PLAY"), actions(sent));
        assertEquals("kool_fm", sent.get(0).getStringExtra("stationId"));
        assertFalse(sent.get(1).getBooleanExtra("isPaused", true));
        assertEquals("Loading...", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("kool_fm", metadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    /**
     * HOT_FM matches the current hot_fm regardless of case, so only PLAY_STATION is sent and the
     * song metadata stays. An unknown id also sends only PLAY_STATION and leaves the metadata
     * unchanged.
     */
    @Test
    public void playFromMediaIdOfTheSameOrAnUnknownStation() throws Exception {
        loggedIn();
        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"https://art.test/a\"}");
        // the current station, whatever its case, only refreshes the metadata
        assertEquals(List.of("PLAY_STATION"), actions(sentBy(() -> car.onPlayFromMediaId(app.getPackageName(), 0, 0, "HOT_FM", new Bundle()))));
        assertEquals("Song A", metadata().getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        assertEquals("https://art.test/a", metadata().getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));

        assertEquals(List.of("PLAY_STATION"), actions(sentBy(() -> car.onPlayFromMediaId(app.getPackageName(), 0, 0, "jazz_fm", new Bundle()))));
        assertEquals("Song A", metadata().getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
    }

    /**
     * Matching is case-insensitive against station names, so KOOL finds Kool FM, whose remote code
     * goes out as stationId.
     */
    @Test
    public void voiceSearchPlaysTheFirstStationWhoseNameMatches() throws Exception {
        loggedIn();
        List<Intent> sent = sentBy(() -> car.onPlayFromSearch(app.getPackageName(), 0, 0, "KOOL", new Bundle()));
        assertEquals(List.of("PLAY_STATION", "TOGGLE_PLAY"), actions(sent));
        assertEquals("kool_fm", sent.get(0).getStringExtra("stationId"));
        assertEquals("Loading...", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    /**
     * An empty query falls back to the first station in the list, hot_fm; a query matching no name
     * sends nothing.
     */
    @Test
    public void voiceSearchWithAnEmptyQueryOrNoMatch() throws Exception {
        loggedIn();
        List<Intent> sent = sentBy(() -> car.onPlayFromSearch(app.getPackageName(), 0, 0, "", new Bundle()));
        assertEquals("hot_fm", sent.get(0).getStringExtra("stationId"));
        assertTrue(sentBy(() -> car.onPlayFromSearch(app.getPackageName(), 0, 0, "jazz", new Bundle())).isEmpty());
    }

    /**
     * Liking sends TOGGLE_FAVORITE, whose data JSON carries isLiked, track, author and the
     * station's station_id, and then TRACK_FAVORITE_SONG. The icon flips with each toggle.
     */
    @Test
    public void toggleFavouriteAddsAndRemovesTheCurrentSong() throws Exception {
        loggedIn();
        fromReactNative("updateLikedSongList", "[]");
        // offered before any song has come: there is nothing to toggle
        assertTrue(sentBy(() -> car.onCustomAction(app.getPackageName(), 0, 0, "toggleFav", new Bundle())).isEmpty());
        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"\"}");
        assertEquals(R.drawable.icon_favourite_off, favouriteIcon());

        List<Intent> like = sentBy(() -> car.onCustomAction(app.getPackageName(), 0, 0, "toggleFav", new Bundle()));
        assertEquals(List.of("TOGGLE_FAVORITE", "TRACK_FAVORITE_SONG"), actions(like));
        JSONObject song = new JSONObject(like.get(0).getStringExtra("data"));
        assertTrue(song.getBoolean("isLiked"));
        assertEquals("Song A", song.getString("track"));
        assertEquals("Singer A", song.getString("author"));
        assertEquals("id_hot_fm", song.getString("stationId"));
        assertEquals(R.drawable.icon_favourite_on, favouriteIcon());

        List<Intent> unlike = sentBy(() -> car.onCustomAction(app.getPackageName(), 0, 0, "toggleFav", new Bundle()));
        assertFalse(new JSONObject(unlike.get(0).getStringExtra("data")).getBoolean("isLiked"));
        assertEquals(R.drawable.icon_favourite_off, favouriteIcon());
    }

    /**
     * Metadata arriving before any playback status leaves the state PAUSED. Artwork given as a
     * file name becomes a drawable resource URI without its extension, so
     * img_hotfm_album_placeholder.png gives .../drawable/img_hotfm_album_placeholder. Status 1
     * maps to PLAYING, 0 to PAUSED, and disabling gives ERROR.
     */
    @Test
    public void reactNativeStateIsMirroredIntoTheSession() throws Exception {
        // the stations enable browsing; a song comes before any playback status
        fromReactNative("updateStations", "[" + station("hot_fm", "Hot FM", true) + "]");
        fromReactNative("updateMetadata", "{\"title\":\"Song Z\",\"artist\":\"Singer Z\",\"artwork\":\"\"}");
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        loggedIn();
        fromReactNative("updatePlaybackStatus", 1);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"img_hotfm_album_placeholder.png\"}");
        assertEquals("Song A", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("android.resource://com.dranevia/drawable/img_hotfm_album_placeholder",
                metadata().getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());

        fromReactNative("updatePlaybackStatus", 0);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state().getState());
        fromReactNative("carplayEnable", 0);
        assertEquals(PlaybackStateCompat.STATE_ERROR, state().getState());
    }

    /**
     * After switching to kool_fm, an update still carrying the previous song's title is dropped
     * and Loading... stays; the first different title is shown.
     */
    @Test
    public void aLateUpdateWithTheOldStationsTitleIsSkipped() throws Exception {
        loggedIn();
        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"\"}");
        car.onPlayFromMediaId(app.getPackageName(), 0, 0, "kool_fm", new Bundle());
        ShadowLooper.idleMainLooper();
        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"\"}");
        assertEquals("Loading...", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        fromReactNative("updateMetadata", "{\"title\":\"Song K\",\"artist\":\"Singer K\",\"artwork\":\"\"}");
        assertEquals("Song K", metadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    /**
     * A new current station or a new station list sends PLAY_STATION only after playback status 1;
     * after status 0 nothing is sent.
     */
    @Test
    public void playbackResumesWhenAStationArrivesWhilePlaying() throws Exception {
        loggedIn();
        fromReactNative("updatePlaybackStatus", 0);
        assertTrue(sentBy(() -> fromReactNative("updateCurrentStation", "kool_fm")).isEmpty());

        fromReactNative("updatePlaybackStatus", 1);
        List<Intent> sent = sentBy(() -> fromReactNative("updateCurrentStation", "hot_fm"));
        assertEquals(List.of("PLAY_STATION"), actions(sent));
        assertEquals("hot_fm", sent.get(0).getStringExtra("stationId"));

        sent = sentBy(() -> fromReactNative("updateStations", "[" + station("hot_fm", "Hot FM", true) + "]"));
        assertEquals(List.of("PLAY_STATION"), actions(sent));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state().getState());
    }

    /**
     * Before the test acts, the recorded list holds only what onCreate sent. Each folder load
     * yields exactly one TRACK_SCREEN naming that folder's screen. The favourite tracking intent,
     * second after TOGGLE_FAVORITE, reports the now-playing screen.
     */
    @Test
    public void trackingBroadcastsOnCreateFoldersAndFavourites() throws Exception {
        assertEquals(List.of("TRACK_CARPLAY_ANDROID_AUTO", "GET_STATIONS"), actions(shadowOf(app).getBroadcastIntents()));
        loggedIn();
        fromReactNative("updateLikedSongList", "[]");
        List<String> screens = new ArrayList<>();
        for (String folder : List.of("Radio", "NowPlaying", "FavSong")) {
            for (Intent intent : sentBy(() -> children(folder))) {
                assertEquals("com.dranevia.TRACK_SCREEN", intent.getAction());
                screens.add(intent.getStringExtra("screen"));
            }
        }
        assertEquals(List.of("ANDROID_AUTO_RADIO_SCREEN", "ANDROID_AUTO_NOW_PLAYING_SCREEN",
                "ANDROID_AUTO_FAVOURITE_SCREEN"), screens);

        fromReactNative("updateMetadata", "{\"title\":\"Song A\",\"artist\":\"Singer A\",\"artwork\":\"\"}");
        Intent track = sentBy(() -> car.onCustomAction(app.getPackageName(), 0, 0, "toggleFav", new Bundle())).get(1);
        assertEquals("com.dranevia.TRACK_FAVORITE_SONG", track.getAction());
        assertEquals("ANDROID_AUTO_NOW_PLAYING_SCREEN", new JSONObject(track.getStringExtra("data")).getString("screen"));
    }

    /**
     * Play requests focus, so the listener is taken from the last request. Ducking sets the
     * player's volume to 0.2, and regaining focus restores 1.0.
     */
    @Test
    public void losingFocusToAnotherAppDucksThePlayer() throws Exception {
        loggedIn();
        car.onPlay(app.getPackageName(), 0, 0);
        ShadowLooper.idleMainLooper();
        AudioManager.OnAudioFocusChangeListener listener = audio().getLastAudioFocusRequest().listener;
        ExoPlayer player = ReflectionHelpers.getField(controller.get(), "player");

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, player.getVolume(), 0.001f);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, player.getVolume(), 0.001f);
    }
}
