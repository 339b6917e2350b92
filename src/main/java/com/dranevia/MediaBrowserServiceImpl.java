/*
 * Connects the car media interface to a media session whose audio and station data are owned by
 * the app's script side, which this service talks to only through broadcasts. Outgoing requests
 * such as play station, toggle play, toggle favourite and screen tracking go out as system
 * broadcasts. Incoming state (stations, selected station, now-playing, song lists, liked songs,
 * metadata, login and play status) arrives as local broadcasts and is kept in fields.
 * onLoadChildren and updatePlaybackState read those fields to build the browse tree, the session
 * state and the favourite button. The stations must arrive and carplayEnabled must be true before
 * anything but a login prompt or error state is shown.
 */
package com.dranevia;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.utils.MediaConstants;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaBrowserServiceImpl extends MediaBrowserServiceCompat {

    private static final String MY_EMPTY_MEDIA_ROOT_ID = "empty_root_id";
    private static final String MY_MEDIA_ROOT_ID = "media_root_id";
    private MediaSessionCompat mediaSession;
    /**
     * Replaced wholesale by stationMessageReceiver whenever a non-empty station array arrives;
     * every lookup by media id scans this list in order.
     */
    private ArrayList<StationItem> stationList = new ArrayList<>();
    /**
     * Remote code of the selected station, set by currentStationMessageReceiver; empty until the
     * first such message, so no station matches it before then.
     */
    private String selectedStationCode = "";
    /**
     * Rebuilt on each updatePlaybackState call; addFavButton adds its action to this field, so it
     * must only run after the builder has been created.
     */
    private PlaybackStateCompat.Builder stateBuilder;
    /**
     * Gate for the whole browse tree and for a non-error playback state; set true on any parsed
     * station message and set from the login flag by carplayEnableMessageReceiver.
     */
    private Boolean carplayEnabled = false;
    /**
     * Expected to hold a "NativeMap" object with id, track, artist and coverUrl, read only by the
     * Now Playing folder.
     */
    private JSONObject nowPlaying;
    private JSONArray songList;
    /**
     * Entries carry "track", "author" and "coverUrl"; the toggle-favourite action also edits this
     * array in place before the script side answers.
     */
    private JSONArray likedSongList;
    /**
     * Last accepted metadata with "title", "artist" and "artwork"; drives updateMetadata, the
     * favourite check and the toggle-favourite payload.
     */
    private JSONObject metadata;
    /**
     * Snapshot taken when switching to a different station; metadataMessageReceiver drops any
     * update whose title equals this snapshot's title.
     */
    private JSONObject previousMetadata;
    /**
     * Shared image options for all station icon loads; they must be built before
     * stationMessageReceiver starts any load.
     */
    private DisplayImageOptions options;
    /**
     * Null until a playback state is first set; updatePlaybackState reports null as paused.
     */
    private Boolean isCurrentPaused;
    // Screen tracking constants
    private static final String TRACKING_SCREEN_RADIO = "ANDROID_AUTO_RADIO_SCREEN";
    /**
     * Each value is sent as the "screen" extra of a tracking broadcast when the matching folder is
     * opened or a favourite is toggled.
     */
    private static final String TRACKING_SCREEN_NOW_PLAYING = "ANDROID_AUTO_NOW_PLAYING_SCREEN";
    private static final String TRACKING_SCREEN_FAVORITE = "ANDROID_AUTO_FAVOURITE_SCREEN";
    private static final String TRACKING_SCREEN_PLAYER = "ANDROID_AUTO_PLAYER_SCREEN";
    /**
     * Asked for focus before any play request from the car and told to abandon it on pause or
     * stop.
     */
    private AudioFocusHelper audioFocus;
    private ExoPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is built here and released in onDestroy; playback requests in this class go
        // out as broadcasts rather than through it, apart from stop, volume and release.
        player = new ExoPlayer.Builder(this).build();

        // The second argument true lets the player manage audio focus itself for these music
        // attributes.
        player.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(),
                true
        );

        // The listener only logs errors and state codes; it changes no session state.
        player.addListener(new Player.Listener() {
            @Override public void onPlayerError(PlaybackException error) {
                Log.e("Auto", "Playback error", error);
            }
            @Override public void onPlaybackStateChanged(int state) {
                Log.d("Auto", "Player state=" + state);
            }
        });

        // Minimal AudioFocusHelper: ducks the player volume when requested.
        audioFocus = new AudioFocusHelper(
                this,
                () -> {
                },
                duck -> {
                    // Ducking drops the volume to 20 percent, and any other duck callback restores
                    // full volume, so duck true gives 0.2f and false gives 1.0f.
                    player.setVolume(duck ? 0.2f : 1.0f);
                }
        );

        // The image loader singleton must be initialised before any loadImage call in
        // stationMessageReceiver, which is why it runs here during creation.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // RGB_565 bitmaps have no alpha channel; the transparent corners of station icons come
        // from getCircledBitmap, which draws onto a separate ARGB_8888 bitmap.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The session is created inactive; it is made active only when metadata or a loading state
        // is first pushed.
        this.mediaSession = new MediaSessionCompat(getApplicationContext(), "media");
        this.mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        );
        Log.d("MediaBrowserServiceImpl", "MediaSession created and activated");

        // Track Android Auto connection when service starts
        sendBroadcast(new Intent("com.dranevia.TRACK_CARPLAY_ANDROID_AUTO"));
        Log.d("MediaBrowserServiceImpl", "Sent broadcast to track Android Auto connection");



        // Each transport callback changes the session state locally at once and then tells the
        // script side by broadcast, so the car shows the change before any answer comes back.
        MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                Log.d("MediaBrowserServiceImpl", "*** onPlay callback triggered ***");
                Log.d("callback", "onPlay");

                // Request audio focus before toggling play/pause
                if (!audioFocus.requestFocus()) {
                    Log.d("callback", "onPlay: audio focus NOT granted");
                    return;
                }

                // Playing state is set before the metadata push so the car sees a playing session
                // with the current title, or "Loading..." when no metadata has arrived yet.
                updatePlaybackState(false);
                updateMetadata();
                // Toggle play/pause in React Native
                Intent intent = new Intent("com.dranevia.TOGGLE_PLAY");
                intent.putExtra("isPaused", false);
                sendBroadcast(intent);
                Log.d("MediaBrowserServiceImpl", "Sent broadcast to toggle play (resume)");
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                // Without focus the selection is ignored entirely, including the play-station
                // broadcast.
                if (!audioFocus.requestFocus()) {
                    return;
                }

                Log.d("MediaBrowserServiceImpl", "*** onPlayFromMediaId triggered: " + mediaId + " ***");
                Log.d("callback", "onPlayFromMediaId" + mediaId);

                playFromMediaIdInternal(mediaId);
            }

            @Override
            public void onStop() {
                // The "isPaused" extra is true here, so the script side receives the same toggle
                // message as for a pause.
                Log.d("callback", "onStop");
                // Only stop touches the local player. Both release focus and tell React Native.
                player.stop();
                audioFocus.abandonFocus();

                updatePlaybackState(true);
                Intent intent = new Intent("com.dranevia.TOGGLE_PLAY");
                intent.putExtra("isPaused", true);
                sendBroadcast(intent);
            }

            @Override
            public void onPause() {
                Log.d("callback", "onPause");

                // Focus is given up before the paused state is published, and the local player is
                // left untouched.
                audioFocus.abandonFocus();

                updatePlaybackState(true);
                // Toggle play/pause in React Native
                Intent intent = new Intent("com.dranevia.TOGGLE_PLAY");
                intent.putExtra("isPaused", true);
                sendBroadcast(intent);
                Log.d("MediaBrowserServiceImpl", "Sent broadcast to toggle play (pause)");
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                // Only the toggleFav action is handled, and only after metadata has arrived,
                // because the liked-song match and the payload are both built from its title and
                // artist.
                if ("toggleFav".equals(action) && metadata != null) {
                    Log.d("callback", action);
                    Log.d("compare station before loop", selectedStationCode);
                    StationItem currentStation = getCurrentStation();
                    // An empty station id is sent when the selected code matches no station in the
                    // current list.
                    String stationId = (currentStation != null) ? currentStation.stationId : "";

                    // Check if the song is already liked
                    Boolean isAlreadyLiked = false;
                    // A liked entry matches when its track equals the metadata title and its
                    // author equals the metadata artist; each match is removed and marks the song
                    // as already liked.
                    if (likedSongList != null && metadata != null) {
                        for (int i = 0; i < likedSongList.length(); i++) {
                            try {
                                JSONObject likedSongJson = likedSongList.getJSONObject(i);
                                String likedTrack = likedSongJson.getString("track");
                                String likedAuthor = likedSongJson.getString("author");

                                if (metadata.getString("title").equals(likedTrack) &&
                                        metadata.getString("artist").equals(likedAuthor)) {
                                    // Remove from liked song list
                                    likedSongList.remove(i);
                                    isAlreadyLiked = true;
                                    // Rebuilding the state with the saved pause flag re-runs
                                    // addFavButton, which now finds no match and shows the off
                                    // icon.
                                    updatePlaybackState(isCurrentPaused);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Prepare song object to be sent to React Native
                    JSONObject songData = new JSONObject();
                    try {
                        songData.put("isLiked", !isAlreadyLiked); // Now it's liked or unliked
                        songData.put("track", metadata.getString("title"));
                        songData.put("title", metadata.getString("title"));
                        songData.put("artist", metadata.getString("artist"));
                        songData.put("author", metadata.getString("artist"));
                        songData.put("stationId", stationId);
                        songData.put("screen", TRACKING_SCREEN_NOW_PLAYING);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A newly liked song is appended locally first, so the rebuilt state finds it
                    // and shows the on icon before the script side replies.
                    if (!isAlreadyLiked) {
                        likedSongList.put(songData);
                        updatePlaybackState(isCurrentPaused);
                    }
                    // Send broadcast to React Native (only once)
                    Intent broadcastIntent = new Intent("com.dranevia.TOGGLE_FAVORITE");
                    broadcastIntent.putExtra("data", songData.toString());
                    sendBroadcast(broadcastIntent);
                    Log.d("MediaBrowserServiceImpl", "Sent broadcast to toggle favorite");

                    // Also track favorite song
                    Intent trackIntent = new Intent("com.dranevia.TRACK_FAVORITE_SONG");
                    trackIntent.putExtra("data", songData.toString());
                    sendBroadcast(trackIntent);
                    Log.d("MediaBrowserServiceImpl", "Sent broadcast to track favorite song");
                }
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                Log.d("onPlayFromSearch", query);
                String stationId = "";

                if (query.equals("")) {
                    // for an empty query, just play Hot FM
                    stationId = "hot_fm";
                } else if (stationList.size() > 0) {
                    for (int i = 0; i < stationList.size(); i++) {
                        StationItem item = stationList.get(i);
                        String remoteCode = item.remoteCode;
                        String stationName = item.stationName;
                        Log.d("onPlayFromSearch loop", stationName);

                        if (stationName.toLowerCase().contains(query.toLowerCase())) {
                            stationId = remoteCode;
                            Log.d("onPlayFromSearch found", stationId);
                            break;
                        }

                    }
                }

                // The station's remote code is sent, then a loading placeholder, then a resume
                // request, and the session is marked playing without waiting for the player.
                if (!stationId.equals("")) {
                    // Send broadcast to play station
                    Intent intent = new Intent("com.dranevia.PLAY_STATION");
                    intent.putExtra("stationId", stationId);
                    sendBroadcast(intent);
                    Log.d("MediaBrowserServiceImpl", "Sent broadcast to play station from voice search: " + stationId);

                    // Immediately update MediaSession to show loading state
                    mediaSession.setActive(true);
                    // The loading placeholder is replaced when metadataMessageReceiver accepts the
                    // next metadata message.
                    MediaMetadataCompat loadingMetaData = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Loading...")
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, stationId)
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Loading...")
                            .build();
                    mediaSession.setMetadata(loadingMetaData);

                    // Also send toggle play to ensure playback starts
                    Intent toggleIntent = new Intent("com.dranevia.TOGGLE_PLAY");
                    toggleIntent.putExtra("isPaused", false);
                    sendBroadcast(toggleIntent);
                    Log.d("MediaBrowserServiceImpl", "Sent broadcast to toggle play from voice search");

                    updatePlaybackState(false);
                }

            }


        };

        // Set the session's token, so that client activities can communicate with it.
        setSessionToken(mediaSession.getSessionToken());
        // Transport commands from the car reach the session only through this callback object.
        mediaSession.setCallback(mediaSessionCallback);

        Log.d("###", "RECEIVER registering, ctx=" + getApplicationContext());

        // register broadcast receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(
                stationMessageReceiver, new IntentFilter("updateStations"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                currentStationMessageReceiver, new IntentFilter("updateCurrentStation"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                updatePlaybackStatusMessageReceiver, new IntentFilter("updatePlaybackStatus"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                npMessageReceiver, new IntentFilter("updateNowPlaying"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                songListMessageReceiver, new IntentFilter("updateSongList"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                likedSongListMessageReceiver, new IntentFilter("updateLikedSongList"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                metadataMessageReceiver, new IntentFilter("updateMetadata"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                carplayEnableMessageReceiver, new IntentFilter("carplayEnable"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                reopenAppMessageReceiver, new IntentFilter("reopenApp"));
        Log.d("###", "RECEIVER registered");


        // Request stations from RN now that receivers are ready
        Intent stationsIntent = new Intent("com.dranevia.GET_STATIONS");
        sendBroadcast(stationsIntent);
        Log.d("MediaBrowserServiceImpl", "Sent broadcast to request stations from RN");
    }


    /**
     * Search results are never sent here; voice requests to play are handled in onPlayFromSearch.
     */
    @Override
    public void onSearch(String query, Bundle extras, Result<List<MediaBrowserCompat.MediaItem>> result) {
        Log.d("onSearch", query);
    }

    // Return the Browser Root.
    @Override
    public BrowserRoot onGetRoot(String s, int i, Bundle bundle) {
        // Every caller gets the same root: browsable children as list rows and playable children
        // as a grid.
        Bundle rootExtra = new Bundle();
        rootExtra.putInt(
                MediaConstants.DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_BROWSABLE,
                MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_LIST_ITEM);
        rootExtra.putInt(
                MediaConstants.DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_PLAYABLE,
                MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_GRID_ITEM);
        return new BrowserRoot(MY_MEDIA_ROOT_ID, rootExtra);
    }

    // Return the URI for a resource.
    public Uri getImageUri(int resource) {
        Resources resources = getApplicationContext().getResources();

        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resource))
                .appendPath(resources.getResourceTypeName(resource))
                .appendPath(resources.getResourceEntryName(resource))
                .build();
    }

    /**
     * Browsable folders carry only id, title and icon; a null or empty id is replaced by "folder_"
     * plus the current millisecond time so the item still has an id.
     */
    private MediaBrowserCompat.MediaItem createBrowsableMediaItem(String mediaId, String title, Uri iconUri) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        // Ensure mediaId is not empty
        String safeMediaId = (mediaId != null && !mediaId.isEmpty()) ? mediaId : "folder_" + System.currentTimeMillis();

        builder.setMediaId(safeMediaId);
        builder.setTitle(title);
        builder.setIconUri(iconUri);

        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Builds a playable grid item; a bitmap wins over the icon URI when both are given, and the
     * group name is stored as the content-style group title extra.
     */
    private MediaBrowserCompat.MediaItem createMediaItem(String mediaId, String title, Uri iconUri, Bitmap iconBitmap, Uri mediaUri, String groupName) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        // Ensure mediaId is not empty
        String safeMediaId = (mediaId != null && !mediaId.isEmpty()) ? mediaId : "unknown_" + System.currentTimeMillis();

        builder.setMediaId(safeMediaId);
        builder.setTitle(title);

        // Always prefer bitmap over URI
        if (iconBitmap != null) {
            Log.d("android_auto", "will use bitmap" + mediaId);
            builder.setIconBitmap(iconBitmap);
        } else if (iconUri != null) {
            Log.d("android_auto", "will use iconUri" + mediaId);
            builder.setIconUri(iconUri);
        }

        builder.setMediaUri(mediaUri);

        Bundle extras = new Bundle();
        //sets the group title
        extras.putString(MediaConstants.DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_GROUP_TITLE, groupName);
        builder.setExtras(extras);

        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Builds a playable row with a subtitle, shown in the category-list single-item style, with
     * its own "list_item_" fallback id.
     */
    private MediaBrowserCompat.MediaItem createListItem(String mediaId, String title, String subtitle, Uri iconUri, String groupName) {
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        // Ensure mediaId is not empty
        String safeMediaId = (mediaId != null && !mediaId.isEmpty()) ? mediaId : "list_item_" + System.currentTimeMillis();

        builder.setMediaId(safeMediaId);
        builder.setTitle(title);
        builder.setSubtitle(subtitle);
        builder.setIconUri(iconUri);

        Bundle extras = new Bundle();
        //sets the group title
        extras.putString(MediaConstants.DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_GROUP_TITLE, groupName);

        extras.putInt(MediaConstants.DESCRIPTION_EXTRAS_KEY_CONTENT_STYLE_SINGLE_ITEM, MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_CATEGORY_LIST_ITEM);
        builder.setExtras(extras);

        return new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
    //  parentId is the menu items
    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        Log.d("onLoadChildren", parentId);
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();

        if (carplayEnabled && stationList.size() != 0) {
            if (MY_MEDIA_ROOT_ID.equals(parentId)) {
                MediaBrowserCompat.MediaItem radio = createBrowsableMediaItem("Radio", "Radio", getImageUri(R.drawable.icon_radio));
                mediaItems.add(radio);

                MediaBrowserCompat.MediaItem playing = createBrowsableMediaItem("NowPlaying", "Now Playing", getImageUri(R.drawable.icon_songlist));
                mediaItems.add(playing);

                // The favourites folder is listed only once a liked-song array has been received,
                // even an empty one.
                MediaBrowserCompat.MediaItem fav = createBrowsableMediaItem("FavSong", "Favourite Song", getImageUri(R.drawable.icon_favouritelist));
                if (likedSongList != null) {
                    mediaItems.add(fav);
                }
            } else if ("Radio".equals(parentId)) {

                // Track radio screen view
                Intent radioIntent = new Intent("com.dranevia.TRACK_SCREEN");
                radioIntent.putExtra("screen", TRACKING_SCREEN_RADIO);
                sendBroadcast(radioIntent);
                Log.d("MediaBrowserServiceImpl", "Sent broadcast to track screen: " + TRACKING_SCREEN_RADIO);

                if (stationList.size() > 0) {

                    for (int i = 0; i < stationList.size(); i++) {

                        StationItem item = stationList.get(i);
                        Log.d("android_auto", "station item " + item);
                        String iconUrl = item.iconUrl;
                        String remoteCode = item.remoteCode;
                        String streamUrl = item.sources.streamUrl;
                        String stationName = item.stationName;
                        Log.d("android_auto", remoteCode);
                        Log.d("android_auto", streamUrl);
                        Log.d("android_auto", stationName);
                        Log.d("android_auto", "iconUrl " + iconUrl);
                        Log.d("android_auto", "iconUrl " + item.iconBitmapNormal);

// Select bitmap based on whether this station is selected
                        Bitmap cachedBitmap = remoteCode.equals(selectedStationCode) ? item.iconBitmapSelected : item.iconBitmapNormal;
                        // The selected placeholder gets "?v=" plus the selected code appended, so
                        // its URI string changes with the selection; for code "abc" it ends in
                        // "radio_placeholder_selected?v=abc".
                        Uri targetPlaceholderUri = Uri.parse(remoteCode.equals(selectedStationCode) ? getImageUri(R.drawable.radio_placeholder_selected)+"?v="+selectedStationCode : getImageUri(R.drawable.radio_placeholder).toString());

                        // Add visual indicator (arrow) before station name if it's currently playing
                        String displayTitle = remoteCode.equals(selectedStationCode) ? "\u25b6 " + stationName : stationName;

                        // The station's remote code is the media id, so onPlayFromMediaId later
                        // receives that code; the group name is empty.
                        MediaBrowserCompat.MediaItem radioItem = createMediaItem(remoteCode, displayTitle, targetPlaceholderUri, cachedBitmap, Uri.parse(streamUrl), "");


                        mediaItems.add(radioItem);
                    }


                }


            }
            // The Now Playing and favourites checks sit outside the root and Radio chain but match
            // different ids, so only one branch fills the list for any parent id.
            if ("NowPlaying".equals(parentId)) {
                // Track now playing screen view
                Intent nowPlayingIntent = new Intent("com.dranevia.TRACK_SCREEN");
                nowPlayingIntent.putExtra("screen", TRACKING_SCREEN_NOW_PLAYING);
                sendBroadcast(nowPlayingIntent);
                Log.d("MediaBrowserServiceImpl", "Sent broadcast to track screen: " + TRACKING_SCREEN_NOW_PLAYING);

                StationItem currentStation = this.getCurrentStation();
                // Song rows are listed only for a known selected station whose isOnlineFM flag is
                // false; for any other station this folder stays empty.
                if (currentStation != null && (currentStation.isOnlineFM == false)) {
                    if (this.nowPlaying != null) {
                        try {
                            JSONObject currentPlaying = this.nowPlaying.getJSONObject("NativeMap");
                            Log.d("###", "log nowplaying" + currentPlaying);
                            // An id of "-1" means there is no current song to show; any missing
                            // key throws and skips the row.
                            if (!currentPlaying.getString("id").equals("-1")) {
                                MediaBrowserCompat.MediaItem nowPlayingItem = createListItem(
                                        currentPlaying.getString("id"),
                                        currentPlaying.getString("track"),
                                        currentPlaying.getString("artist"),
                                        Uri.parse(currentPlaying.getString("coverUrl")),
                                        "Now Playing");
                                mediaItems.add(nowPlayingItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (this.songList != null && this.songList.length() > 0) {
                        try {
                            // The try wraps the whole loop, so one bad entry ends the listing and
                            // keeps only the rows built before it.
                            for (int i = 0; i < this.songList.length(); i++) {
                                JSONObject item = this.songList.getJSONObject(i);
                                if (!item.getString("id").equals("-1")) {
                                    MediaBrowserCompat.MediaItem songItem = createListItem(
                                            item.getString("id"),
                                            item.getString("track"),
                                            item.getString("artist"),
                                            Uri.parse(item.getString("coverUrl")),
                                            "Previously Played");
                                    mediaItems.add(songItem);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            if ("FavSong".equals(parentId)) {
                // Track favorite songs screen view
                Intent favIntent = new Intent("com.dranevia.TRACK_SCREEN");
                favIntent.putExtra("screen", TRACKING_SCREEN_FAVORITE);
                sendBroadcast(favIntent);
                Log.d("MediaBrowserServiceImpl", "Sent broadcast to track screen: " + TRACKING_SCREEN_FAVORITE);

                if (this.likedSongList != null && this.likedSongList.length() > 0) {
                    try {
                        for (int i = 0; i < this.likedSongList.length(); i++) {
                            JSONObject item = this.likedSongList.getJSONObject(i);
                            // Every favourite row gets the same media id "999", the song's author
                            // as subtitle and no group title.
                            MediaBrowserCompat.MediaItem fav = createListItem(
                                    "999",
                                    item.getString("track"),
                                    item.getString("author"),
                                    Uri.parse(item.getString("coverUrl")),
                                    ""
                                    );
                            mediaItems.add(fav);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            // Placeholder shown while disabled or before stations arrive: one playable item with
            // id "1", the login prompt string as title and an empty media URI.
            MediaBrowserCompat.MediaItem radio = createMediaItem("1", getString(R.string.android_auto_please_login), null, null, Uri.parse(""), "");
            mediaItems.add(radio);
        }
        result.sendResult(mediaItems);
    }

    /**
     * Pushes the stored title, artist and artwork to the session, falling back to "Loading..." for
     * text and an empty artwork URI; when a key is missing, fields read before it keep their new
     * values and later ones keep the fallback.
     */
    private void updateMetadata() {
        String trackName = "Loading...";
        String artistName = "Loading...";
        String artwork = "";
        if (this.metadata != null) {
            Log.d("metadata", "native metadata" + this.metadata);
            try {
                trackName = this.metadata.getString("title");
                artistName = this.metadata.getString("artist");
                artwork = this.metadata.getString("artwork");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The session is activated here because, unlike the receivers, this path can be the first
        // to publish metadata.
        this.mediaSession.setActive(true);
        MediaMetadataCompat trackMetadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, trackName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                        artwork)
                .build();
        mediaSession.setMetadata(trackMetadata);
    }
    /**
     * Records the pause flag and publishes a fresh state. Without login or stations it is an error
     * state carrying the login prompt and no actions. Otherwise it exposes play, pause,
     * play-from-id and search, and adds the favourite button.
     */
    private void updatePlaybackState(Boolean isPaused) {
        Log.d("updatePlaybackState", "isPaused: " + isPaused);
        Log.d("updatePlaybackState", "carplayEnabled: " + carplayEnabled);
        Log.d("updatePlaybackState", "stationList size: " + stationList.size());
        
        this.isCurrentPaused = isPaused;
        this.stateBuilder = new PlaybackStateCompat.Builder();

        if (!carplayEnabled || stationList.size() == 0) {
            stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, 0, 0);
            stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR,
                    getString(R.string.android_auto_please_login));
        } else {
            stateBuilder.setActions(
                    PlaybackStateCompat.ACTION_PLAY |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                    PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            );

            // Null counts as paused; playing uses speed 1 and paused speed 0, with position 0 in
            // both.
            if (isPaused == null || isPaused) {
                stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0, 0);
            } else {
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0, 1);
            }
            // Must follow setActions and setState because addFavButton writes into the builder
            // created above.
            addFavButton();
        }

        mediaSession.setPlaybackState(stateBuilder.build());
    }
    // get current station
    private StationItem getCurrentStation() {
        for (int i = 0; i < stationList.size(); i++) {
            StationItem item = stationList.get(i);
            String remoteCode = item.remoteCode;
            if (remoteCode.equals(selectedStationCode)) {
                return item;
            }
        }
        return null;
    }
    // check if current song is in like list
    private Boolean checkIsLiked() {
        if (likedSongList != null && metadata != null) {
            for (int i = 0; i < likedSongList.length(); i++) {
                try {
                    JSONObject likedSongJson = likedSongList.getJSONObject(i);
                    String likedTrack = likedSongJson.getString("track");
                    String likedAuthor = likedSongJson.getString("author");

                    if (metadata.getString("title").equals(likedTrack) &&
                            metadata.getString("artist").equals(likedAuthor)) {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    /**
     * With no liked-song array received there is no favourite action at all; otherwise the icon
     * reflects whether the current metadata matches a liked entry.
     */
    private void addFavButton() {
        if (likedSongList == null) {
            return;
        }

        int drawableId = R.drawable.icon_favourite_off;
        Boolean songIsLike = checkIsLiked();
        if (songIsLike) {
            drawableId = R.drawable.icon_favourite_on;
        }
        Bundle extras = new Bundle();
        PlaybackStateCompat.CustomAction customAction = new PlaybackStateCompat.CustomAction.Builder(
                "toggleFav", "Favourite", drawableId)
                .setExtras(extras)
                .build();
        stateBuilder.addCustomAction(customAction);
    }

    // Crops the bitmap to a circle; a selected one gets a coloured border
    private static Bitmap getCircledBitmap(Bitmap bitmap, boolean isSelected) {
        // Centre-crops to the shorter side, clips to a circle, and adds a border inside the edge
        // when selected; any exception returns the input unchanged.
        if (bitmap == null) return null;
        try {
            // For a 100x80 input the square side is 80, the source rectangle is (10,0)-(90,80) and
            // the radius is 40.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final float radius = size / 2f;
            paint.setAntiAlias(true);
            final Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
            final RectF dst = new RectF(0, 0, size, size);
            // The output is cleared to transparent and a white disc is drawn, then SRC_IN keeps
            // image pixels only where the disc is, so the corners stay transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);

            if (isSelected) {
                Paint borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
                // The stroke is at least 4 pixels; at 80 pixels 80/24 is 3 in integer division, so
                // 4 is used and the border circle has radius 40 minus 2, which is 38, keeping the
                // stroke inside the bitmap.
                borderPaint.setStrokeWidth(Math.max(4, size / 24));
                borderPaint.setColor(Color.parseColor("#FF4081"));
                canvas.drawCircle(radius, radius, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
            }

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    // --- media browsing helpers ---
    private String resolveUrlFromMediaId(String mediaId) {
        // Case-sensitive lookup by remote code that skips null stations and null sources; the
        // first matching non-null stream URL is returned, and null otherwise.
        if (mediaId == null || stationList == null || stationList.isEmpty()) return null;
        // Look up by remote code (mediaId). Use sources.streamUrl.
        for (StationItem s : stationList) {
            if (s == null) continue;
            if (!mediaId.equals(s.remoteCode)) continue;
            if (s.sources == null) continue;
            String url = s.sources.streamUrl;
            if (url != null) return url;
        }
        return null;
    }

    // auto-resume helper for the current stream:
    private void maybeAutoPlayCurrentStream() {
        // Resumes only when stations are loaded, a station is selected and the last published
        // state was playing; a null or paused flag stops it.
        if (!carplayEnabled || stationList == null || stationList.isEmpty()) return;
        if (selectedStationCode == null || selectedStationCode.isEmpty()) return;
        if (isCurrentPaused == null || isCurrentPaused) return; // only if meant to be playing
        Log.d("Auto", "Autoplay current stream: " + selectedStationCode);

        // Focus is required here too, and without it nothing is sent.
        if (audioFocus.requestFocus()) {
            playFromMediaIdInternal(selectedStationCode);
            updatePlaybackState(false);
        }
    }
    /**
     * Always asks the script side to play the station first. Reselecting the current code,
     * compared ignoring case, only refreshes metadata. A new code shows a loading state and
     * requests resume, but only when a stream URL is known for it.
     */
    private void playFromMediaIdInternal(String mediaId) {
        Log.d("MediaBrowserServiceImpl", "=== playFromMediaIdInternal called with mediaId: " + mediaId + " ===");

        Intent intent = new Intent("com.dranevia.PLAY_STATION");
        intent.putExtra("stationId", mediaId);
        sendBroadcast(intent);
        Log.d("MediaBrowserServiceImpl", "Sent broadcast to play station: " + mediaId);

        // Check if this is the same station that's already selected
        if (selectedStationCode != null && selectedStationCode.equalsIgnoreCase(mediaId)) {
            Log.d("MediaBrowserServiceImpl", "Same station selected, updating metadata");
            // Same station - just update metadata and state
            updateMetadata();
            return;
        }

        Log.d("MediaBrowserServiceImpl", "New station selected: " + mediaId);

        // Different station - show loading state
        if (this.metadata != null) {
            // The outgoing metadata is kept so a late update for the old song, with the same
            // title, is ignored by metadataMessageReceiver.
            previousMetadata = this.metadata;
        }

        String url = resolveUrlFromMediaId(mediaId);
        Log.d("resolveUrlFromMediaId", "url " + url);
        // With no stream URL the play broadcast has already gone out, but no loading metadata,
        // resume request or state change follows.
        if (url == null) return;

        mediaSession.setActive(true);
        MediaMetadataCompat loadingMetaData = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Loading...")
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Loading...")
                .build();
        mediaSession.setMetadata(loadingMetaData);
        Intent toggleIntent = new Intent("com.dranevia.TOGGLE_PLAY");
        toggleIntent.putExtra("isPaused", false);
        sendBroadcast(toggleIntent);
        Log.d("MediaBrowserServiceImpl", "Sent broadcast to toggle play (resume)");
        updatePlaybackState(false);
    }

    @Override
    public void onDestroy() {
        // All nine receivers are removed before the session is released, so no late message can
        // reach a released session.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stationMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(currentStationMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(npMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(songListMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likedSongListMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(metadataMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(carplayEnableMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reopenAppMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updatePlaybackStatusMessageReceiver);
        ImageLoader.getInstance().stop();
        player.release();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        this.stopSelf();
    }

    /**
     * Holds one station parsed from the script side's JSON; each field keeps its default when its
     * key is absent, and the bitmaps stay null until the image loads finish.
     */
    static private class StationItem {
        public String remoteCode = "";
        public String stationName = "";
        public String iconUrl = "";
        public String placeholder = "";
        public boolean isOnlineFM = true;
        public Sources sources = new Sources();
        public Bitmap iconBitmapNormal = null;
        public Bitmap iconBitmapSelected = null;
        public String stationId = "";

        /**
         * Reads remote_code, station_name, icon_url, placeholders, is_online and station_id; a
         * JSONException stops parsing at that key, leaving the rest at their defaults, and the
         * item is still created.
         */
        public StationItem(JSONObject jsonObject) {
            try {
                if (jsonObject.has("remote_code")) {
                    remoteCode = jsonObject.getString("remote_code");
                }
                if (jsonObject.has("station_name")) {
                    stationName = jsonObject.getString("station_name");
                }
                if (jsonObject.has("icon_url")) {
                    iconUrl = jsonObject.getString("icon_url");
                }
                if (jsonObject.has("placeholders")) {
                    placeholder = jsonObject.getString("placeholders");
                }
                if (jsonObject.has("is_online")) {
                    isOnlineFM = jsonObject.getBoolean("is_online");
                }
                if (jsonObject.has("station_id")) {
                    stationId = jsonObject.getString("station_id");
                }

                // A sources object wins; its stream_hls value is the stream URL, and if sources
                // lacks stream_hls the URL stays empty even when a top-level "stream" key exists.
                if (jsonObject.has("sources")) {
                    JSONObject mySourceData = jsonObject.getJSONObject("sources");
                    if (mySourceData.has("stream_hls")) {
                        sources.streamUrl = mySourceData.getString("stream_hls");
                    }
                } else if (jsonObject.has("stream")) {
                    sources.streamUrl = jsonObject.getString("stream");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the station's stream URL, empty by default.
         */
        static class Sources {
            public String streamUrl = "";
        }
    }

    private BroadcastReceiver stationMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message is a JSON array of station objects; a parse failure leaves the list and
            // flags untouched.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "stationMessageReceiver Got message: " + message);

            // Auto resume playback when station list is received
            maybeAutoPlayCurrentStream();

            try {
                    JSONArray jsonArray = new JSONArray(message);
                    // An empty array keeps the old stations but still sets carplayEnabled below.
                    if (jsonArray.length() > 0) {
                        stationList.clear();
                    }
                    
                    Log.d("MediaBrowserServiceImpl", "=== Received " + jsonArray.length() + " stations from RN ===");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        StationItem item = new StationItem(jsonArray.getJSONObject(i));
                        stationList.add(item);
                    }
                    Log.d("MediaBrowserServiceImpl", "stationList onReceive" + stationList);
                    carplayEnabled = true;
                    Log.d("MediaBrowserServiceImpl", "carplayEnabled set to true");
                    // load images to bitmaps
                    ImageSize targetSize = new ImageSize(80, 80);
                    if (stationList.size() > 0) {
                        for (int i = 0; i < stationList.size(); i++) {
                            StationItem item = stationList.get(i);
                            String iconUrl = item.iconUrl;
                            String placeholderIconUrl = item.placeholder;

                            Log.d("stationMessageReceiver", iconUrl);

                            // An online station takes both the normal and selected bitmaps from
                            // its icon; otherwise the placeholder image supplies the normal bitmap
                            // and the icon the selected one.
                            if (item.isOnlineFM) {
                                //  radio station
                                ImageLoader.getInstance().loadImage(iconUrl, targetSize, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.d("android_auto", "onLoadingFailed", failReason.getCause());

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                        Log.d("android_auto", "onLoadingComplete");
                                        // Pre-process bitmaps to be circular with transparent background
                                        item.iconBitmapNormal = getCircledBitmap(loadedImage, false);
                                        item.iconBitmapSelected = getCircledBitmap(loadedImage, true);
                                        MediaBrowserServiceImpl.this.notifyChildrenChanged("Radio");
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            } else {
                                //  offline station: placeholder for the normal icon, icon URL for the selected one
                                ImageLoader.getInstance().loadImage(placeholderIconUrl, targetSize, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.d("android_auto", "onLoadingFailed", failReason.getCause());

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                        Log.d("android_auto", "onLoadingComplete");
                                        // Pre-process bitmaps to be circular with transparent background
                                        item.iconBitmapNormal = getCircledBitmap(loadedImage, false);
                                        MediaBrowserServiceImpl.this.notifyChildrenChanged("Radio");

                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                                ImageLoader.getInstance().loadImage(iconUrl, targetSize, options, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        Log.d("android_auto", "onLoadingFailed", failReason.getCause());

                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                        Log.d("android_auto", "onLoadingComplete");
                                        // Pre-process bitmaps to be circular with transparent background
                                        item.iconBitmapSelected = getCircledBitmap(loadedImage, true);
                                        MediaBrowserServiceImpl.this.notifyChildrenChanged("Radio");
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                            }


                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes the raw message as the selected station code and refreshes the browse tree on the main
     * thread.
     */
    private BroadcastReceiver currentStationMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("receiver", "currentStationMessageReceiver Got message: " + message);

            MediaBrowserServiceImpl.this.selectedStationCode = message;

                    // Page 0 with a page size of Integer.MAX_VALUE asks for the whole Radio list
                    // in one page, so the arrow and selected icons move together.
                    final Bundle extras = new Bundle();
                    extras.putInt(MediaBrowserCompat.EXTRA_PAGE, 0);
                    extras.putInt(MediaBrowserCompat.EXTRA_PAGE_SIZE, Integer.MAX_VALUE);
            new Handler(Looper.getMainLooper()).post(() -> {
                MediaBrowserServiceImpl.this.notifyChildrenChanged(MY_MEDIA_ROOT_ID);
                MediaBrowserServiceImpl.this.notifyChildrenChanged("Radio", extras);
                MediaBrowserServiceImpl.this.notifyChildrenChanged("NowPlaying");
                // Runs after the new code is stored, so resuming targets the newly selected
                // station.
                maybeAutoPlayCurrentStream();
            });
        }
    };

    private BroadcastReceiver updatePlaybackStatusMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, so only a non-zero value publishes a playing state;
            // for example 1 gives isPaused false.
            int message = intent.getIntExtra("message", 0);
            updatePlaybackState(message == 0);
        }
    };

    private BroadcastReceiver npMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole JSON object replaces nowPlaying; the Now Playing folder reads its
            // "NativeMap" member when reloaded.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "npMessageReceiver Got message: " + message);

            try {
                JSONObject jsonObj = new JSONObject(message);
                MediaBrowserServiceImpl.this.nowPlaying = jsonObj;
                notifyChildrenChanged("NowPlaying");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    private BroadcastReceiver songListMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The parsed array replaces songList and only affects the Now Playing folder's rows.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "songListMessageReceiver Got message: " + message);

            try {
                JSONArray jsonArray = new JSONArray(message);
                MediaBrowserServiceImpl.this.songList = jsonArray;
                notifyChildrenChanged("NowPlaying");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver likedSongListMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replacing the liked list both refreshes the favourites folder and changes which icon
            // addFavButton will pick next time.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "likedSongListMessageReceiver Got message: " + message);

            try {
                JSONArray jsonArray = new JSONArray(message);
                MediaBrowserServiceImpl.this.likedSongList = jsonArray;
                notifyChildrenChanged("FavSong");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver metadataMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs title, artist and artwork; a missing key throws before anything is stored,
            // leaving the previous metadata in place.
            String message = intent.getStringExtra("message");
            Log.d("receiver", "metadataMessageReceiver Got message: " + message);

            try {
                JSONObject jsonObj = new JSONObject(message);

                // Skip when the title is the same as the previous station's
                if (previousMetadata != null
                        && jsonObj.getString("title").equals(previousMetadata.getString("title"))) {
                    return;
                }
                // Stored before the artwork rewrite, so this field keeps the original artwork
                // string, which updateMetadata later pushes unchanged.
                MediaBrowserServiceImpl.this.metadata = jsonObj;

                String artworkFile = jsonObj.getString("artwork");

                // use the default station image when there is no artwork
                if (artworkFile.contains("koolfm_album_placeholder")) {
                    artworkFile = getImageUri(R.drawable.img_koolfm_album_placeholder).toString();
                }
                if (artworkFile.contains("hotfm_album_placeholder")) {
                    artworkFile = getImageUri(R.drawable.img_hotfm_album_placeholder).toString();
                }
                if (artworkFile.contains("onefm_album_placeholder")) {
                    artworkFile = getImageUri(R.drawable.img_onefm_album_placeholder).toString();
                }
                if (artworkFile.contains("flyfm_album_placeholder")) {
                    artworkFile = getImageUri(R.drawable.img_flyfm_album_placeholder).toString();
                }
                if (artworkFile.contains("molekfm_album_placeholder")) {
                    artworkFile = getImageUri(R.drawable.img_molekfm_album_placeholder).toString();
                }

                // Update android auto metadata for the song change
                MediaMetadataCompat newMetadata = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, jsonObj.getString("title"))
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, jsonObj.getString("artist"))
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                artworkFile)
                        .build();
                mediaSession.setMetadata(newMetadata);
                // Re-publishing with the saved pause flag keeps play/pause as it was while
                // addFavButton re-checks the new song against the liked list.
                updatePlaybackState(MediaBrowserServiceImpl.this.isCurrentPaused);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    private BroadcastReceiver reopenAppMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver carplayEnableMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the value 1 enables the car UI; any other value, including a missing extra,
            // disables it and makes the next state an error.
            int isLogin = intent.getIntExtra("message", 0);
            Log.d("receiver", "carplayEnableMessageReceiver Got message: " + isLogin);

            carplayEnabled = isLogin == 1;
            notifyChildrenChanged(MY_MEDIA_ROOT_ID);
            // The state is published as paused whatever the login value, so after logging in
            // playback stays paused until play is requested.
            updatePlaybackState( true);

        }
    };
}
