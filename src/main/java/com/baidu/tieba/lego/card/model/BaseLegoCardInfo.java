package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * The fields every card carries: its type, its item id, what its stats send and the scheme a click
 * on it opens.
 */
public abstract class BaseLegoCardInfo implements ICardInfo {
    private final int cardType;
    private final String itemId;
    private final String statistics;
    private final String statTab;
    private final String showExtra;
    private final String scheme;

    protected BaseLegoCardInfo(JSONObject jsonObject) {
        cardType = jsonObject.optInt("card_type");
        itemId = jsonObject.optString("item_id");
        statistics = jsonObject.optString("statistics");
        statTab = jsonObject.optString("stat_tab");
        showExtra = jsonObject.optString("show_extra");
        scheme = jsonObject.optString("scheme");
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

    @Override
    public boolean isValid() {
        return true;
    }
}
