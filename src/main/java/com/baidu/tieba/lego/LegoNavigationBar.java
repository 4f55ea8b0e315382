/*
 * Binds the navigation bar's views once, in the constructor, and then lets the page fill them in
 * with a title, a two-line title or a row of text items. The back button gets the activity's
 * backClickListener at construction, so that listener must already exist. setNaviItems rebuilds
 * the item row from scratch on each call.
 */
package com.baidu.tieba.lego;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.activity.LegoListActivity;
import com.baidu.tieba.lego.data.LegoNaviItem;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.List;

/**
 * The navigation bar of a lego page: its back button closes the page; a title of one or two lines;
 * items on the right that open their schemes.
 */
public class LegoNavigationBar {
    public final NavigationBar mNavigationBar;
    public final View backButton;
    private final TextView title;
    private final LinearLayout items;
    private final LegoListActivity activity;

    public LegoNavigationBar(LegoListActivity activity) {
        this.activity = activity;
        // Views are looked up through the activity, so its content view must be set before this
        // runs.
        this.mNavigationBar = activity.findViewById(R.id.lego_navigation_bar);
        this.backButton = mNavigationBar.findViewById(R.id.navigation_back);
        this.title = mNavigationBar.findViewById(R.id.navigation_title);
        this.items = mNavigationBar.findViewById(R.id.navigation_items);
        // Read once here; replacing the activity's listener later does not reach the button.
        this.backButton.setOnClickListener(activity.backClickListener);
    }

    public void hide() {
        mNavigationBar.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDoubleTitle(String top, String bottom) {
        // Both lines share one TextView and are split by a newline, e.g. "A" and "B" show as A
        // above B.
        title.setText(top + "\n" + bottom);
    }

    public void setNaviItems(List<LegoNaviItem> naviItems) {
        // Old items are removed first, so a second call replaces the row instead of appending; an
        // empty list leaves the row empty.
        items.removeAllViews();
        for (LegoNaviItem item : naviItems) {
            TextView itemView = new TextView(activity);
            itemView.setText(item.name);
            SkinManager.setViewTextColor(itemView, R.color.cp_cont_b);
            // Only right padding is set, so the ds24 gap separates neighbouring items.
            itemView.setPadding(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.ds24), 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click opens that item's own scheme in the page context.
                    SchemeRouter.openScheme(activity.getPageContext(), item.scheme);
                }
            });
            items.addView(itemView);
        }
    }
}
