/*
 * A plain holder with public fields and no parsing of its own.
 */
package com.baidu.tieba.lego.card.model;

/**
 * An icon with a count or a word beside it; a local icon by type when it has no url.
 */
public class CardIcon {
    public int type;
    public String url;
    public String urlNight;
    public String content;
}
