/*
 * Tags compare by identity, so all items of one kind must return the same BdUniqueId instance for
 * one adapter to draw them.
 */
package com.baidu.adp.widget.ListView;

import com.baidu.adp.BdUniqueId;

/**
 * An item of a list or pager; its type picks the adapter that draws it.
 */
public interface ListItem {
    BdUniqueId getType();
}
