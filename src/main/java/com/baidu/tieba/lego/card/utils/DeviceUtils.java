/*
 * Answers layout questions about the device screen for card views.
 */
package com.baidu.tieba.lego.card.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * Screen facts the card views lay out by.
 */
public class DeviceUtils {
    /**
     * True when the display is larger than the area the app gets, which a navigation bar takes.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // For example, a real size of 1080x2340 against an app size of 1080x2214 gives true; a
        // difference on either axis counts.
        return realSize.x != size.x || realSize.y != size.y;
    }
}
