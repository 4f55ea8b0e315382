/*
 * Builds a vertical layout, with the spinner above the text, that fills its parent and is shown
 * through PageView.attachView. onChangeSkinType recolours the background and text from the current
 * skin when the owner calls it.
 */
package com.baidu.tbadk.pageview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

/**
 * A spinner and "Loading…" over the page, yDelta pixels from its top (centred without one).
 */
public class LoadingView extends PageView {
    private final TextView text;

    public LoadingView(Context context) {
        // -1 means no offset, so the content is centred.
        this(context, -1);
    }

    public LoadingView(Context context, int yDelta) {
        super(new LinearLayout(context));
        LinearLayout layout = (LinearLayout) rootView;
        layout.setOrientation(LinearLayout.VERTICAL);
        // Example: yDelta 200 centres the content only across and pads the top by 200 pixels,
        // while yDelta -1 centres it both ways with no padding.
        layout.setGravity(yDelta < 0 ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, Math.max(yDelta, 0), 0, 0);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(R.string.loading);
        layout.addView(text);
    }

    public void onChangeSkinType() {
        SkinManager.setBackgroundColor(rootView, R.color.cp_bg_line_d);
        SkinManager.setViewTextColor(text, R.color.cp_cont_d);
    }
}
