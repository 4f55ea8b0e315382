/*
 * A process-wide flag that is false until set; because it is atomic, a change made on one thread
 * is seen on all others.
 */
package com.baidu.tbadk.core.data;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * On once the lego module has joined the app.
 */
public class LegoSwitch {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
}
