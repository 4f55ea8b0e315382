/*
 * Lets a list treat any video card alike: ask whether it plays, start or stop it, and find its
 * view, source and position.
 */
package com.baidu.tieba.play;

import android.view.View;

/**
 * A card that plays a video: its playback state, start and stop, and where the video shows.
 */
public interface VideoPlayable {
    boolean isPlayStarted();

    boolean isPlaying();

    void startPlay();

    void stopPlay();

    View getVideoContainer();

    String getPlayUrl();

    int getCurrentPosition();
}
