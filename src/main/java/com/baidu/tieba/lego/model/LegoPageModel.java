/*
 * Sends LegoPageRequests through the message framework and routes their replies to one
 * LegoPageModelCallback. load() first replays any cached DataRes for the same page and item, then
 * always sends a request. The listener stores each good reply in the static cache, broadcasts
 * pages that carry page_info, and reports success with load kind 1 marking the page that gives
 * tabs. lastRequests remembers the last request per page key, so refresh() can repeat it exactly.
 */
package com.baidu.tieba.lego.model;

import android.text.TextUtils;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.tbadkCore.task.TaskUrlHelper;

import java.util.HashMap;
import java.util.Map;

import tbclient.Lego.DataRes;

/**
 * Loads lego pages for one page of the app: the tabs of a page (load kind 1) or a page's cards
 * (2). A page loaded before shows from the cache first; each loaded page announces its page info
 * (2016455).
 */
public class LegoPageModel extends BdBaseModel<Object> {
    public static final int CMD_HTTP = 1003082;
    public static final int CMD_SOCKET = 309332;
    public static final int CMD_PAGE_INFO = 2016455;

    /** The pages loaded in this process, by page id and item id. */
    private static final Map<String, DataRes> CACHE = new HashMap<>();

    /**
     * The last request sent per page key, so refresh() keeps the original load kind, page type and
     * params.
     */
    private final Map<String, LegoPageRequest> lastRequests = new HashMap<>();
    private LegoPageModelCallback callback;

    private final NetMessageListener listener = new NetMessageListener(CMD_HTTP, CMD_SOCKET) {
        @Override
        public void onMessage(ResponsedMessage<?> message) {
            // Replies whose original message is not a LegoPageRequest are ignored.
            if (!(message.getOrginalMessage().getExtra() instanceof LegoPageRequest)) {
                return;
            }
            LegoPageRequest request = (LegoPageRequest) message.getOrginalMessage().getExtra();
            // Replies whose request tag is not this model's unique id are ignored. Without a
            // callback the reply is dropped before it is cached.
            if (request.getTag() != getUniqueId() || callback == null) {
                return;
            }
            DataRes data = ((LegoPageResponse) message).getResultData();
            // Any error code, or a body with no data, counts as a failure; the cached copy, if
            // any, stays as it was.
            if (message.getError() != 0 || data == null) {
                callback.onLoadFailed(request.pageId, request.itemId, request.params, message.getError());
                return;
            }
            // The cache is static, so a page loaded once shows from the cache first in any later
            // model, until the process ends.
            CACHE.put(key(request.pageId, request.itemId), data);
            if (!TextUtils.isEmpty(data.page_info)) {
                MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(CMD_PAGE_INFO, data));
            }
            // completed is true unless has_more is TRUE, so a missing has_more counts as complete:
            // has_more null gives completed = true.
            callback.onLoadSuccess(request.loadKind == 1, data, !Boolean.TRUE.equals(data.has_more),
                    request.pageId, request.itemId, request.pageType);
        }
    };

    public LegoPageModel(TbPageContext<?> pageContext, BdUniqueId uniqueId) {
        super(pageContext);
        setUniqueId(uniqueId);
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_HTTP, TaskUrlHelper.buildUrl("c/f/lego/page", CMD_SOCKET));
        task.setIsNeedAddCommenParam(true);
        task.setResponsedClass(LegoPageResponse.class);
        MessageManager.getInstance().registerTask(task);
        registerListener(listener);
    }

    public void setCallback(LegoPageModelCallback callback) {
        this.callback = callback;
    }

    public void load(int loadKind, long pageId, String itemId, int pageType, String params) {
        DataRes cached = CACHE.get(key(pageId, itemId));
        // The cached copy is delivered synchronously before the request goes out, so the callback
        // sees the cached page first and the network reply second for the same key.
        if (cached != null && callback != null) {
            callback.onCacheLoaded(pageId, itemId, cached, !Boolean.TRUE.equals(cached.has_more));
        }
        send(new LegoPageRequest(loadKind, pageId, itemId, pageType, params));
    }

    /**
     * Loads the page again as it was last asked for, past the cache.
     */
    public void refresh(long pageId, String itemId) {
        // Nothing is sent when there was no earlier load for this key.
        LegoPageRequest last = lastRequests.get(key(pageId, itemId));
        if (last != null) {
            send(new LegoPageRequest(last.loadKind, pageId, itemId, last.pageType, last.params));
        }
    }

    private void send(LegoPageRequest request) {
        lastRequests.put(key(request.pageId, request.itemId), request);
        sendMessage(request);
    }

    private static String key(long pageId, String itemId) {
        // Page 5 with a null item gives "5/null", which is a different key from "5/" for an empty
        // item.
        return pageId + "/" + itemId;
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return false;
    }
}
