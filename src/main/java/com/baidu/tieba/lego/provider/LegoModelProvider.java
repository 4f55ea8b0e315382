/*
 * Holds one global provider in an AtomicReference that any code may set. getInstance() returns
 * null until it is set, and subclasses decide how each page model is built from a page context and
 * unique id.
 */
package com.baidu.tieba.lego.provider;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.model.LegoPageModel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Makes the page models of lego pages; the module sets the one in use when it loads.
 */
public abstract class LegoModelProvider {
    public static final AtomicReference<LegoModelProvider> sInstance = new AtomicReference<>();

    public static LegoModelProvider getInstance() {
        return sInstance.get();
    }

    public abstract LegoPageModel createModel(TbPageContext<?> pageContext, BdUniqueId uniqueId);
}
