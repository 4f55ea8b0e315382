/*
 * An HTTP response message for a given command id whose background decode ignores the body, so it
 * holds no parsed data.
 */
package com.baidu.tieba.lego.statis;

import com.baidu.adp.framework.message.HttpResponsedMessage;

public class CustomALSResponseHttpMessage extends HttpResponsedMessage {
    public CustomALSResponseHttpMessage(int cmdId) {
        super(cmdId);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] bytData) throws Exception {
    }
}
