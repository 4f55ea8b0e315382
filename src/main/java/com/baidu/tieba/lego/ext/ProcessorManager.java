/*
 * Keeps one eagerly created instance that collects registered processors in a list, in the order
 * register() is called.
 */
package com.baidu.tieba.lego.ext;

import java.util.ArrayList;
import java.util.List;

/**
 * The item and page processors the lego module offers the app.
 */
public class ProcessorManager {
    private static final ProcessorManager INSTANCE = new ProcessorManager();

    private final List<Object> processors = new ArrayList<>();

    public static ProcessorManager getInstance() {
        return INSTANCE;
    }

    public void register(Object processor) {
        // Typed as Object, so any object is accepted; duplicates are stored again.
        processors.add(processor);
    }
}
