/*
 * Builds a vertical layout with a tip line and a retry button, centred across and filling its
 * parent, and shown through PageView.attachView. The tip starts empty and the button hidden. The
 * owner sets the text and shows the button when a retry makes sense, and a click runs the listener
 * given at construction.
 */
package com.baidu.tbadk.pageview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tieba.R;

/**
 * A network error over the page: a tip and a retry button.
 */
public class NetRefreshView extends PageView {
    private final TextView tip;
    private final Button refreshButton;

    public NetRefreshView(Context context, View.OnClickListener onRefresh) {
        super(new LinearLayout(context));
        LinearLayout layout = (LinearLayout) rootView;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tip = new TextView(context);
        layout.addView(tip);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.refresh);
        refreshButton.setVisibility(View.GONE);
        refreshButton.setOnClickListener(onRefresh);
        layout.addView(refreshButton);
    }

    public void setMarginTop(int marginTop) {
        // Padding, not a margin, so the offset sits inside the full-size layout.
        rootView.setPadding(0, marginTop, 0, 0);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }

    public void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
    }
}
