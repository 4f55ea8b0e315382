/*
 * Stamps listeners and requests with the model's unique id before handing them to the shared
 * MessageManager, and cancelMessage drops every pending request that has that id. The id comes
 * from the page context, so the model's traffic goes away together with its page. A tag that the
 * caller set earlier is kept, so only untagged items get the model's id.
 */
package com.baidu.adp.base;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.message.NetMessage;

/**
 * A page's model: what it registers and sends carries its unique id.
 */
public abstract class BdBaseModel<T> {
    private BdUniqueId uniqueId;

    public BdBaseModel(BasePageContext<?> pageContext) {
        // A null context leaves the id null, so registered items stay untagged and cancelMessage
        // drops the pending requests that have no tag.
        this.uniqueId = pageContext == null ? null : pageContext.getUniqueId();
    }

    public void setUniqueId(BdUniqueId uniqueId) {
        this.uniqueId = uniqueId;
    }

    public BdUniqueId getUniqueId() {
        return this.uniqueId;
    }

    public void registerListener(MessageListener<?> listener) {
        if (listener.getTag() == null) {
            listener.setTag(this.uniqueId);
        }
        MessageManager.getInstance().registerListener(listener);
    }

    public void sendMessage(NetMessage message) {
        if (message.getTag() == null) {
            message.setTag(this.uniqueId);
        }
        MessageManager.getInstance().sendMessage(message);
    }

    public void cancelMessage() {
        MessageManager.getInstance().removeMessage(this.uniqueId);
    }

    protected abstract boolean LoadData();

    public abstract boolean cancelLoadData();
}
