/*
 * Registers a command id for the socket route and stores its response class and compression flag.
 * Both are set through setters and default to null and false.
 */
package com.baidu.tbadk.task;

import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.adp.framework.task.MessageTask;

/**
 * The socket route of a command. Requests here go over HTTP, so it is only registered.
 */
public class TbSocketMessageTask extends MessageTask {
    private Class<? extends SocketResponsedMessage> responsedClass;
    private boolean needCompress;

    public TbSocketMessageTask(int cmd) {
        super(cmd);
    }

    public void setResponsedClass(Class<? extends SocketResponsedMessage> responsedClass) {
        this.responsedClass = responsedClass;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }
}
