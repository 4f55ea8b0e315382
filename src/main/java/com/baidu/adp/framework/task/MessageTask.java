/*
 * MessageManager keys tasks by getCmd, so each command has at most one task.
 */
package com.baidu.adp.framework.task;

/**
 * Says how the messages of one command are handled.
 */
public abstract class MessageTask {
    private final int cmd;

    public MessageTask(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return this.cmd;
    }
}
