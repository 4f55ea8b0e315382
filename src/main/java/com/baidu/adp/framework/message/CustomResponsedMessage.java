/*
 * An answer with an optional payload: the one-argument constructor leaves it null, so listeners
 * must handle null data.
 */
package com.baidu.adp.framework.message;

public class CustomResponsedMessage<T> extends ResponsedMessage<T> {
    private final T data;

    public CustomResponsedMessage(int cmd) {
        this(cmd, null);
    }

    public CustomResponsedMessage(int cmd, T data) {
        super(cmd);
        this.data = data;
    }

    public T getData() {
        return this.data;
    }
}
