/*
 * Builds a focus list card from its JSON: the shared fields via the superclass, a day and a night
 * background colour, and one FocusItem per object in the items array. Items are filled in array
 * order. The list is built once, and getFocusItemList returns it as it is.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled list of rows; a row with a scheme opens it.
 */
public class FocusListCard extends BaseCardInfo {
    private final int bgColor;
    private final int bgColorNight;
    private final List<FocusItem> focusItemList;

    public FocusListCard(JSONObject jsonObject) {
        super(jsonObject);
        bgColor = ColorUtil.parseColor(jsonObject.optString("bg_color", ""));
        bgColorNight = ColorUtil.parseColor(jsonObject.optString("bg_color_night", ""));
        JSONArray itemArray = jsonObject.optJSONArray("items");
        // A missing items array gives an empty list, not null.
        int count = itemArray == null ? 0 : itemArray.length();
        focusItemList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            JSONObject itemObject = itemArray.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so list positions can fall below the
            // array indices: with items [{...}, 5, {...}] the list holds two items.
            if (itemObject != null) {
                FocusItem item = new FocusItem();
                item.title = itemObject.optString("title");
                item.subtitle = itemObject.optString("subtitle");
                item.rightText = itemObject.optString("right_text");
                item.scheme = itemObject.optString("scheme");
                // 0 when the item has no item_id.
                item.itemId = itemObject.optLong("item_id");
                item.subtitleColor = ColorUtil.parseColor(itemObject.optString("subtitle_color", ""));
                item.subtitleColorNight = ColorUtil.parseColor(itemObject.optString("subtitle_color_night", ""));
                focusItemList.add(item);
            }
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgColorNight() {
        return bgColorNight;
    }

    /**
     * The list itself is returned, so a caller that changes it changes the card.
     */
    public List<FocusItem> getFocusItemList() {
        return focusItemList;
    }

    public static class FocusItem {
        public String title;
        public String subtitle;
        public String rightText;
        public String scheme;
        public long itemId;
        public int subtitleColor;
        public int subtitleColorNight;
    }
}
