package com.baidu.tbadk.core.util;

import android.content.res.Resources;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * Resources by skin: in night skin a resource named name_1 stands in for name where one exists.
 */
public class SkinManager {
    public static int getColor(int colorRes) {
        return TbadkCoreApplication.getInst().getResources().getColor(skinned(colorRes), null);
    }

    private static int skinned(int resId) {
        TbadkCoreApplication app = TbadkCoreApplication.getInst();
        if (app.getSkinType() != 1) {
            return resId;
        }
        Resources resources = app.getResources();
        int nightId = resources.getIdentifier(resources.getResourceEntryName(resId) + "_1",
                resources.getResourceTypeName(resId), app.getPackageName());
        return nightId == 0 ? resId : nightId;
    }
}
