/*
 * Every lookup goes through skinned, which swaps an id for its name_1 twin in night skin (type 1,
 * read from the application on each call). The setters apply the swapped resource once, so a view
 * shows a new skin only after its owner calls them again.
 */
package com.baidu.tbadk.core.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * Resources by skin: in night skin a resource named name_1 stands in for name where one exists.
 */
public class SkinManager {
    public static int getColor(int colorRes) {
        return resources().getColor(skinned(colorRes), null);
    }

    public static Drawable getDrawable(int drawableRes) {
        return resources().getDrawable(skinned(drawableRes), null);
    }

    public static void setViewTextColor(View view, int colorRes) {
        ((TextView) view).setTextColor(resources().getColorStateList(skinned(colorRes), null));
    }

    /**
     * As setViewTextColor(view, colorRes); skinMode 1 is the only mode there is.
     */
    public static void setViewTextColor(View view, int colorRes, int skinMode) {
        setViewTextColor(view, colorRes);
    }

    public static void setBackgroundColor(View view, int colorRes) {
        view.setBackgroundColor(getColor(colorRes));
    }

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(skinned(resId));
    }

    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(skinned(resId));
    }

    private static Resources resources() {
        return TbadkCoreApplication.getInst().getResources();
    }

    private static int skinned(int resId) {
        TbadkCoreApplication app = TbadkCoreApplication.getInst();
        if (app.getSkinType() != 1) {
            return resId;
        }
        Resources resources = app.getResources();
        // Example: in night skin, R.color.cp_cont_b looks up color cp_cont_b_1 in the app package.
        // getIdentifier gives 0 when there is none, and then the original id is kept. resId must
        // be a real resource, because getResourceEntryName throws otherwise.
        int nightId = resources.getIdentifier(resources.getResourceEntryName(resId) + "_1",
                resources.getResourceTypeName(resId), app.getPackageName());
        return nightId == 0 ? resId : nightId;
    }
}
