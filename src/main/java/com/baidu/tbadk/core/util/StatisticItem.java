/*
 * Collects one event's key and its named string parameters for logging. param calls chain, and
 * toString gives the key, a space and the map, e.g. "video_play_time {time=1500}".
 */
package com.baidu.tbadk.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One stat event: a key and its parameters, in the order added.
 */
public class StatisticItem {
    private final String key;
    private final Map<String, String> params = new LinkedHashMap<>();

    public StatisticItem(String key) {
        this.key = key;
    }

    public StatisticItem param(String name, String value) {
        // A repeated name replaces the value but keeps its first position in the order.
        params.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return key + " " + params;
    }
}
