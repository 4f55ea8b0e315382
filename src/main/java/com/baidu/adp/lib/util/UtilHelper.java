/*
 * Stateless helpers that read the context's resources and display metrics, plus tools that widen a
 * view's touch area and shorten text.
 */
package com.baidu.adp.lib.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Toast;

/**
 * Screen, size and toast helpers.
 */
public class UtilHelper {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDimens(Context context, int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and returns at least 1 for a non-zero size.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
        // 4.5 + 0.5, so 5 rather than 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes view answer touches up to the given pixels beyond each of its sides, once it is laid
     * out in its parent.
     */
    public static void expandTouchArea(Context context, View view, int top, int bottom, int left, int right) {
        // The view must already have a parent that is a View; otherwise the cast or the post
        // fails.
        View parent = (View) view.getParent();
        // Posting waits until after the pending layout pass, so getHitRect reads the laid-out
        // bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.top -= top;
                area.bottom += bottom;
                area.left -= left;
                area.right += right;
                // A parent holds only one touch delegate, so a later call for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /**
     * The name cut to maxLength characters, with "..." after a cut when withEllipsis.
     */
    public static String getFixedBarText(String name, int maxLength, boolean withEllipsis) {
        // Null is returned as null.
        if (name == null || name.length() <= maxLength) {
            return name;
        }
        // For example, "abcdef" with 4 and true gives "abcd...", seven characters, because the
        // ellipsis goes beyond maxLength; a negative maxLength throws.
        return name.substring(0, maxLength) + (withEllipsis ? "..." : "");
    }
}
