/*
 * MessageManager creates the subclasses by reflection, through their public constructor that takes
 * the command number.
 */
package com.baidu.adp.framework.message;

public abstract class HttpResponsedMessage extends ResponsedMessage<Object> {
    public HttpResponsedMessage(int cmd) {
        super(cmd);
    }
}
