/*
 * Keeps one eagerly created instance that collects registered extensions in a list, in the order
 * register() is called.
 */
package com.baidu.tieba.lego.ext;

import java.util.ArrayList;
import java.util.List;

/**
 * The extensions the lego module offers the app.
 */
public class ExtensionManager {
    private static final ExtensionManager INSTANCE = new ExtensionManager();

    private final List<DefaultExtension> extensions = new ArrayList<>();

    public static ExtensionManager getInstance() {
        return INSTANCE;
    }

    public void register(DefaultExtension extension) {
        // Duplicates are not checked: registering the same extension twice stores it twice.
        extensions.add(extension);
    }
}
