/*
 * Requests or abandons long-term focus on the music stream through the AudioManager of a weakly
 * held context, and does nothing once that context is gone.
 */
package com.baidu.tbadk.util;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Takes the audio focus for video sound, or gives it back.
 */
public class AudioFocusUtil {
    /**
     * One shared listener, because abandonAudioFocus releases only the request made with the same
     * listener. It ignores focus changes.
     */
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public static void setAudioFocus(WeakReference<Context> contextRef, boolean focus) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (focus) {
            audioManager.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(LISTENER);
        }
    }
}
