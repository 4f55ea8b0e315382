/*
 * Two-way contract between a tab host and its loader: the host asks for the default page or a
 * specific one, and hears back titles, tab pages, navigation items and the end of loading.
 */
package com.baidu.tieba.lego;

import com.baidu.tieba.lego.data.LegoNaviItem;
import com.baidu.tieba.lego.data.LegoPageInfo;

import java.util.List;

/**
 * How a tab host asks for its tab pages and tells what they hold.
 */
public interface LegoTabListener {
    void loadDefault(long pageId, String itemId);

    void load(long pageId, String itemId, int pageType, String params);

    void onTabsReady(String topTitle, String rightTopTitle, String rightBottomTitle, List<LegoPageInfo> data);

    void onNaviItemsReady(List<LegoNaviItem> naviItems);

    void onLoadEnd();
}
