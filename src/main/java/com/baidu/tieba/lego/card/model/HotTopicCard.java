/*
 * Builds a hot-topic card model from a JSON object. The base class parses the shared fields first,
 * and the constructor then reads the column count, the topic list, the title styling and the
 * more-button. Each topic element becomes a Topic, which may carry a TopicIcon with day and night
 * colors; elements without a title are dropped. Color strings are converted once here through
 * ColorUtil, so the getters return ready ints. isValid rejects a card whose topic list ended up
 * empty or whose column count is below one.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTopicCard extends BaseCardInfo {
    private final List<Topic> topics;
    private final int cols;
    private final String titleText;
    private final int titleColor;
    private final int titleColorNight;
    private final String titleUrl;
    private final double titleUrlRatio;
    private final ButtonInfo buttonInfo;

    public ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    public int getCols() {
        return cols;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleColorNight() {
        return titleColorNight;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public double getTitleUrlRatio() {
        return titleUrlRatio;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public HotTopicCard(JSONObject jsonObject) throws CardParseException {
        super(jsonObject);

        // A missing or non-numeric cols falls back to two columns; a value of 0 or less is stored
        // as-is but makes isValid return false.
        cols = jsonObject.optInt("cols", 2);

        JSONArray topicArray = jsonObject.optJSONArray("topics");
        // An absent topics array gives zero iterations and an empty list rather than null, so
        // getTopics never returns null.
        int topicCount = topicArray == null ? 0 : topicArray.length();
        topics = new ArrayList<Topic>(topicCount);
        for (int i = 0; i < topicCount; i++) {
            JSONObject topicObject = topicArray.optJSONObject(i);
            String topicTitle = topicObject.optString("title");
            // A topic with a missing or empty title is skipped, so the list can be shorter than
            // the JSON array; three elements with one blank title give two topics.
            if (TextUtils.isEmpty(topicTitle)) {
                continue;
            }
            Topic topic = new Topic();
            topic.title = topicTitle;
            topic.scheme = topicObject.optString("scheme");

            JSONObject iconObject = topicObject.optJSONObject("icon");
            // The icon is optional: without an icon object, topic.icon stays null and readers must
            // check it.
            if (iconObject != null) {
                TopicIcon topicIcon = new TopicIcon();

                topicIcon.text = iconObject.optString("text");
                // Each icon color string, passed as empty when its key is absent, is turned by
                // ColorUtil.parseColor into an int for day or night mode.
                topicIcon.textColor = ColorUtil.parseColor(iconObject.optString("t_color", ""));
                topicIcon.textColorNight = ColorUtil.parseColor(iconObject.optString("t_color_night", ""));
                topicIcon.tBgColor = ColorUtil.parseColor(iconObject.optString("t_bgcolor", ""));
                topicIcon.bgColorNight = ColorUtil.parseColor(iconObject.optString("t_bgcolor_night", ""));
                topicIcon.iconUrl = iconObject.optString("icon_url");
                topicIcon.iconUrlNight = iconObject.optString("icon_url_night");
                topicIcon.iconType = iconObject.optInt("icon_type");

                topic.icon = topicIcon;
            }

            topics.add(topic);
        }


        JSONObject buttonObject = jsonObject.optJSONObject("moreButton");
        titleText = jsonObject.optString("title", "");
        titleColor = ColorUtil.parseColor(jsonObject.optString("tColor", ""));
        titleColorNight = ColorUtil.parseColor(jsonObject.optString("tColorNight", ""));
        titleUrl = jsonObject.optString("sp_url", "");
        // The title image ratio defaults to 0.5 when sp_ratio is missing or not numeric.
        titleUrlRatio = jsonObject.optDouble("sp_ratio", 0.5);
        buttonInfo = ButtonInfo.parse(buttonObject);
    }

    @Override
    public boolean isValid() {
        // A card is valid only when it has at least one titled topic, at least one column, and
        // passes the base checks; the local checks run before super.isValid.
        return getTopics().size() != 0 && cols >= 1 && super.isValid();
    }

    public static class Topic {
        public String title;
        public String scheme;
        public TopicIcon icon;
    }

    public static class TopicIcon {
        public String text;
        public int textColor;
        public int textColorNight;
        public int tBgColor;
        public int bgColorNight;
        public int iconType;
        public String iconUrl;
        public String iconUrlNight;
    }
}
