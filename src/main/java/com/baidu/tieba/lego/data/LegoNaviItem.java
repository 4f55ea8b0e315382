/*
 * Plain data filled from a page's navi_items JSON; it has no behaviour of its own.
 */
package com.baidu.tieba.lego.data;

/**
 * An item on the right of a lego page's navigation bar: a word that opens its scheme.
 */
public class LegoNaviItem {
    public String name;
    public String scheme;
}
