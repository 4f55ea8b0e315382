/*
 * Maps a card's icon type number to a drawable; 0, negatives and anything past 3 fall through to
 * the default, e.g. getIconRes(7) gives icon_card_default.
 */
package com.baidu.tieba.lego.card;

import com.baidu.tieba.R;

/**
 * The local icon of a card icon type: 1 replies, 2 likes, 3 views; others get a plain dot.
 */
public class CardIconHelper {
    public static int getIconRes(int type) {
        switch (type) {
            case 1:
                return R.drawable.icon_card_reply;
            case 2:
                return R.drawable.icon_card_like;
            case 3:
                return R.drawable.icon_card_view;
            default:
                return R.drawable.icon_card_default;
        }
    }
}
