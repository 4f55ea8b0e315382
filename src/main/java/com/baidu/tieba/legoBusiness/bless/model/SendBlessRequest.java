/*
 * Carries one bless id for a send-bless call on both the HTTP and the socket command numbers, and
 * encodes it as a protobuf request.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import com.baidu.adp.framework.message.NetMessage;
import com.baidu.tbadk.util.ProtobufParamsHelper;

import tbclient.SendBless.DataReq;
import tbclient.SendBless.SendBlessReqIdl;

public class SendBlessRequest extends NetMessage {
    private long blessId;

    public SendBlessRequest() {
        super(1003080, 309330);
        // Stays 0 until setBlessId is called.
        this.blessId = 0L;
    }

    public long getBlessId() {
        return this.blessId;
    }

    public void setBlessId(long blessId) {
        this.blessId = blessId;
    }

    @Override
    protected Object encode(boolean filterCommon) {
        DataReq.Builder data = new DataReq.Builder();
        // Common parameters are bound only when the framework asks for them through filterCommon.
        if (filterCommon) {
            ProtobufParamsHelper.bindCommonParamsToProtobufData(data, true);
        }
        data.bless_id = Long.valueOf(this.blessId);
        SendBlessReqIdl.Builder request = new SendBlessReqIdl.Builder();
        // The id goes into DataReq, which is then wrapped in SendBlessReqIdl.
        request.data = data.build(false);
        return request.build(false);
    }
}
