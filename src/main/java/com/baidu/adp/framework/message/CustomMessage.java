/*
 * Carries a payload for a command handled inside the app; the task's runnable reads it with
 * getData and may return an answer.
 */
package com.baidu.adp.framework.message;

/**
 * A message handled in the app by the CustomMessageTask of its command.
 */
public class CustomMessage<T> extends Message<T> {
    private final T data;

    public CustomMessage(int cmd, T data) {
        super(cmd);
        this.data = data;
    }

    public T getData() {
        return this.data;
    }
}
