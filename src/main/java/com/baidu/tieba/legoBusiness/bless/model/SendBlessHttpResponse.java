/*
 * Decodes the HTTP reply to a send-bless request from protobuf with Wire. It copies any error
 * number and user message onto the message and keeps the data part for SendBlessModel to read.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.SendBless.DataRes;
import tbclient.SendBless.SendBlessResIdl;

public class SendBlessHttpResponse extends HttpResponsedMessage {
    private DataRes resultData;

    public SendBlessHttpResponse(int cmd) {
        super(1003080);
    }

    public DataRes getResultData() {
        return this.resultData;
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] srcData) throws Exception {
        SendBlessResIdl resIdl = new Wire().parseFrom(srcData, SendBlessResIdl.class);
        if (resIdl != null) {
            if (resIdl.error != null) {
                if (resIdl.error.errorno != null) {
                    setError(resIdl.error.errorno.intValue());
                }
                // The user message is set whenever an error block exists, whether or not errorno
                // is present.
                setErrorString(resIdl.error.usermsg);
            }
            this.resultData = resIdl.data;
        }
    }
}
