/*
 * Builds one gain request for media playback at construction and reuses it for both requesting and
 * abandoning focus. Focus changes that Android sends back go to the two callbacks supplied by the
 * caller.
 */
package com.dranevia;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.function.Consumer;

/**
 * Requests and abandons media audio focus for the Android Auto session, and reports focus changes:
 * onLoss when focus is lost, onDuck with true when asked to duck and with false when focus returns.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager audioManager;
    private final Runnable onLoss;
    private final Consumer<Boolean> onDuck;
    private final AudioFocusRequest focusRequest;

    public AudioFocusHelper(Context context, Runnable onLoss, Consumer<Boolean> onDuck) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onLoss = onLoss;
        this.onDuck = onDuck;
        // The request lists this object as its listener, so onAudioFocusChange receives the
        // changes. The same request object must reach abandonAudioFocusRequest for Android to
        // match it.
        this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    // true when focus is granted
    public boolean requestFocus() {
        // Any result other than granted gives false, including a failed request.
        return audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both a full and a transient loss run onLoss, so the callback cannot tell them apart. Any
        // change not listed here, such as a transient gain, is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                onLoss.run();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onDuck.accept(true);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                onDuck.accept(false);
                break;
        }
    }
}
