/*
 * Parses one ranked entry with its trend and follow button from JSON. Every field is fixed at
 * construction except isDone. The attention hooks flip isDone when a user or forum follow changes
 * elsewhere and the id pulled from this card's post url matches.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tieba.lego.card.util.ColorUtil;

import org.json.JSONObject;

/**
 * One ranked entry with its trend (a picture, a text, or an arrow by type 1 up, 2 keep, 3 down)
 * and a follow button.
 */
public class RankDetailTrendCard extends BaseCardInfo {
    private final int rank;
    private final String iconUrl;
    private final String picUrl;
    private final String picTrendUrl;
    /**
     * 0 when absent, which is none of the arrow types 1, 2 or 3.
     */
    private final int picTrendType;
    private final String trendText;
    private final int trendColor;
    private final int trendColorNight;
    private final String postUrl;
    private final String btnText;
    private final String btnDone;
    /**
     * Not final: the only field that changes after parsing.
     */
    private boolean isDone;

    public RankDetailTrendCard(JSONObject jsonObject) {
        super(jsonObject);
        rank = jsonObject.optInt("rank");
        iconUrl = jsonObject.optString("icon_url");
        picUrl = jsonObject.optString("pic_url");
        picTrendUrl = jsonObject.optString("trend_pic");
        picTrendType = jsonObject.optInt("trend_type");
        trendText = jsonObject.optString("trend_text");
        trendColor = ColorUtil.parseColor(jsonObject.optString("trend_color", ""));
        trendColorNight = ColorUtil.parseColor(jsonObject.optString("trend_color_night", ""));
        postUrl = jsonObject.optString("p_url");
        btnText = jsonObject.optString("btn_text");
        btnDone = jsonObject.optString("btn_done");
        isDone = jsonObject.optInt("is_done") == 1;
    }

    public int getRank() {
        return rank;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicTrendUrl() {
        return picTrendUrl;
    }

    public int getPicTrendType() {
        return picTrendType;
    }

    public String getTrendText() {
        return trendText;
    }

    public int getTrendColor() {
        return trendColor;
    }

    public int getTrendColorNight() {
        return trendColorNight;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnDone() {
        return btnDone;
    }

    public boolean isDone() {
        return isDone;
    }

    @Override
    protected boolean shouldResponseAttention() {
        // Only a card with a post url and both button texts takes part in follow updates.
        return !TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(btnDone);
    }

    @Override
    protected boolean responseAttentionUser(String uid, boolean isAttention) {
        // The ids are compared with TextUtils.equals, which accepts null; a mismatch leaves isDone
        // alone and returns false.
        if (!TextUtils.equals(getTouidFromPostUrl(postUrl), uid)) {
            return false;
        }
        // A match sets isDone to the new state, so an unfollow turns the button back.
        isDone = isAttention;
        return true;
    }

    @Override
    protected boolean responseAttentionForum(String fid, boolean isAttention) {
        // Works like the user case, but takes the id with getFidFromPostUrl.
        if (!TextUtils.equals(getFidFromPostUrl(postUrl), fid)) {
            return false;
        }
        isDone = isAttention;
        return true;
    }
}
