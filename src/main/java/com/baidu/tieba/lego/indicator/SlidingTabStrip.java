/*
 * LinearLayout that holds the tab views of SlidingTabLayout and restyles them. A selected tab uses
 * size ds32 and colour cp_other_b, and the others use ds28 and cp_cont_b. updateTabStyles moves
 * the selected look from one tab to another. onChangeSkinType recolours all tabs and uses text
 * size to tell which one is selected.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

public class SlidingTabStrip extends LinearLayout {

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * index is the newly selected tab and current the previous one. Equal values change nothing,
     * and either value outside the child range is skipped on its own, so -1 restyles only the
     * other side.
     */
    public void updateTabStyles(int index, int current) {
        if (index == current) {
            return;
        }

        int tabCount = getChildCount();
        if (index >= 0 && index < tabCount) {
            float size = getResources().getDimension(R.dimen.ds32);
            View child = getChildAt(index);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            SkinManager.setViewTextColor(child, R.color.cp_other_b, 1);
        }

        if (current >= 0 && current < tabCount) {
            float size = getResources().getDimension(R.dimen.ds28);
            View child = getChildAt(current);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            SkinManager.setViewTextColor(child, R.color.cp_cont_b, 1);
        }
    }

    /**
     * Recolours every tab for the skin; the selected tab is the one in the selected size (ds32).
     */
    public void onChangeSkinType(int skinType) {
        float selectedSize = getResources().getDimension(R.dimen.ds32);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires that the strip holds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            SkinManager.setViewTextColor(tab, tab.getTextSize() == selectedSize ? R.color.cp_other_b : R.color.cp_cont_b, 1);
        }
    }
}
