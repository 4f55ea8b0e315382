/*
 * Carries the arguments of one lego page load and encodes them into the protobuf request the
 * server reads. The load kind and page type stay in the message, so the reply handler can tell how
 * to report the result.
 */
package com.baidu.tieba.lego.model;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.ProtobufParamsHelper;

import tbclient.Lego.DataReq;
import tbclient.Lego.LegoReqIdl;

/**
 * Asks the server for one lego page: its tabs (load kind 1) or its cards (2).
 */
public class LegoPageRequest extends NetMessage {
    /**
     * Package-private finals that LegoPageModel reads back from a reply's original message.
     */
    final int loadKind;
    final long pageId;
    final String itemId;
    final int pageType;
    final String params;

    public LegoPageRequest(int loadKind, long pageId, String itemId, int pageType, String params) {
        super(LegoPageModel.CMD_HTTP, LegoPageModel.CMD_SOCKET);
        this.loadKind = loadKind;
        this.pageId = pageId;
        this.itemId = itemId;
        this.pageType = pageType;
        this.params = params;
    }

    @Override
    protected Object encode(boolean addCommonParams) {
        DataReq.Builder data = new DataReq.Builder();
        // Common client params are added only when the sender asks for them.
        if (addCommonParams) {
            ProtobufParamsHelper.bindCommonParamsToProtobufData(data, true);
        }
        // loadKind is not encoded; it only tells the reply handler whether the page gives tabs.
        data.page_id = pageId;
        data.item_id = itemId;
        data.page_type = pageType;
        data.params = params;
        LegoReqIdl.Builder request = new LegoReqIdl.Builder();
        request.data = data.build(false);
        return request.build(false);
    }
}
