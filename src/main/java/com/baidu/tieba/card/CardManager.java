/*
 * One process-wide instance holds a click flag that callers set; it starts false.
 */
package com.baidu.tieba.card;

/**
 * Remembers that a card was clicked on the current page.
 */
public class CardManager {
    private static final CardManager INSTANCE = new CardManager();

    private boolean cardClicked;

    public static CardManager getInstance() {
        return INSTANCE;
    }

    public void setCardClicked(boolean clicked) {
        this.cardClicked = clicked;
    }
}
