/*
 * Default no-op follow handling for card models: onAttentionChanged checks
 * shouldResponseAttention, then routes to the forum or the user hook. Subclasses override these
 * hooks to update their own state and return true, and CardListAdapter rebinds a card's view only
 * then. The static helpers read touid or fid from a post url, the same parameters
 * LegoActionDispatcher uses to pick its target.
 */
package com.baidu.tieba.lego.card.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Base of the card models. A card that shows a follow button hears follow events through
 * onAttentionChanged and updates itself in its responseAttention hooks.
 */
public class BaseCardInfo extends BaseLegoCardInfo {
    public BaseCardInfo(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Applies a follow (isAttention) or unfollow of a user, or of a forum when isForum, to this
     * card; true when the card changed.
     */
    public boolean onAttentionChanged(boolean isForum, String id, boolean isAttention) {
        // The base returns false here, so a card that does not override shouldResponseAttention
        // ignores every follow event.
        if (!shouldResponseAttention()) {
            return false;
        }
        // isForum picks the hook; e.g. a user follow with id 42 calls responseAttentionUser("42",
        // true).
        return isForum ? responseAttentionForum(id, isAttention) : responseAttentionUser(id, isAttention);
    }

    protected boolean shouldResponseAttention() {
        return false;
    }

    protected boolean responseAttentionUser(String uid, boolean isAttention) {
        return false;
    }

    protected boolean responseAttentionForum(String fid, boolean isAttention) {
        return false;
    }

    /**
     * The user a follow post url is for: its touid parameter.
     */
    protected static String getTouidFromPostUrl(String postUrl) {
        return getQueryParameter(postUrl, "touid");
    }

    /**
     * The forum a like post url is for: its fid parameter.
     */
    protected static String getFidFromPostUrl(String postUrl) {
        return getQueryParameter(postUrl, "fid");
    }

    private static String getQueryParameter(String url, String name) {
        // A null or empty url gives null without parsing, and a url without the parameter also
        // gives null.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter(name);
    }
}
