/*
 * Reads the fields every card shares from the server's JSON once, in the constructor, and keeps
 * them final; a subclass passes the same object on and reads its own keys from it. Missing keys
 * give 0 or an empty string, and missing colours give ColorUtil.INVALID_COLOR.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.util.ColorUtil;

import org.json.JSONObject;

/**
 * The fields every card carries: its type, its item id, what its stats send, the scheme a click on
 * it opens, and its title with its colours.
 */
public abstract class BaseLegoCardInfo implements ICardInfo {
    private final int cardType;
    private final String itemId;
    private final String statistics;
    private final String statTab;
    private final String showExtra;
    private final String scheme;
    private final String cardTitle;
    /**
     * ColorUtil.INVALID_COLOR when title_color is absent or can't be parsed, which the views'
     * colour helpers take as a signal to use the skin's default; titleColorNight works the same
     * way for night skin.
     */
    private final int titleColor;
    private final int titleColorNight;

    /**
     * jsonObject must not be null; every read uses an opt method, so an absent key never throws.
     */
    protected BaseLegoCardInfo(JSONObject jsonObject) {
        cardType = jsonObject.optInt("card_type");
        itemId = jsonObject.optString("item_id");
        statistics = jsonObject.optString("statistics");
        statTab = jsonObject.optString("stat_tab");
        showExtra = jsonObject.optString("show_extra");
        scheme = jsonObject.optString("scheme");
        cardTitle = jsonObject.optString("title");
        titleColor = ColorUtil.parseColor(jsonObject.optString("title_color", ""));
        titleColorNight = ColorUtil.parseColor(jsonObject.optString("title_color_night", ""));
    }

    public int getCardType() {
        return cardType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getStatistics() {
        return statistics;
    }

    public String getStatTab() {
        return statTab;
    }

    public String getShowExtra() {
        return showExtra;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleColorNight() {
        return titleColorNight;
    }

    /**
     * Every card counts as valid unless a subclass overrides this with its own check.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
