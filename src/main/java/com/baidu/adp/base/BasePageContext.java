/*
 * Pairs a page object with one unique id, made when the context is constructed, so everything
 * tagged through this context shares that id for as long as the context lives.
 */
package com.baidu.adp.base;

import com.baidu.adp.BdUniqueId;

/**
 * A page as its models see it; its unique id tags what they register and send.
 */
public class BasePageContext<T> {
    private final T page;
    private final BdUniqueId uniqueId = BdUniqueId.gen();

    public BasePageContext(T page) {
        this.page = page;
    }

    public T getOrignalPage() {
        return this.page;
    }

    public BdUniqueId getUniqueId() {
        return this.uniqueId;
    }
}
