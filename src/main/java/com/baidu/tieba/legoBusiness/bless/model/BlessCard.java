/*
 * Reads a bless card's "items" array from JSON into a list of BlessItem, after BaseCardInfo has
 * read the shared card fields.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import com.baidu.tieba.lego.card.model.BaseCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlessCard extends BaseCardInfo {
    private final List<BlessItem> items;

    public BlessCard(JSONObject json) {
        super(json);
        JSONArray itemsJson = json.optJSONArray("items");
        // A missing or non-array "items" gives an empty list rather than null, and entries that
        // are not objects are skipped.
        int count = itemsJson == null ? 0 : itemsJson.length();
        this.items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            JSONObject itemJson = itemsJson.optJSONObject(i);
            if (itemJson != null) {
                BlessItem item = new BlessItem();
                item.blessId = itemJson.optLong("blessId");
                item.pic = itemJson.optString("pic");
                item.name = itemJson.optString("name");
                item.blessNum = itemJson.optLong("blessNum");
                // canBless defaults to true when the key is absent. Only the value 1 counts as
                // true, so 0 and 2 both give false.
                item.canBless = itemJson.optInt("canBless", 1) == 1;
                this.items.add(item);
            }
        }
    }

    public List<BlessItem> getItems() {
        return this.items;
    }

    public static class BlessItem {
        public boolean canBless;
        public long blessId = 0;
        public String pic = null;
        public String name = null;
        public long blessNum = 0;
    }
}
