/*
 * Hears one command whose answers are CustomResponsedMessage, the type that CustomMessageTask
 * runnables return.
 */
package com.baidu.adp.framework.listener;

import com.baidu.adp.framework.message.CustomResponsedMessage;

public abstract class CustomMessageListener extends MessageListener<CustomResponsedMessage<?>> {
    public CustomMessageListener(int cmd) {
        super(cmd);
    }
}
