package com.baidu.adp.lib.util;

public class StringUtils {
    /**
     * True for null, empty, blank or the text "null".
     */
    public static boolean isNull(String text) {
        // The "null" test is exact and case-sensitive, so "NULL" and " null " count as text.
        return text == null || text.trim().isEmpty() || "null".equals(text);
    }
}
