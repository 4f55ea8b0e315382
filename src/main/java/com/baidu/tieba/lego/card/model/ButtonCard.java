/*
 * Reads a button card's size, colours, text, style, phone number and schemes from its JSON once,
 * in the constructor; nothing changes afterwards, and views read the values back through getters.
 * Colours pass through ColorUtil.parseColor, so an absent or malformed colour comes back as
 * ColorUtil.INVALID_COLOR rather than throwing.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.util.ColorUtil;

import org.json.JSONObject;

/**
 * A call button drawn at the card's size (in the server's units, scaled to the screen width), in
 * style 1 (outline) or 2 (filled); pressing it offers to call the phone number.
 */
public class ButtonCard extends BaseCardInfo {
    private final double cardWidth;
    private final double cardHeight;
    private final int bgColor;
    private final String picUrl;
    private final String text;
    private final int textColor;
    private final int style;
    private final int buttonColor;
    private final String phoneNumber;
    private final String btnScheme;
    private final String sExtras;

    public ButtonCard(JSONObject jsonObject) {
        super(jsonObject);
        // Width and height are 0 when absent.
        cardWidth = jsonObject.optDouble("width", 0);
        cardHeight = jsonObject.optDouble("height", 0);
        // The background, text and button colours fall back to INVALID_COLOR independently, so one
        // bad value leaves the others intact.
        bgColor = ColorUtil.parseColor(jsonObject.optString("bg_color", ""));
        picUrl = jsonObject.optString("pic_url");
        text = jsonObject.optString("text");
        textColor = ColorUtil.parseColor(jsonObject.optString("text_color", ""));
        // 0 when absent, which is neither the outline (1) nor the filled (2) style.
        style = jsonObject.optInt("style");
        buttonColor = ColorUtil.parseColor(jsonObject.optString("btn_color", ""));
        // An empty string when the JSON has no phone key.
        phoneNumber = jsonObject.optString("phone");
        btnScheme = jsonObject.optString("btn_scheme");
        sExtras = jsonObject.optString("s_extras");
    }

    public double getCardWidth() {
        return cardWidth;
    }

    public double getCardHeight() {
        return cardHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStyle() {
        return style;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBtnScheme() {
        return btnScheme;
    }

    public String getsExtras() {
        return sExtras;
    }
}
