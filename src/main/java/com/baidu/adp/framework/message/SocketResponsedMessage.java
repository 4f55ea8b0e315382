/*
 * The base class for answers to socket commands, adding nothing to ResponsedMessage.
 */
package com.baidu.adp.framework.message;

public abstract class SocketResponsedMessage extends ResponsedMessage<Object> {
    public SocketResponsedMessage(int cmd) {
        super(cmd);
    }
}
