/*
 * Lets the card list pass each scroll state change on to the bottom card.
 */
package com.baidu.tieba.lego;

import android.widget.AbsListView;

/**
 * Shows the page's bottom card; the card list tells it when it scrolls.
 */
public interface BottomCardHolder {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
