/*
 * Adds up elapsed real time over start-to-close spans and reports the sum once per stop.
 */
package com.baidu.tieba.play;

import android.app.Activity;
import android.os.SystemClock;

import com.baidu.tbadk.core.util.PlayTimeUtil;

/**
 * Counts how long a page's video stays open: from start() until close(), reported through
 * PlayTimeUtil when stop() ends it.
 */
public class VideoTimer {
    /**
     * -1 means no span is open, so a second close adds nothing.
     */
    private long startTime = -1;
    private long total;

    public VideoTimer(Activity activity) {
    }

    /**
     * A second start before close discards the first span; only the latest start counts.
     */
    public void start() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void close() {
        if (this.startTime >= 0) {
            this.total += SystemClock.elapsedRealtime() - this.startTime;
            this.startTime = -1;
        }
    }

    public void stop() {
        close();
        // Reports even a zero total, then resets it so the timer can be reused.
        PlayTimeUtil.record(this.total);
        this.total = 0;
    }
}
