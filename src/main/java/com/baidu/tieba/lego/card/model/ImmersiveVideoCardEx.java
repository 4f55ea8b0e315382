/*
 * Reads an immersive video card's page number and, when the video object carries a url, its video
 * details.
 */
package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * A video card for a full-width player; videoInfo is null without a video url.
 */
public class ImmersiveVideoCardEx extends BaseCardInfo {
    private final VideoInfo videoInfo;
    private final int page;

    public ImmersiveVideoCardEx(JSONObject jsonObject) {
        super(jsonObject);
        page = jsonObject.optInt("page");
        JSONObject videoObject = jsonObject.optJSONObject("video");
        // A missing video object and an empty video_url end the same way: no VideoInfo.
        String videoUrl = videoObject == null ? "" : videoObject.optString("video_url");
        if (videoUrl.isEmpty()) {
            videoInfo = null;
        } else {
            videoInfo = new VideoInfo();
            videoInfo.videoUrl = videoUrl;
            // videoObject can't be null here, since an empty url was used in its place whenever it
            // was.
            videoInfo.thumbUrl = videoObject.optString("thumb_url");
            videoInfo.title = videoObject.optString("title");
            // Only 1 turns autoplay on.
            videoInfo.autoPlay = videoObject.optInt("auto_play") == 1;
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getPage() {
        return page;
    }

    public static class VideoInfo {
        public String videoUrl;
        public String thumbUrl;
        public String title;
        public boolean autoPlay;
    }
}
