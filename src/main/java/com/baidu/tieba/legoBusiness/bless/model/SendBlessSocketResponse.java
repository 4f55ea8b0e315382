/*
 * Decodes the socket reply to a send-bless request with Wire, the same way as the HTTP reply, so
 * SendBlessModel can read status and can_bless from either one.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.SendBless.DataRes;
import tbclient.SendBless.SendBlessResIdl;

public class SendBlessSocketResponse extends SocketResponsedMessage {
    private DataRes resultData;

    public SendBlessSocketResponse() {
        super(309330);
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
                setErrorString(resIdl.error.usermsg);
            }
            // Data is kept even when an error was set, which lets the model report the status of
            // an errored reply.
            this.resultData = resIdl.data;
        }
    }
}
