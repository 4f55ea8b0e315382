/*
 * Carries its command, an error code with text, and the request it answers. MessageManager fills
 * these in on a worker thread, and then dispatches the answer on the main thread.
 * decodeInBackGround does nothing here, so a subclass that doesn't override it delivers an answer
 * with no data. An exception thrown from decodeInBackGround becomes ERROR_NETWORK.
 */
package com.baidu.adp.framework.message;

/**
 * An answer delivered to the listeners of its command; error 0 means success.
 */
public abstract class ResponsedMessage<T> {
    private final int cmd;
    /**
     * Stays 0 unless set; MessageManager sets ERROR_NETWORK (-1) when encoding, sending or
     * decoding throws.
     */
    private int error;
    private String errorString;
    /**
     * For HTTP answers this holds the HttpMessage wrapper, and the sent NetMessage is that
     * wrapper's extra.
     */
    private Message<?> orginalMessage;

    public ResponsedMessage(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return this.cmd;
    }

    public int getError() {
        return this.error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorString() {
        return this.errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public Message<?> getOrginalMessage() {
        return this.orginalMessage;
    }

    public void setOrginalMessage(Message<?> orginalMessage) {
        this.orginalMessage = orginalMessage;
    }

    /**
     * Reads the server's answer; called off the main thread.
     */
    public void decodeInBackGround(int cmd, byte[] data) throws Exception {
    }
}
