/*
 * Models a PK card: an id, a post URL, a title and a list of PkItem options, each holding a
 * description, a count and an index. Options are found by their index field, not by list position,
 * through linear scans that stop at the first match. increase bumps an option's count in place.
 * The user's chosen index is the other mutable value and can be replaced after parsing.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.exception.CardParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkCard extends BaseCardInfo {
    private final long pkId;
    private final String postUrl;
    private final String title;
    private final List<PkItem> pks;
    /**
     * Not final: it starts from user_pk_index (0 when absent) and can be replaced through
     * setUserPkIndex.
     */
    private int userPkIndex;

    public PkCard(JSONObject jsonObject) throws CardParseException {
        super(jsonObject);

        pkId = jsonObject.optLong("pk_id");
        postUrl = jsonObject.optString("p_url");
        title = jsonObject.optString("title");


        JSONArray pkArray = jsonObject.optJSONArray("pks");
        // A missing pks array gives an empty list, so every lookup below falls through to its
        // default.
        int pkCount = pkArray == null ? 0 : pkArray.length();
        pks = new ArrayList<PkItem>(pkCount);
        for (int i = 0; i < pkCount; i++) {
            JSONObject pkObject = pkArray.optJSONObject(i);
            PkItem pkItem = new PkItem();
            pkItem.desc = pkObject.optString("desc");
            pkItem.num = pkObject.optLong("num");
            pkItem.index = pkObject.optInt("index");
            pks.add(pkItem);
        }

        userPkIndex = jsonObject.optInt("user_pk_index");
    }

    public long getPkId() {
        return pkId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getUserPkIndex() {
        return userPkIndex;
    }

    public void setUserPkIndex(int userPkIndex) {
        this.userPkIndex = userPkIndex;
    }

    /**
     * Matches on PkItem.index, not list position. It returns an empty string when no option has
     * that index, and the first match when several share it.
     */
    public String getDesc(int index) {
        String desc = "";
        for (PkItem pkItem : pks) {
            if (pkItem.index == index) {
                desc = pkItem.desc;
                break;
            }
        }
        return desc;
    }

    /**
     * Adds one to the first option whose index matches, and changes nothing for an unknown index;
     * a num of 41 at index 2 becomes 42 after increase(2).
     */
    public void increase(int index) {
        for (PkItem pkItem : pks) {
            if (pkItem.index == index) {
                pkItem.num = pkItem.num + 1;
                break;
            }
        }
    }

    /**
     * Returns 0 when no option has the given index.
     */
    public long getNum(int index) {
        long num = 0;
        for (PkItem pkItem : pks) {
            if (pkItem.index == index) {
                num = pkItem.num;
                break;
            }
        }
        return num;
    }

    /**
     * Sums the counts of all options; counts 3 and 5 give 8, and an empty list gives 0.
     */
    public int getTotalNum() {
        int num = 0;
        for (PkItem pkItem : pks) {
            num += pkItem.num;
        }
        return num;
    }

    public static class PkItem {
        public String desc;
        public long num;
        public int index;
    }
}
