/*
 * Parses a card's more button from JSON into two public fields.
 */
package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * A card's "more" button: its text and the scheme it opens.
 */
public class ButtonInfo {
    public String text;
    public String scheme;

    public static ButtonInfo parse(JSONObject jsonObject) {
        // A null object gives null rather than an empty button, so callers must check the result.
        if (jsonObject == null) {
            return null;
        }
        ButtonInfo buttonInfo = new ButtonInfo();
        buttonInfo.text = jsonObject.optString("text");
        buttonInfo.scheme = jsonObject.optString("scheme");
        return buttonInfo;
    }
}
