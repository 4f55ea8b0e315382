/*
 * Joins the server address with a request path and a command number.
 */
package com.baidu.tieba.tbadkCore.task;

import com.baidu.tbadk.TbConfig;

public class TaskUrlHelper {
    /**
     * The server address joined with the path; the command number goes along as cmd.
     */
    public static String buildUrl(String path, int cmd) {
        // For example, path "c/f/x" with cmd 309 gives the server address followed by
        // "c/f/x?cmd=309".
        return TbConfig.getServerAddress() + path + "?cmd=" + cmd;
    }
}
