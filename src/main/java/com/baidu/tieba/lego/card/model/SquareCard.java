/*
 * Models a square card parsed from a JSON object. After the base class reads the shared fields,
 * the constructor copies two descriptions, a picture URL and a status label. It also converts the
 * status day and night color strings into ints through ColorUtil. All fields are final and are
 * exposed only through getters.
 */
package com.baidu.tieba.lego.card.model;

import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.util.ColorUtil;

import org.json.JSONObject;

public class SquareCard extends BaseCardInfo {
    private final String desc1;
    private final String desc2;
    private final String pic;
    private final String statusStr;
    private final int statusColor;
    private final int statusColorNight;

    public SquareCard(JSONObject jsonObject) throws CardParseException {
        super(jsonObject);

        desc1 = jsonObject.optString("desc1");
        desc2 = jsonObject.optString("desc2");
        pic = jsonObject.optString("pic");
        statusStr = jsonObject.optString("status");
        // An empty string is passed to ColorUtil when s_color or s_color_night is absent.
        statusColor = ColorUtil.parseColor(jsonObject.optString("s_color", ""));
        statusColorNight = ColorUtil.parseColor(jsonObject.optString("s_color_night", ""));
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getPic() {
        return pic;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public int getStatusColorNight() {
        return statusColorNight;
    }
}
