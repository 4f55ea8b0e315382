/*
 * The command number is fixed at construction, while the tag and extra can change and start null.
 * A null tag lets BdBaseModel and TbPageContext stamp their own id. MessageManager stores the sent
 * NetMessage as the extra of the HttpMessage it builds.
 */
package com.baidu.adp.framework.message;

import com.baidu.adp.BdUniqueId;

/**
 * A message sent through the MessageManager under a command number.
 */
public abstract class Message<T> {
    private final int cmd;
    private BdUniqueId tag;
    private Object extra;

    public Message(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return this.cmd;
    }

    public BdUniqueId getTag() {
        return this.tag;
    }

    public void setTag(BdUniqueId tag) {
        this.tag = tag;
    }

    public Object getExtra() {
        return this.extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
