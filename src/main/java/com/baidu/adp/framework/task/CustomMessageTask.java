/*
 * Binds a command to a runnable that MessageManager calls synchronously on the thread that sends
 * the message. A null answer dispatches nothing, and a non-null one goes to the command's
 * listeners.
 */
package com.baidu.adp.framework.task;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;

/**
 * Handles a CustomMessage in the app: its runnable answers, and a non-null answer is dispatched.
 */
public class CustomMessageTask extends MessageTask {
    public enum TASK_TYPE {
        SYNCHRONIZED
    }

    public interface CustomRunnable<T> {
        /**
         * Runs on whichever thread sent the message, so long work here blocks that thread.
         */
        CustomResponsedMessage<?> run(CustomMessage<T> message);
    }

    /**
     * MessageManager calls the runnable without a type check, so its T must match the payload of
     * the messages sent under this command.
     */
    private final CustomRunnable<?> runnable;
    private TASK_TYPE type = TASK_TYPE.SYNCHRONIZED;

    public CustomMessageTask(int cmd, CustomRunnable<?> runnable) {
        super(cmd);
        this.runnable = runnable;
    }

    public CustomRunnable<?> getRunnable() {
        return this.runnable;
    }

    public void setType(TASK_TYPE type) {
        this.type = type;
    }
}
