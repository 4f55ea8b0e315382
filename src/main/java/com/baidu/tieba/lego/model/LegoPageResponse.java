/*
 * Decodes a lego page reply from its protobuf body into a DataRes, and copies any server error
 * number and user message onto the response.
 */
package com.baidu.tieba.lego.model;

import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.squareup.wire.Wire;

import tbclient.Lego.DataRes;
import tbclient.Lego.LegoResIdl;

public class LegoPageResponse extends HttpResponsedMessage {
    private DataRes resultData;

    public LegoPageResponse(int cmd) {
        super(cmd);
    }

    public DataRes getResultData() {
        return resultData;
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] data) throws Exception {
        LegoResIdl resIdl = new Wire().parseFrom(data, LegoResIdl.class);
        // A server error sets the response's error, which LegoPageModel treats as a failure; the
        // data is still kept.
        if (resIdl.error != null) {
            setError(resIdl.error.errorno);
            setErrorString(resIdl.error.usermsg);
        }
        resultData = resIdl.data;
    }
}
