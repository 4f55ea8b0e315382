/*
 * Holds the picture url and the height-to-width ratio of a full-width picture card, read once from
 * the card's JSON.
 */
package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * One picture across the screen; its height is the width times the ratio.
 */
public class BigImgCard extends BaseCardInfo {
    private final String url;
    private final double ratio;

    public BigImgCard(JSONObject jsonObject) {
        super(jsonObject);
        url = jsonObject.optString("pic_url");
        // 0 when absent, which gives a zero height; a ratio of 0.5 on a 1080-pixel width gives
        // 540.
        ratio = jsonObject.optDouble("ratio", 0);
    }

    public String getUrl() {
        return url;
    }

    public double getRatio() {
        return ratio;
    }
}
