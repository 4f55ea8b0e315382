/*
 * Builds its row in code and drives it from the QuickVideoView given to setPlayer. initProgress
 * sets the scale in milliseconds. showProgress starts a main-thread refresh that stops itself once
 * the player is not playing, and resetProgress cancels the refresh and returns to zero. setPlayer
 * must come before showProgress or a seeking setCurrentDuration, since both use the player without
 * a null check.
 */
package com.baidu.tieba.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.adp.lib.handler.MainThreadHandler;

import java.util.Locale;

/**
 * The progress row of a video: played time, a progress bar and the length. Once shown it follows
 * the player every second while the video plays.
 */
public class VideoListMediaControllerView extends LinearLayout {
    private final TextView playedTimeView;
    private final ProgressBar progressBar;
    private final TextView durationView;
    private QuickVideoView player;

    /**
     * Re-posts itself only while the player plays, so a pause or the end of the video stops the
     * loop after one more update; showProgress must be called again to resume.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentDuration(VideoListMediaControllerView.this.player.getCurrentPosition(), false);
            if (VideoListMediaControllerView.this.player.isPlaying()) {
                MainThreadHandler.getInstance().postDelayed(this, 1000L);
            }
        }
    };

    public VideoListMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.playedTimeView = new TextView(context);
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.durationView = new TextView(context);
        addView(this.playedTimeView);
        // Width 0 with weight 1 gives the bar whatever space the two texts leave.
        addView(this.progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(this.durationView);
        resetProgress();
    }

    public void setPlayer(QuickVideoView player) {
        this.player = player;
    }

    public void initProgress(int position, int duration) {
        // The position and the maximum share one unit, milliseconds, so setProgress needs no
        // scaling.
        this.progressBar.setMax(duration);
        this.durationView.setText(formatTime(duration));
        setCurrentDuration(position, false);
    }

    public void showProgress() {
        // Removing the pending run first keeps a single loop when showProgress is called
        // repeatedly.
        MainThreadHandler.getInstance().removeCallbacks(this.progressRunnable);
        MainThreadHandler.getInstance().post(this.progressRunnable);
    }

    public void resetProgress() {
        // Cancels a pending update, so the loop cannot overwrite the zero shown next.
        MainThreadHandler.getInstance().removeCallbacks(this.progressRunnable);
        setCurrentDuration(0, false);
    }

    /**
     * Shows the position; with seek true the player also moves there.
     */
    public void setCurrentDuration(int position, boolean seek) {
        this.progressBar.setProgress(position);
        this.playedTimeView.setText(formatTime(position));
        if (seek) {
            // The refresh loop passes false, so it never moves the player.
            this.player.seekTo(position);
        }
    }

    /**
     * Milliseconds as minutes and seconds, "mm:ss".
     */
    public String formatTime(int time) {
        // For example, 125999 ms is 125 s, shown as 02:05. Minutes do not wrap into hours, so
        // 3725000 ms shows 62:05.
        int seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
