/*
 * Parses a horizontal rank card: its display settings and a list of RankItem read from the items
 * array, each item pointing back at the card for its stats. When a follow state changes elsewhere,
 * the attention hooks pass a user or forum id to setItemsDone. That method marks every item whose
 * post url yields that id, so the follow buttons show the new state on the next bind.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled, horizontally scrolling row of ranked items, each with an optional follow button.
 */
public class HorRankCard extends BaseCardInfo {
    private final CardTextInfo rightText;
    private final boolean showLeft;
    private final boolean showSep;
    private final int picType;
    private final double displayNum;
    private final double ratio;
    private final boolean scrollEnabled;
    private final List<RankItem> rankInfoList;

    public HorRankCard(JSONObject jsonObject) {
        super(jsonObject);
        rightText = new CardTextInfo(jsonObject.optJSONObject("right_text"));
        // Both flags are true only for exactly 1; an absent key or any other value gives false.
        showLeft = jsonObject.optInt("show_left") == 1;
        showSep = jsonObject.optInt("show_sep") == 1;
        picType = jsonObject.optInt("pic_type");
        // 4.5 when absent; the value is kept as a double, so fractions survive.
        displayNum = jsonObject.optDouble("display_num", 4.5);
        ratio = jsonObject.optDouble("ratio", 1);
        // Scrolling defaults to on: an absent key reads as 1, and only an explicit value other
        // than 1 turns it off.
        scrollEnabled = jsonObject.optInt("scroll", 1) == 1;
        JSONArray itemArray = jsonObject.optJSONArray("items");
        int count = itemArray == null ? 0 : itemArray.length();
        rankInfoList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            JSONObject itemObject = itemArray.optJSONObject(i);
            // Non-object entries are skipped, so an item's index in the list may differ from its
            // index in the JSON array.
            if (itemObject != null) {
                RankItem item = new RankItem();
                item.rank = itemObject.optInt("rank");
                item.bgColor = ColorUtil.parseColor(itemObject.optString("bg_color", ""));
                item.bgColorNight = ColorUtil.parseColor(itemObject.optString("bg_color_night", ""));
                item.schemeUrl = itemObject.optString("scheme");
                item.picUrl = itemObject.optString("pic_url");
                item.iconUrl = itemObject.optString("icon_url");
                item.title = itemObject.optString("title");
                item.subTitle = itemObject.optString("sub_title");
                item.postUrl = itemObject.optString("p_url");
                item.btnText = itemObject.optString("btn_text");
                item.btnDone = itemObject.optString("btn_done");
                // Only 1 marks the item as already done; an absent key means not done.
                item.isDone = itemObject.optInt("is_done") == 1;
                item.statData = this;
                rankInfoList.add(item);
            }
        }
    }

    public CardTextInfo getRightText() {
        return rightText;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public boolean isShowSep() {
        return showSep;
    }

    public int getPicType() {
        return picType;
    }

    public double getDisplayNum() {
        return displayNum;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public List<RankItem> getRankInfoList() {
        return rankInfoList;
    }

    @Override
    protected boolean shouldResponseAttention() {
        // Always opts in to follow updates; setItemsDone then decides, item by item, whether
        // anything changes.
        return true;
    }

    @Override
    protected boolean responseAttentionUser(String uid, boolean isAttention) {
        return setItemsDone(false, uid, isAttention);
    }

    @Override
    protected boolean responseAttentionForum(String fid, boolean isAttention) {
        return setItemsDone(true, fid, isAttention);
    }

    /**
     * Walks every item and, for each one whose post url gives the id, sets isDone to the new
     * state; more than one item can match. Returns true when any item matched, even if its flag
     * already held that value. Returns false when none matched or no url gave an id. For example,
     * with a forum id "12" and two items whose getFidFromPostUrl results are "12" and "34", only
     * the first is marked and the method returns true.
     */
    private boolean setItemsDone(boolean isForum, String id, boolean isAttention) {
        boolean changed = false;
        for (RankItem item : rankInfoList) {
            // isForum picks which id is pulled from the url: getFidFromPostUrl for forum follows,
            // getTouidFromPostUrl for user follows.
            String itemId = isForum ? getFidFromPostUrl(item.postUrl) : getTouidFromPostUrl(item.postUrl);
            if (itemId != null && itemId.equals(id)) {
                item.isDone = isAttention;
                changed = true;
            }
        }
        return changed;
    }

    public static class RankItem {
        public int rank;
        public int bgColor;
        public int bgColorNight;
        public String schemeUrl;
        public String picUrl;
        public String iconUrl;
        public String title;
        public String subTitle;
        public String postUrl;
        public String btnText;
        public String btnDone;
        public boolean isDone;
        /** The card the item's stats are sent for. */
        public HorRankCard statData;
    }
}
