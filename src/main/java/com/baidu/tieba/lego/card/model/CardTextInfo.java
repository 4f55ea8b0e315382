/*
 * Parses a text link's text, day and night colours and url, and accepts a null object.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tieba.lego.card.util.ColorUtil;

import org.json.JSONObject;

/**
 * A text link; without JSON it is empty and invalid.
 */
public class CardTextInfo {
    private final String text;
    private final int textColor;
    private final int textColorNight;
    private final String linkUrl;

    public CardTextInfo(JSONObject jsonObject) {
        // A null object is swapped for an empty one, so every field is still set: texts become
        // empty strings and both colours ColorUtil.INVALID_COLOR.
        JSONObject json = jsonObject == null ? new JSONObject() : jsonObject;
        text = json.optString("text");
        textColor = ColorUtil.parseColor(json.optString("color", ""));
        textColorNight = ColorUtil.parseColor(json.optString("color_night", ""));
        linkUrl = json.optString("url");
    }

    /**
     * Only the text decides; a link with text but no url still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(text);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColorNight() {
        return textColorNight;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
