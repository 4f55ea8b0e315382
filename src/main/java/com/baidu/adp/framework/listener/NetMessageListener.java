/*
 * Hears both command numbers, so the HTTP answer and a socket answer reach the same onMessage;
 * getCmd tells them apart.
 */
package com.baidu.adp.framework.listener;

import com.baidu.adp.framework.message.ResponsedMessage;

/**
 * Receives the responses of one request, whichever transport answered it.
 */
public abstract class NetMessageListener extends MessageListener<ResponsedMessage<?>> {
    public NetMessageListener(int httpCmd, int socketCmd) {
        super(httpCmd, socketCmd);
    }
}
