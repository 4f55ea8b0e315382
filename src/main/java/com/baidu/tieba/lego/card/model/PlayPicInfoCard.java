/*
 * Parses a picture banner card from its JSON in one pass: layout settings, one ImageRes per
 * picture object, then an optional watermark and an optional bottom row. An absent section leaves
 * waterMark or bottomInfo null. Inside the bottom row, an absent icon_text or button leaves that
 * field null, which is what BottomInfo.isValid tests. The card's own fields are final and set in
 * the constructor; only the public fields of its nested holders can change after parsing.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A banner of pictures with descriptions (descOnPic 1: on the picture, 2: above it), indicator
 * dots (showDot 0 hidden, 1 right, 2 centre), a watermark and a bottom row.
 */
public class PlayPicInfoCard extends BaseCardInfo {
    private final List<ImageRes> imageResList;
    private final double ratio;
    private final int descOnPic;
    private final long duration;
    private final int showDot;
    private final int maxLineForToptitle;
    private final WaterMark waterMark;
    private final BottomInfo bottomInfo;

    public PlayPicInfoCard(JSONObject jsonObject) {
        super(jsonObject);
        // 0 when absent.
        ratio = jsonObject.optDouble("ratio", 0);
        // descOnPic and showDot are 0 when absent; 0 is neither description placement, and for
        // showDot it hides the dots.
        descOnPic = jsonObject.optInt("desc_on_pic");
        // 0 when absent.
        duration = jsonObject.optLong("duration");
        showDot = jsonObject.optInt("show_dot");
        // Two lines when the key is absent.
        maxLineForToptitle = jsonObject.optInt("max_line", 2);
        JSONArray picArray = jsonObject.optJSONArray("pics");
        int count = picArray == null ? 0 : picArray.length();
        imageResList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            JSONObject picObject = picArray.optJSONObject(i);
            // Non-object entries are skipped, so the list can be shorter than the pics array.
            if (picObject != null) {
                ImageRes imageRes = new ImageRes();
                imageRes.pic = picObject.optString("pic");
                imageRes.picId = picObject.optString("pic_id");
                imageRes.desc = picObject.optString("desc");
                imageRes.descColor = ColorUtil.parseColor(picObject.optString("desc_color", ""));
                imageRes.descColorNight = ColorUtil.parseColor(picObject.optString("desc_color_night", ""));
                imageRes.scheme = picObject.optString("scheme");
                // Each picture carries its own statistics and stat tab, apart from the card's own.
                imageRes.statistics = picObject.optString("statistics");
                imageRes.statTab = picObject.optString("stat_tab");
                imageResList.add(imageRes);
            }
        }
        JSONObject markObject = jsonObject.optJSONObject("water_mark");
        if (markObject != null) {
            waterMark = new WaterMark();
            waterMark.picUrl = markObject.optString("pic_url");
            waterMark.nightPicUrl = markObject.optString("pic_url_night");
            waterMark.marginLeft = markObject.optInt("margin_left");
            waterMark.marginTop = markObject.optInt("margin_top");
        } else {
            // Null whenever water_mark is not a JSON object, so views must check before drawing
            // it.
            waterMark = null;
        }
        JSONObject bottomObject = jsonObject.optJSONObject("bottom");
        if (bottomObject != null) {
            bottomInfo = new BottomInfo();
            bottomInfo.mForumName = bottomObject.optString("forum_name");
            bottomInfo.forumScheme = bottomObject.optString("forum_scheme");
            bottomInfo.iconText = IconTextInfo.parse(bottomObject.optJSONObject("icon_text"));
            JSONObject buttonObject = bottomObject.optJSONObject("button");
            // The ImageButtonInfo constructor needs a non-null object, so the null check happens
            // here.
            bottomInfo.button = buttonObject == null ? null : new ImageButtonInfo(buttonObject);
        } else {
            bottomInfo = null;
        }
    }

    public List<ImageRes> getImageResList() {
        return imageResList;
    }

    public double getRatio() {
        return ratio;
    }

    public int getDescOnPic() {
        return descOnPic;
    }

    public long getDuration() {
        return duration;
    }

    public int getShowDot() {
        return showDot;
    }

    public int getMaxLineForToptitle() {
        return maxLineForToptitle;
    }

    public WaterMark getWaterMark() {
        return waterMark;
    }

    public BottomInfo getBottomInfo() {
        return bottomInfo;
    }

    public static class ImageRes {
        public String pic;
        public String picId;
        public String desc;
        public int descColor;
        public int descColorNight;
        public String scheme;
        public String statistics;
        public String statTab;
    }

    public static class WaterMark {
        public String picUrl;
        public String nightPicUrl;
        public int marginLeft;
        public int marginTop;
    }

    public static class BottomInfo {
        public String mForumName;
        public String forumScheme;
        public IconTextInfo iconText;
        public ImageButtonInfo button;

        /**
         * True when the row has something to show.
         */
        public boolean isValid() {
            // A bottom object holding only forum_scheme gives an empty forum name and a null icon
            // and button, so it reads as invalid.
            return !TextUtils.isEmpty(mForumName) || iconText != null || button != null;
        }
    }
}
