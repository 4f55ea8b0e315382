/*
 * Checked exception, so parse callers must catch it; CardListAdapter catches it and skips only
 * that card.
 */
package com.baidu.tieba.lego.card.exception;

/**
 * A card's JSON can't become a card model, for example because no factory knows its type.
 */
public class CardParseException extends Exception {
    public CardParseException(String message) {
        super(message);
    }
}
