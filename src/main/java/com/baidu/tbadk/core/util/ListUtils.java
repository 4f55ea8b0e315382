/*
 * Null-tolerant list helpers: a null list counts as empty.
 */
package com.baidu.tbadk.core.util;

import java.util.List;

public class ListUtils {
    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * The item at index, or null when there is none.
     */
    public static <T> T getItem(List<T> list, int index) {
        // Out-of-range indexes and null lists give null: with three items, index 3 or -1 gives
        // null.
        return index < 0 || index >= getCount(list) ? null : list.get(index);
    }
}
