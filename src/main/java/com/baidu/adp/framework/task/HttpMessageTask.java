/*
 * Holds the HTTP setup of one command, which MessageManager.sendMessage reads for each request:
 * the URL to POST to, the class to instantiate for the answer, and whether encode adds the common
 * parameters.
 */
package com.baidu.adp.framework.task;

import com.baidu.adp.framework.message.HttpResponsedMessage;

/**
 * Sends the NetMessages of one HTTP command to a URL; the answer becomes the response class.
 */
public class HttpMessageTask extends MessageTask {
    private final String url;
    /**
     * Must be set before the first send; otherwise creating the response fails on the worker
     * thread and no answer arrives.
     */
    private Class<? extends HttpResponsedMessage> responsedClass;
    /**
     * Passed to NetMessage.encode as addCommonParams; it is false unless set.
     */
    private boolean needAddCommenParam;

    public HttpMessageTask(int cmd, String url) {
        super(cmd);
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public Class<? extends HttpResponsedMessage> getResponsedClass() {
        return this.responsedClass;
    }

    public void setResponsedClass(Class<? extends HttpResponsedMessage> responsedClass) {
        this.responsedClass = responsedClass;
    }

    public boolean isNeedAddCommenParam() {
        return this.needAddCommenParam;
    }

    public void setIsNeedAddCommenParam(boolean needAddCommenParam) {
        this.needAddCommenParam = needAddCommenParam;
    }
}
