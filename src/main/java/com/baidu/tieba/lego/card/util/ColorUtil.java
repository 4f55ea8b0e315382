/*
 * Turns server colour strings into ARGB ints, with one sentinel for anything it can't parse.
 */
package com.baidu.tieba.lego.card.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours sent by the server as "#RRGGBB" or "#AARRGGBB" (the "#" may be left out).
 */
public class ColorUtil {
    /** What parseColor gives for an empty or malformed colour. */
    public static final int INVALID_COLOR = Integer.MAX_VALUE;

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return INVALID_COLOR;
        }
        try {
            // A missing '#' is added first, so "ff0000" becomes "#ff0000"; a string that still
            // fails, such as "zz", is caught and becomes INVALID_COLOR instead of throwing.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return INVALID_COLOR;
        }
    }

    public static boolean isInvalid(int color) {
        return color == INVALID_COLOR;
    }
}
