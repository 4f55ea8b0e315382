/*
 * Stand-in for the app's stat logging service, which is not rebuilt here: each event goes to
 * logcat under the tag TiebaStatic.
 */
package com.baidu.tbadk.core.util;

import android.util.Log;

public class TiebaStatic {
    public static void log(StatisticItem item) {
        // Each event is one info line: the key, a space and its parameters, as
        // StatisticItem.toString gives them.
        Log.i("TiebaStatic", item.toString());
    }
}
