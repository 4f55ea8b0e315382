/*
 * Recolours a top bar from the current skin's colours when a page calls onChangeSkinType. The
 * layout must contain a title with id navigation_title and a group with id navigation_items;
 * otherwise findViewById returns null and the call fails.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

/**
 * A page's top bar: a back button, a title and room for items on the right, recoloured together
 * for the skin.
 */
public class NavigationBar extends RelativeLayout {
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onChangeSkinType(TbPageContext pageContext, int skinType) {
        SkinManager.setBackgroundColor(this, R.color.cp_bg_line_d);
        SkinManager.setViewTextColor((TextView) findViewById(R.id.navigation_title), R.color.cp_cont_b);
        ViewGroup items = (ViewGroup) findViewById(R.id.navigation_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every item child must be a TextView, because SkinManager casts it.
            SkinManager.setViewTextColor(items.getChildAt(i), R.color.cp_cont_b);
        }
    }
}
