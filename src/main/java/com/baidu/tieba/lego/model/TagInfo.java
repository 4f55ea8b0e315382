/*
 * Plain data for one grid tag; ScrollFragmentTabHost fills tag_name from a tab's name and matches
 * a chosen tag back to its tab by that name.
 */
package com.baidu.tieba.lego.model;

/**
 * A tag of a tab page's "more" grid: one per tab.
 */
public class TagInfo {
    public String tag_name;
}
