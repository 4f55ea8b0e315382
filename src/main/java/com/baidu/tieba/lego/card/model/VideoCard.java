/*
 * Parses one card's JSON object into display fields and keeps the card's changeable follow state
 * and counters. The constructor reads each value once with the opt getters, so absent keys give
 * empty strings, zero or null instead of throwing. After that, only isDone and the counters map
 * change. The two responseAttention overrides match an id taken from postUrl against a follow
 * event's id. On a match they set isDone and move a fans or likes counter by one.
 * shouldResponseAttention tells whether the card has the post URL and both button texts.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tbadk.data.IconData;
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCard extends BaseCardInfo {
    /**
     * Changeable state: first set from is_done, later by setDone and by both responseAttention
     * methods.
     */
    private boolean isDone;
    /**
     * Maps counter name to count, read from s_counter. It is null when that array is missing or
     * empty, so readers must check for null. A repeated name keeps its last count.
     */
    private HashMap<String, Integer> counters;

    private final long resourceId;
    private final String forumId;
    private final String realTime;
    private final String portrait;
    private final String portraitIconUrl;
    private final String portraitScheme;
    private final String portraitStatKey;
    private final String btnDone;
    private final List<IconData> sIcons;
    private final List<IconData> sRIcons;
    private final int nameColor;
    private final int nameColorNight;
    private final String name;
    private final String nameScheme;
    private final String nameStatKey;
    /**
     * Null unless the video object has a positive video_duration and a non-empty video_url.
     */
    private final VideoInfo videoInfo;
    private final String sTitle;
    private final long lastTime;
    /**
     * Null, not an empty list, when the icons array is missing or empty; sIcons and sRIcons by
     * contrast are always lists.
     */
    private final List<CardIcon> icons;
    private final String tag;
    private final String tagScheme;
    private final String tagStatKey;
    private final String btnText;
    private final String btnStatKey;
    private final String postUrl;
    private final String title;

    /**
     * Plain holder filled only by the constructor; fields keep the values read from JSON, with 0
     * or an empty string for absent keys.
     */
    public static class VideoInfo {
        public int thumbWidth;
        public int thumbHeight;
        public String videoMd5;
        public String thumbUrl;
        public int videoLength;
        public int playCount;
        public String videoUrl;
        public int videoDuration;
        public int videoWidth;
        public int videoHeight;
    }

    public long getResourceId() {
        return this.resourceId;
    }

    public String getForumId() {
        return this.forumId;
    }

    public String getRealTime() {
        return this.realTime;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public String getPortraitScheme() {
        return this.portraitScheme;
    }

    public String getPortraitStatKey() {
        return this.portraitStatKey;
    }

    public String getPortraitIconUrl() {
        return this.portraitIconUrl;
    }

    public List<IconData> getsIcons() {
        return this.sIcons;
    }

    public List<IconData> getsRIcons() {
        return this.sRIcons;
    }

    public int getNameColor() {
        return this.nameColor;
    }

    public int getNameColorNight() {
        return this.nameColorNight;
    }

    public String getName() {
        return this.name;
    }

    public String getNameScheme() {
        return this.nameScheme;
    }

    public String getNameStatKey() {
        return this.nameStatKey;
    }

    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    public String getTitle() {
        return this.title;
    }

    public String getsTitle() {
        return this.sTitle;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTagScheme() {
        return this.tagScheme;
    }

    public String getTagStatKey() {
        return this.tagStatKey;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public List<CardIcon> getIcons() {
        return this.icons;
    }

    public String getPostUrl() {
        return this.postUrl;
    }

    public String getBtnText() {
        return this.btnText;
    }

    public String getBtnDone() {
        return this.btnDone;
    }

    public String getBtnStatKey() {
        return this.btnStatKey;
    }

    public boolean isDone() {
        return this.isDone;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    /**
     * Returns the map itself, so a caller holding it sees the counter changes made by the
     * responseAttention methods.
     */
    public HashMap<String, Integer> getCounters() {
        return this.counters;
    }

    /**
     * super(json) runs before any field here is read. length and i are shared by all the array
     * loops below, and each loop resets length from its own array, treating a missing array as
     * length zero.
     */
    public VideoCard(JSONObject json) throws CardParseException {
        super(json);
        int length;
        int i;
        this.resourceId = json.optLong("resource_id");
        this.forumId = json.optString("fid");
        this.realTime = json.optString("real_time");
        this.portrait = json.optString("portrait");
        this.portraitIconUrl = json.optString("p_icon");
        this.portraitScheme = json.optString("p_scheme");
        this.portraitStatKey = json.optString("p_stat");
        // Entries without a url are dropped, so the list can be shorter than the JSON array; an
        // entry's scheme becomes the icon's link.
        JSONArray sIconsArr = json.optJSONArray("s_icons");
        if (sIconsArr == null) {
            length = 0;
        } else {
            length = sIconsArr.length();
        }
        this.sIcons = new ArrayList<>(length);
        for (i = 0; i < length; i++) {
            JSONObject jsonObj = sIconsArr.optJSONObject(i);
            String iconUrl = jsonObj.optString("url");
            if (!TextUtils.isEmpty(iconUrl)) {
                IconData icon = new IconData();
                icon.setIcon(iconUrl);
                icon.setUrl(jsonObj.optString("scheme"));
                this.sIcons.add(icon);
            }
        }
        // Same filtering as for s_icons, read from sr_icons into its own list.
        JSONArray sRIconsArr = json.optJSONArray("sr_icons");
        if (sRIconsArr == null) {
            length = 0;
        } else {
            length = sRIconsArr.length();
        }
        this.sRIcons = new ArrayList<>(length);
        for (i = 0; i < length; i++) {
            JSONObject jsonObj = sRIconsArr.optJSONObject(i);
            String iconUrl = jsonObj.optString("url");
            if (!TextUtils.isEmpty(iconUrl)) {
                IconData icon = new IconData();
                icon.setIcon(iconUrl);
                icon.setUrl(jsonObj.optString("scheme"));
                this.sRIcons.add(icon);
            }
        }
        // Both colours pass through ColorUtil.parseColor, with an empty string given when the key
        // is absent.
        this.nameColor = ColorUtil.parseColor(json.optString("name_color", ""));
        this.nameColorNight = ColorUtil.parseColor(json.optString("name_color_night", ""));
        this.name = json.optString("name");
        this.nameScheme = json.optString("n_scheme");
        this.nameStatKey = json.optString("n_stat");
        this.title = json.optString("title");
        this.sTitle = json.optString("s_title");
        JSONObject videoObj = json.optJSONObject("video");
        if (videoObj != null) {
            String videoMd5 = videoObj.optString("video_md5");
            String videoUrl = videoObj.optString("video_url");
            int videoDuration = videoObj.optInt("video_duration");
            int videoWidth = videoObj.optInt("video_width");
            int videoHeight = videoObj.optInt("video_height");
            String thumbUrl = videoObj.optString("thumb_url");
            int thumbWidth = videoObj.optInt("thumb_width");
            int thumbHeight = videoObj.optInt("thumb_height");
            int videoLength = videoObj.optInt("video_length");
            int playCount = videoObj.optInt("play_count");
            // A video needs both a positive duration and a URL. For example, video_duration 0 with
            // a URL set, or 30 with an empty URL, both leave videoInfo null and drop the other
            // video fields.
            if (videoDuration <= 0 || TextUtils.isEmpty(videoUrl)) {
                this.videoInfo = null;
            } else {
                this.videoInfo = new VideoInfo();
                this.videoInfo.videoMd5 = videoMd5;
                this.videoInfo.videoUrl = videoUrl;
                this.videoInfo.videoDuration = videoDuration;
                this.videoInfo.videoWidth = videoWidth;
                this.videoInfo.videoHeight = videoHeight;
                this.videoInfo.thumbUrl = thumbUrl;
                this.videoInfo.thumbWidth = thumbWidth;
                this.videoInfo.thumbHeight = thumbHeight;
                this.videoInfo.videoLength = videoLength;
                this.videoInfo.playCount = playCount;
            }
        } else {
            this.videoInfo = null;
        }
        this.tag = json.optString("tag");
        this.tagScheme = json.optString("t_scheme");
        this.tagStatKey = json.optString("t_stat");
        this.lastTime = json.optLong("last_time");
        JSONArray iconsJsonArr = json.optJSONArray("icons");
        if (iconsJsonArr == null) {
            length = 0;
        } else {
            length = iconsJsonArr.length();
        }
        // Entries that are not JSON objects are skipped, and content falls back to an empty
        // string.
        if (length > 0) {
            this.icons = new ArrayList<>(length);
            for (i = 0; i < length; i++) {
                JSONObject iconObj = iconsJsonArr.optJSONObject(i);
                if (iconObj != null) {
                    CardIcon icon = new CardIcon();
                    icon.type = iconObj.optInt("type");
                    icon.url = iconObj.optString("url");
                    icon.urlNight = iconObj.optString("urlNight");
                    icon.content = iconObj.optString("content", "");
                    this.icons.add(icon);
                }
            }
        } else {
            this.icons = null;
        }
        JSONArray countersJsonArr = json.optJSONArray("s_counter");
        // An absent or empty s_counter leaves counters null rather than an empty map.
        if (countersJsonArr == null || countersJsonArr.length() <= 0) {
            this.counters = null;
        } else {
            length = countersJsonArr.length();
            this.counters = new HashMap<>();
            for (i = 0; i < length; i++) {
                JSONObject counterObj = countersJsonArr.optJSONObject(i);
                this.counters.put(counterObj.optString("name"), counterObj.optInt("count"));
            }
        }
        this.postUrl = json.optString("p_url");
        // Only the value 1 means done: a missing key reads as 0, and any other number, such as 2,
        // gives false.
        this.isDone = json.optInt("is_done") == 1;
        this.btnText = json.optString("btn_text");
        this.btnDone = json.optString("btn_done");
        this.btnStatKey = json.optString("btn_stat");
    }

    /**
     * True only when postUrl, btnText and btnDone are all non-empty.
     */
    @Override
    protected boolean shouldResponseAttention() {
        return !(TextUtils.isEmpty(this.postUrl) || TextUtils.isEmpty(this.btnText) || TextUtils.isEmpty(this.btnDone));
    }

    /**
     * Applies a follow or unfollow of a user only when uid equals the id the base class extracts
     * from postUrl; isDone then takes the new state. If a fansNum counter exists it moves by one,
     * e.g. 10 becomes 11 on follow or 9 on unfollow. Returns whether the event matched this card.
     */
    @Override
    protected boolean responseAttentionUser(String uid, boolean isDone) {
        if (!TextUtils.equals(getTouidFromPostUrl(this.postUrl), uid)) {
            return false;
        }
        this.isDone = isDone;
        if (this.counters != null && this.counters.get("fansNum") != null) {
            if (isDone) {
                this.counters.put("fansNum", this.counters.get("fansNum").intValue() + 1);
            } else {
                this.counters.put("fansNum", this.counters.get("fansNum").intValue() - 1);
            }
        }
        return true;
    }

    /**
     * Same pattern as responseAttentionUser, but matches a forum id from postUrl and moves likeNum
     * instead of fansNum.
     */
    @Override
    protected boolean responseAttentionForum(String fid, boolean isDone) {
        if (!TextUtils.equals(getFidFromPostUrl(this.postUrl), fid)) {
            return false;
        }
        this.isDone = isDone;
        if (this.counters != null && this.counters.get("likeNum") != null) {
            if (isDone) {
                this.counters.put("likeNum", this.counters.get("likeNum").intValue() + 1);
            } else {
                this.counters.put("likeNum", this.counters.get("likeNum").intValue() - 1);
            }
        }
        return true;
    }
}
