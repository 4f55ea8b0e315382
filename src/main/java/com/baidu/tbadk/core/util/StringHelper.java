/*
 * Formats counts, elapsed times and cut text for display.
 */
package com.baidu.tbadk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringHelper {
    /**
     * Counts of ten thousand and more in units of ten thousand, "W", with one decimal: 12345 is
     * "1.2W", 20000 is "2W".
     */
    public static String formatNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Thousands are truncated, not rounded: 99999 gives tenths 99, so "9.9W", and 10000
        // through 10999 all give "1W". Numbers below ten thousand, negatives included, are
        // returned as they are.
        long tenths = number / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "W";
    }

    /**
     * How long ago a time (ms) was: "just now", minutes or hours ago, else its date.
     */
    public static String formatTime(long time) {
        long ago = System.currentTimeMillis() - time;
        // A time in the future gives a negative difference and also reads "just now". 90000 ms ago
        // gives "1 min ago", and 7200000 ms ago gives "2 h ago".
        if (ago < 60000L) {
            return "just now";
        }
        if (ago < 3600000L) {
            return ago / 60000L + " min ago";
        }
        if (ago < 86400000L) {
            return ago / 3600000L + " h ago";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * The text cut to maxLength characters, ending in suffix ("..." when null) after a cut.
     */
    public static String cutString(String text, int maxLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // "abcdef" with maxLength 4 and no suffix gives "abcd...", which is longer than maxLength
        // by the length of the suffix.
        return text.substring(0, maxLength) + (suffix == null ? "..." : suffix);
    }
}
