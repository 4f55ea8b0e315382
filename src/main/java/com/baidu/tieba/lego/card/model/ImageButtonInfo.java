/*
 * Parses a two-state button's labels, state and action from JSON.
 */
package com.baidu.tieba.lego.card.model;

import org.json.JSONObject;

/**
 * A two-state button, such as notice / noticed; its action is the url posted when it is pressed.
 */
public class ImageButtonInfo {
    public String text;
    public String textDone;
    /**
     * Public and not final, so the state can be flipped after parsing; only 1 in is_done starts it
     * as done.
     */
    public boolean isDone;
    private final String actionData;

    /**
     * jsonObject must not be null; PlayPicInfoCard checks it before calling.
     */
    public ImageButtonInfo(JSONObject jsonObject) {
        text = jsonObject.optString("text");
        textDone = jsonObject.optString("text_done");
        isDone = jsonObject.optInt("is_done") == 1;
        actionData = jsonObject.optString("action");
    }

    public String getActionData() {
        return actionData;
    }
}
