/*
 * An HTTP message task for a command id and URL that also stores whether it needs tbs, set through
 * setIsNeedTbs and false by default.
 */
package com.baidu.tbadk.task;

import com.baidu.adp.framework.task.HttpMessageTask;

public class TbHttpMessageTask extends HttpMessageTask {
    private boolean needTbs;

    public TbHttpMessageTask(int cmd, String url) {
        super(cmd, url);
    }

    public void setIsNeedTbs(boolean needTbs) {
        this.needTbs = needTbs;
    }
}
