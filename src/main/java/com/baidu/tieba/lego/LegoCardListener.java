/*
 * Requests for a tab's cards: a full load with page type and params, or a refresh of one page.
 */
package com.baidu.tieba.lego;

/**
 * How a tab host asks for the cards of a tab.
 */
public interface LegoCardListener {
    void load(int pageType, long pageId, String itemId, String params);

    void refresh(long pageId, String itemId);
}
