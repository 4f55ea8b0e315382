/*
 * Holds an icon picture and its link as set through the setters; both are null until then.
 */
package com.baidu.tbadk.data;

/**
 * A small icon picture and the link it opens.
 */
public class IconData {
    private String icon;
    private String url;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
