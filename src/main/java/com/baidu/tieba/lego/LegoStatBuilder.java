/*
 * Collects named parameters on one statistics item through chained calls and logs it when send
 * gets the card. Every value is stored as a string: numbers go through String.valueOf, so 12
 * becomes "12".
 */
package com.baidu.tieba.lego;

import android.text.TextUtils;

import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;

/**
 * One stat with its parameters; send logs it, with the card's show extra, when it has a key.
 */
public class LegoStatBuilder {
    private final String key;
    private final StatisticItem item;

    LegoStatBuilder(String key) {
        this.key = key;
        this.item = new StatisticItem(key);
    }

    public LegoStatBuilder addStringParam(String name, String value) {
        item.param(name, value);
        return this;
    }

    public LegoStatBuilder addIntParam(String name, int value) {
        return addStringParam(name, String.valueOf(value));
    }

    public LegoStatBuilder addLongParam(String name, long value) {
        return addStringParam(name, String.valueOf(value));
    }

    public void send(BaseLegoCardInfo card) {
        // A null or empty key means no stat: parameters are still gathered, but nothing is logged.
        if (!TextUtils.isEmpty(key)) {
            // show_extra is read from the card passed here, at send time, not when the builder was
            // made.
            TiebaStatic.log(item.param("show_extra", card.getShowExtra()));
        }
    }
}
