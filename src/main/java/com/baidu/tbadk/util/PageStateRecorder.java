/*
 * Keeps a weak reference to the page last marked active. isActive is true while that reference is
 * set and its page has not been collected.
 */
package com.baidu.tbadk.util;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Whether a page of the app is in front: a page marks itself active when resumed and inactive when
 * stopped.
 */
public class PageStateRecorder {
    private static WeakReference<Context> activeRef;

    /**
     * Deactivating clears only the same WeakReference object, so page A stopping after page B
     * resumed leaves B active.
     */
    public static void setActive(WeakReference<Context> contextRef, boolean active) {
        if (active) {
            activeRef = contextRef;
        } else if (contextRef != null && contextRef == activeRef) {
            activeRef = null;
        }
    }

    public static boolean isActive() {
        return activeRef != null && activeRef.get() != null;
    }
}
