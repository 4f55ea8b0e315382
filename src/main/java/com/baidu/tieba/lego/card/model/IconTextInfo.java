/*
 * Parses an icon-and-text pair from JSON into public fields.
 */
package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * A text with an icon: the url (night url in night skin), else a local icon by type.
 */
public class IconTextInfo {
    public String url;
    public String nightUrl;
    public int type;
    public String content;

    /**
     * Returns null for a null object, so BottomInfo.isValid treats an absent icon_text as nothing
     * to show; missing keys give empty strings and type 0.
     */
    public static IconTextInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        IconTextInfo info = new IconTextInfo();
        info.url = jsonObject.optString("url");
        info.nightUrl = jsonObject.optString("url_night");
        info.type = jsonObject.optInt("type");
        info.content = jsonObject.optString("content");
        return info;
    }
}
