/*
 * A process-wide atomic slot, null until set and typed Object, that any thread reads with its
 * latest value.
 */
package com.baidu.tbadk.ext;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The lego module's processor manager, for the app to reach.
 */
public class ProcessorManagerHolder {
    public static final AtomicReference<Object> ref = new AtomicReference<>();
}
