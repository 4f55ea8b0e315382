/*
 * A process-wide atomic slot that holds null until set; its value is typed Object.
 */
package com.baidu.tbadk.ext;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The lego module's extension manager, for the app to reach.
 */
public class ExtensionManagerHolder {
    public static final AtomicReference<Object> ref = new AtomicReference<>();
}
