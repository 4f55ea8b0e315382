/*
 * A single handler bound to the main looper, created when the class loads; work posted to it runs
 * on the UI thread, whichever thread posts it.
 */
package com.baidu.adp.lib.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread, shared by whoever posts work there.
 */
public class MainThreadHandler extends Handler {
    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    /**
     * The private constructor leaves getInstance as the only way to get the handler.
     */
    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }
}
