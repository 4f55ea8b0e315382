/*
 * Receives the three outcomes of a LegoPageModel load. The data arrives as a wire Message that the
 * receiver casts back. completed is true when the page does not report more data.
 */
package com.baidu.tieba.lego.model;

import com.squareup.wire.Message;

/**
 * Hears the loads of a LegoPageModel; data is a tbclient.Lego.DataRes.
 */
public interface LegoPageModelCallback {
    void onLoadSuccess(boolean isChannelGroup, Message data, boolean completed, long pageId, String itemId, int pageType);

    void onLoadFailed(long pageId, String itemId, String params, int errorCode);

    void onCacheLoaded(long pageId, String itemId, Message data, boolean completed);
}
