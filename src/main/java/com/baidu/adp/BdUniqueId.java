/*
 * Each gen call returns a new object, and MessageManager compares tags with ==, so two ids match
 * only when they are the same instance.
 */
package com.baidu.adp;

/**
 * Tags a page's listeners and messages, so they can be removed with the page.
 */
public final class BdUniqueId {
    private BdUniqueId() {
    }

    public static BdUniqueId gen() {
        return new BdUniqueId();
    }
}
