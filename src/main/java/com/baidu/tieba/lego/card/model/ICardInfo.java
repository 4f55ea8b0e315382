/*
 * The one check every card model answers before a page shows it.
 */
package com.baidu.tieba.lego.card.model;

/**
 * A card's data; a page shows only valid cards.
 */
public interface ICardInfo {
    boolean isValid();
}
