/*
 * Logs one stat event keyed video_play_time, with the time in decimal: 1500 logs "video_play_time
 * {time=1500}".
 */
package com.baidu.tbadk.core.util;

/**
 * Reports how long video played, as a stat event.
 */
public class PlayTimeUtil {
    public static void record(long time) {
        TiebaStatic.log(new StatisticItem("video_play_time").param("time", String.valueOf(time)));
    }
}
