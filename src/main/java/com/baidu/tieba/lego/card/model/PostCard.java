/*
 * Parses one post card from a JSON object into fields for the author portrait and name, title,
 * score, prefixes, counters, text, voice, pictures, tag, icons, an action dialog and a
 * follow-style button. The base class handles the shared fields first. The constructor then turns
 * each optional JSON section into a list, a nested object or null, dropping entries that lack
 * required values. After construction, the overridden attention callbacks match an id taken from
 * postUrl, set isDone and adjust the fansNum or likeNum counter. The card also implements the
 * advert interface, holding an AdvertAppInfo that is set from outside rather than parsed.
 */
package com.baidu.tieba.lego.card.model;

import android.text.TextUtils;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.AdvertAppInfo;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.data.IconData;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostCard extends BaseCardInfo implements AdvertAppInfo.ILegoAdvert {
    public static final String DEAL_URL_AFTER_LOGIN = "post_card_deal_url_after_login";

    private final String localAdsAddress;
    private final long resourceId;
    private final String realTime;
    private final String portrait;
    private final String portraitIconUrl;
    private final int rank;
    private final String portraitScheme;
    private final String portraitStatKey;
    private final int nameColor;
    private final int nameColorNight;
    private final String name;
    private final String nameScheme;
    private final String nameStatKey;
    private final String title;
    private final String sTitle;
    private final String sScore;
    private final ArrayList<PrefixInfo> prefixInfos;
    /**
     * Not final, because the attention callbacks rewrite its entries in place; it is null when the
     * JSON had no s_counter entries.
     */
    private HashMap<String, Integer> counters;
    private final String desc;
    private final Voice voice;
    private final String voiceStatKey;
    private final List<Pic> pics;
    private final String picStatKey;
    private final String tag;
    private final String tagScheme;
    private final String tagStatKey;
    private final long lastTime;
    private final List<CardIcon> icons;
    private final Dialog dialog;
    private final String postUrl;
    /**
     * Mutable: it starts from is_done and is rewritten by setIsDone and by both attention
     * callbacks.
     */
    private boolean isDone;
    private final String btnText;
    private final String btnDone;
    private final String btnScheme;
    private final boolean needLogin;
    private final String btnStatKey;
    /**
     * Never filled from JSON; only setAdvertAppInfo supplies it, so it stays null until a caller
     * sets it.
     */
    private AdvertAppInfo appInfo;
    private final List<IconData> sIcons;
    private final List<IconData> sRIcons;
    private final String specialPicUrl;
    private final double specialPicRatio;

    public AdvertAppInfo getAdvertAppInfo() {
        return appInfo;
    }

    public void setAdvertAppInfo(AdvertAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getGoodsStyle() {
        // Falls back to style 0 when no advert info, or no goods info inside it, has been
        // attached.
        return appInfo != null && appInfo.goodsInfo != null ? appInfo.goodsInfo.goodsStyle : 0;
    }

    /**
     * These are fixed advert-interface answers: the card always reports itself as a no-picture ad,
     * checkLegal returns 0 for any tail length, and refreshReservation ignores its argument.
     */
    public boolean isNoPicAd() {
        return true;
    }

    public int checkLegal(int newTailLength) {
        return 0;
    }

    public void refreshReservation(Object reservationData) {

    }

    public String getLocalAdsAddress() {
        return localAdsAddress;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getRealTime() {
        return realTime;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPortraiIconUrl() {
        return portraitIconUrl;
    }

    public int getPostRank() {
        return rank;
    }

    public String getPortraitScheme() {
        return portraitScheme;
    }

    public String getPortraitStatKey() {
        return portraitStatKey;
    }

    public int getNameColor() {
        return nameColor;
    }

    public int getNameColorNight() {
        return nameColorNight;
    }

    public String getName() {
        return name;
    }

    public String getNameScheme() {
        return nameScheme;
    }

    public String getNameStatKey() {
        return nameStatKey;
    }

    public String getTitle() {
        return title;
    }

    public Voice getVoice() {
        return voice;
    }

    public String getVoiceStatKey() {
        return voiceStatKey;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public String getPicStatKey() {
        return picStatKey;
    }

    public String getTag() {
        return tag;
    }

    public String getTagScheme() {
        return tagScheme;
    }

    public String getTagStatKey() {
        return tagStatKey;
    }

    public long getLastTime() {
        return lastTime;
    }

    public List<CardIcon> getIcons() {
        return icons;
    }

    public List<IconData> getsIcons() {
        return sIcons;
    }

    public List<IconData> getsRIcons() {
        return sRIcons;
    }

    public String getDesc() {
        return desc;
    }

    public String getsTitle() {
        return sTitle;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnScheme() {
        return btnScheme;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getBtnDone() {
        return btnDone;
    }

    public String getBtnStatKey() {
        return btnStatKey;
    }

    public ArrayList<PrefixInfo> getPrefixInfos() {
        return prefixInfos;
    }

    public HashMap<String, Integer> getCounters() {
        return counters;
    }

    public String getScore() {
        return sScore;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getSpecialPicUrl() {
        return specialPicUrl;
    }

    public double getspecialPicRatio() {
        return specialPicRatio;
    }

    public PostCard(JSONObject jsonObject) throws CardParseException {
        super(jsonObject);

        resourceId = jsonObject.optLong("resource_id");
        realTime = jsonObject.optString("real_time");
        portrait = jsonObject.optString("portrait");
        portraitIconUrl = jsonObject.optString("p_icon");
        portraitScheme = jsonObject.optString("p_scheme");
        portraitStatKey = jsonObject.optString("p_stat");
        rank = jsonObject.optInt("p_rank", 0);

        JSONArray sIconArray = jsonObject.optJSONArray("s_icons");
        // An s_icons entry becomes an IconData only if its url is non-empty; the url becomes the
        // icon image and the scheme becomes its link. The sr_icons loop below applies the same
        // filter into a separate list.
        int sIconCount = sIconArray == null ? 0 : sIconArray.length();
        sIcons = new ArrayList<IconData>(sIconCount);
        for (int i = 0; i < sIconCount; i++) {
            JSONObject iconObject = sIconArray.optJSONObject(i);
            String url = iconObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            IconData icon = new IconData();
            icon.setIcon(url);
            icon.setUrl(iconObject.optString("scheme"));
            sIcons.add(icon);
        }

        JSONArray rIconArray = jsonObject.optJSONArray("sr_icons");
        int rIconCount = rIconArray == null ? 0 : rIconArray.length();
        sRIcons = new ArrayList<IconData>(rIconCount);
        for (int i = 0; i < rIconCount; i++) {
            JSONObject iconObject = rIconArray.optJSONObject(i);
            String url = iconObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            IconData icon = new IconData();
            icon.setIcon(url);
            icon.setUrl(iconObject.optString("scheme"));
            sRIcons.add(icon);
        }

        // Name colors are converted once here through ColorUtil, with an empty string passed when
        // a key is absent.
        nameColor = ColorUtil.parseColor(jsonObject.optString("name_color", ""));
        nameColorNight = ColorUtil.parseColor(jsonObject.optString("name_color_night", ""));
        name = jsonObject.optString("name");
        nameScheme = jsonObject.optString("n_scheme");
        nameStatKey = jsonObject.optString("n_stat");
        title = jsonObject.optString("title");
        sTitle = jsonObject.optString("s_title");
        specialPicUrl = jsonObject.optString("sp_url");
        // The special picture ratio defaults to 0.5 when sp_ratio is missing or not numeric.
        specialPicRatio = jsonObject.optDouble("sp_ratio", 0.5);
        sScore = jsonObject.optString("s_score");

        JSONArray preArray = jsonObject.optJSONArray("pre_title");
        // Unlike the icon and picture lists, prefixes become null rather than an empty list when
        // pre_title is absent or empty, so callers of getPrefixInfos must check for null.
        if (preArray != null && preArray.length() > 0) {
            int count = preArray.length();
            prefixInfos = new ArrayList<PrefixInfo>(count);
            for (int i = 0; i < count; i++) {
                JSONObject prefixObject = preArray.optJSONObject(i);
                // Each element keeps its content even when empty; the two color strings go to
                // PrefixInfo, which keeps its skin defaults unless both colors parse.
                prefixInfos.add(new PrefixInfo(prefixObject.optString("content"),
                        prefixObject.optString("color"), prefixObject.optString("colorN")));
            }
        } else {
            prefixInfos = null;
        }

        JSONArray counterArray = jsonObject.optJSONArray("s_counter");
        // Counters also become null when s_counter is missing or empty. Otherwise each entry maps
        // a name to its count, and a later duplicate name overwrites an earlier one.
        if (counterArray != null && counterArray.length() > 0) {
            int count = counterArray.length();
            counters = new HashMap<String, Integer>();
            for (int i = 0; i < count; i++) {
                JSONObject counterObject = counterArray.optJSONObject(i);
                counters.put(counterObject.optString("name"), counterObject.optInt("count"));
            }
        } else {
            counters = null;
        }

        desc = jsonObject.optString("desc");

        JSONObject voiceObject = jsonObject.optJSONObject("voice");
        if (voiceObject != null) {
            int durationTime = voiceObject.optInt("duration_time");
            String voiceMd5 = voiceObject.optString("voice_md5");
            // A voice is kept only with a positive duration and a non-empty md5; duration 0 with
            // any md5, or duration 12 with no md5, leaves voice null.
            if (durationTime > 0 && !TextUtils.isEmpty(voiceMd5)) {
                voice = new Voice();
                voice.durationTime = durationTime;
                voice.voiceMd5 = voiceMd5;
            } else {
                voice = null;
            }
        } else {
            voice = null;
        }

        voiceStatKey = jsonObject.optString("v_stat");

        JSONArray picArray = jsonObject.optJSONArray("pics");
        int picCount = picArray == null ? 0 : picArray.length();
        // Pictures are not filtered: every element becomes a Pic, and because optDouble is called
        // without a fallback, a missing ratio becomes NaN.
        pics = new ArrayList<Pic>(picCount);
        for (int i = 0; i < picCount; i++) {
            JSONObject picObject = picArray.optJSONObject(i);
            Pic pic = new Pic();
            pic.picUrl = picObject.optString("pic_url");
            pic.srcPicUrl = picObject.optString("src_pic");
            pic.originalUrl = picObject.optString("original_url");
            pic.originalSize = picObject.optLong("original_size");
            pic.ratio = picObject.optDouble("ratio");
            pic.scheme = picObject.optString("scheme");
            pics.add(pic);
        }

        picStatKey = jsonObject.optString("pic_stat");
        tag = jsonObject.optString("tag");
        tagScheme = jsonObject.optString("t_scheme");
        tagStatKey = jsonObject.optString("t_stat");
        lastTime = jsonObject.optLong("last_time");

        JSONArray iconArray = jsonObject.optJSONArray("icons");
        int iconCount = iconArray == null ? 0 : iconArray.length();
        icons = new ArrayList<CardIcon>(iconCount);
        for (int i = 0; i < iconCount; i++) {
            JSONObject iconObject = iconArray.optJSONObject(i);
            // Elements that are not JSON objects are skipped.
            if (iconObject != null) {
                CardIcon cardIcon = new CardIcon();
                cardIcon.type = iconObject.optInt("type");
                cardIcon.url = iconObject.optString("url");
                cardIcon.urlNight = iconObject.optString("urlNight");
                // Content defaults to an empty string, so the numeric check below always gets a
                // non-null input.
                cardIcon.content = iconObject.optString("content", "");

                // Numeric content is treated as a count: it is dropped when zero or negative and
                // kept otherwise. Non-numeric content, including an empty string, is always kept;
                // "0" and "-3" are dropped, while "7" and "hot" are kept.
                boolean add = true;
                try {
                    long number = Long.parseLong(cardIcon.content);
                    if (number <= 0) {
                        add = false;
                    }
                } catch (NumberFormatException exception) {
                    // content is not number, will add it
                }

                if (add) {
                    icons.add(cardIcon);
                }
            }
        }

        JSONObject dialogObject = jsonObject.optJSONObject("dialog");
        if (dialogObject != null) {
            dialog = new Dialog();
            // The dialog title falls back to the app's R.string.operation text when the JSON gives
            // none.
            dialog.title = dialogObject.optString("title",
                    TbadkCoreApplication.getInst().getString(R.string.operation));
            JSONArray dialogItemArray = dialogObject.optJSONArray("items");
            int dialogItemCount = dialogItemArray == null ? 0 : dialogItemArray.length();
            dialog.items = new ArrayList<DialogItem>(dialogItemCount);
            for (int i = 0; i < dialogItemCount; i++) {
                JSONObject itemObject = dialogItemArray.optJSONObject(i);
                if (itemObject != null) {
                    DialogItem dialogItem = new DialogItem();
                    dialogItem.name = itemObject.optString("d_name");
                    dialogItem.scheme = itemObject.optString("d_scheme");

                    // An item needs both a non-empty name and a non-empty scheme; others are
                    // dropped, so items can end up empty while the dialog itself is non-null.
                    if (!TextUtils.isEmpty(dialogItem.name) && !TextUtils.isEmpty(dialogItem.scheme)) {
                        dialog.items.add(dialogItem);
                    }
                }
            }
        } else {
            dialog = null;
        }

        postUrl = jsonObject.optString("p_url");
        // Only the exact integer 1 counts as true for is_done and need_login; 0, 2 or a missing
        // key all give false.
        isDone = 1 == jsonObject.optInt("is_done");
        btnText = jsonObject.optString("btn_text");
        btnDone = jsonObject.optString("btn_done");
        btnScheme = jsonObject.optString("btn_scheme");
        needLogin = 1 == jsonObject.optInt("need_login");
        btnStatKey = jsonObject.optString("btn_stat");

        localAdsAddress = jsonObject.optString("address");
    }

    @Override
    protected boolean shouldResponseAttention() {
        // The card takes part in follow updates only when it has a post URL to derive the id from,
        // plus both button labels to switch between.
        return !TextUtils.isEmpty(postUrl) && !TextUtils.isEmpty(btnText) && !TextUtils.isEmpty(btnDone);
    }

    @Override
    protected boolean responseAttentionUser(String touid, boolean isAttention) {
        // The id derived from postUrl by getTouidFromPostUrl is compared with touid;
        // TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(getTouidFromPostUrl(postUrl), touid)) {
            isDone = isAttention;
            // fansNum moves by one in the direction of the change: 10 becomes 11 on follow and 9
            // on unfollow. If the counter map or the key is missing, counters stay untouched but
            // isDone is still updated.
            if (counters != null && counters.get("fansNum") != null) {
                int fansNum = isAttention ? counters.get("fansNum") + 1 : counters.get("fansNum") - 1;
                counters.put("fansNum", fansNum);
            }
            // True tells the caller that this card matched the id and updated its state.
            return true;
        }
        return false;
    }

    @Override
    protected boolean responseAttentionForum(String fid, boolean isAttention) {
        // Follows the same steps as responseAttentionUser, but is keyed by the forum id derived
        // from postUrl and adjusts likeNum.
        if (TextUtils.equals(getFidFromPostUrl(postUrl), fid)) {
            isDone = isAttention;
            if (counters != null && counters.get("likeNum") != null) {
                int likeNum = isAttention ? counters.get("likeNum") + 1 : counters.get("likeNum") - 1;
                counters.put("likeNum", likeNum);
            }
            return true;
        }
        return false;
    }

    public static class PrefixInfo {
        public String content;
        /**
         * The defaults are read from the current skin colors when the object is built, and are
         * kept unless both parsed colors are valid.
         */
        public int color = SkinManager.getColor(R.color.cp_link_tip_a);
        public int nightColor = SkinManager.getColor(R.color.cp_link_tip_a_1);

        public PrefixInfo(String content, String colorStr, String nightColorStr) {
            this.content = content;
            int parsedColor = ColorUtil.parseColor(colorStr);
            int parsedNightColor = ColorUtil.parseColor(nightColorStr);
            // Both colors must parse to valid values before either one replaces its default; if
            // only the night color is invalid, the day color also keeps its default, so the pair
            // stays consistent.
            if (!ColorUtil.isInvalid(parsedColor) && !ColorUtil.isInvalid(parsedNightColor)) {
                this.color = parsedColor;
                this.nightColor = parsedNightColor;
            }
        }

        public int getDisplayColor() {
            // Skin type 1 selects the night color; every other skin type uses the day color.
            return TbadkCoreApplication.getInst().getSkinType() == 1 ? nightColor : color;
        }
    }

    public static class Dialog {
        public String title;
        public List<DialogItem> items;
    }

    public static class DialogItem {
        public String name;
        public String scheme;
    }

    public static class Pic {
        public String picUrl;
        public String srcPicUrl;
        public String originalUrl;
        public long originalSize;
        public double ratio;
        public String scheme;
    }

    public static class Voice {
        public int durationTime;
        public String voiceMd5;
    }
}
