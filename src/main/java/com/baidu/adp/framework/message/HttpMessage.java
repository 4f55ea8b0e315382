/*
 * MessageManager builds one for each request, copying the NetMessage's command and tag.
 */
package com.baidu.adp.framework.message;

/**
 * The HTTP request made for a NetMessage, which it carries as its extra.
 */
public class HttpMessage extends Message<Object> {
    public HttpMessage(int cmd) {
        super(cmd);
    }
}
