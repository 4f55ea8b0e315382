/*
 * The narrow player that listener callbacks receive; QuickVideoView implements it and passes
 * itself.
 */
package com.baidu.tieba.play;

/**
 * A video player as its listeners see it: volume, length and seeking, and the listeners of its
 * prepare, completion and error events.
 */
public interface VideoPlayerCallbacks {
    void setVolume(float left, float right);

    int getDuration();

    void seekTo(int position);

    interface OnPreparedListener {
        void onPrepared(VideoPlayerCallbacks player);
    }

    interface OnCompletionListener {
        void onCompletion(VideoPlayerCallbacks player);
    }

    interface OnErrorListener {
        /**
         * Returning true marks the error as handled.
         */
        boolean onError(VideoPlayerCallbacks player, int what, int extra);
    }
}
