/*
 * A single helper for cards that resolves the colour through SkinManager, so a night-skin twin
 * replaces it when one exists.
 */
package com.baidu.tbadk.skin;

import android.view.View;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

public class SkinHelper {
    /**
     * Gives a card's root view the card background of the current skin.
     */
    public static void changeSkin(TbPageContext pageContext, View view) {
        SkinManager.setBackgroundColor(view, R.color.cp_bg_line_d);
    }
}
