/*
 * Builds the common start of a card stat: the statistics key plus the tab, card type and item id.
 * Callers chain their own parameters onto it before send.
 */
package com.baidu.tieba.lego;

import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;

/**
 * Starts the stat of a click on a card or on a part of it.
 */
public class LegoStatFactory {
    public static LegoStatBuilder create(BaseLegoCardInfo card) {
        // All four values come from the card; its statistics value becomes the stat key.
        return create(card.getStatistics(), card.getStatTab(), card.getCardType(), card.getItemId());
    }

    public static LegoStatBuilder create(String statistics, String statTab, int cardType, String itemId) {
        return new LegoStatBuilder(statistics)
                .addStringParam("tab", statTab)
                .addIntParam("card_type", cardType)
                .addStringParam("item_id", itemId);
    }
}
