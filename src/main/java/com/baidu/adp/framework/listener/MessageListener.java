/*
 * Holds the command numbers that a listener hears and the tag by which its page later unregisters
 * it. MessageManager reads getCmds when the listener is registered, and calls onMessage for every
 * answer to those commands.
 */
package com.baidu.adp.framework.listener;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.message.ResponsedMessage;

/**
 * Receives, on the main thread, the responses of its commands.
 */
public abstract class MessageListener<T extends ResponsedMessage<?>> {
    private final int[] cmds;
    private BdUniqueId tag;

    protected MessageListener(int... cmds) {
        // The varargs array is stored as given, not copied; with no commands, registering puts the
        // listener in no list.
        this.cmds = cmds;
    }

    public int[] getCmds() {
        return this.cmds;
    }

    public BdUniqueId getTag() {
        return this.tag;
    }

    public void setTag(BdUniqueId tag) {
        this.tag = tag;
    }

    public abstract void onMessage(T responsedMessage);
}
