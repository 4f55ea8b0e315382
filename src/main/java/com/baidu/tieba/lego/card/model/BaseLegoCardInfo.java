package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * The fields every card carries: its type, its item id and what its stats send.
 */
public abstract class BaseLegoCardInfo implements ICardInfo {
    private final int cardType;
    private final String itemId;
    private final String statistics;
    private final String statTab;
    private final String showExtra;

    protected BaseLegoCardInfo(JSONObject jsonObject) {
        cardType = jsonObject.optInt("card_type");
        itemId = jsonObject.optString("item_id");
        statistics = jsonObject.optString("statistics");
        statTab = jsonObject.optString("stat_tab");
        showExtra = jsonObject.optString("show_extra");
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

    @Override
    public boolean isValid() {
        return true;
    }
}
