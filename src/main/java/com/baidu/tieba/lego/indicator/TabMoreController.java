/*
 * Wires up a tab bar found inside a parent view: a SlidingTabLayout, an image button that opens
 * more tabs, and a switch text view. expand and collapse fade the switch view in or out and swap
 * the button's arrow icon. isCollapsed remembers which arrow onChangeSkinType should draw again.
 * The switch view's visibility and clickability are settled when its fade finishes, through one
 * listener shared by both animations. Pager setup and skin changes are forwarded to the tab
 * layout.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adp.lib.animation.SimpleAnimationListener;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

public class TabMoreController {
    private View rootView;
    private TextView switchView;
    private ImageView moreView;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Starts true, matching the down arrow of the collapsed state.
     */
    private boolean isCollapsed = true;
    private Context mContext;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Shared by both animations and told apart by identity. After fading in, switchView ends
     * visible and clickable; after fading out, it ends gone and not clickable.
     */
    private SimpleAnimationListener animationListener = new SimpleAnimationListener() {
        public void onAnimationFinished(Animation animation) {
            if (switchView != null) {
                if (animation == inAnimation) {
                    switchView.setVisibility(View.VISIBLE);
                    switchView.setClickable(true);
                } else if (animation == outAnimation) {
                    switchView.setVisibility(View.GONE);
                    switchView.setClickable(false);
                }
            }
        }
    };

    /**
     * Any lookup may yield null; switchView and slidingTabLayout are checked before each use.
     */
    public TabMoreController(Context context, View parent) {
        rootView = parent;
        mContext = context;
        switchView = (TextView) parent.findViewById(R.id.tab_widget_switch);
        moreView = (ImageView) parent.findViewById(R.id.tab_widget_more);
        slidingTabLayout = (SlidingTabLayout) parent.findViewById(R.id.tab_widget_sliding_tab);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        if (moreView != null) {
            moreView.setOnClickListener(listener);
        }
    }

    public void setViewPager(ViewPager viewPager, int selectPosition) {
        if (slidingTabLayout != null) {
            slidingTabLayout.setViewPager(viewPager, selectPosition);
        }
    }

    public void onChangeSkinType(int skinType) {
        SkinManager.setBackgroundColor(rootView, R.color.cp_bg_line_e);
        SkinManager.setBackgroundColor(switchView, R.color.cp_bg_line_e);
        SkinManager.setViewTextColor(switchView, R.color.cp_cont_f, 1);
        if (isCollapsed) {
            SkinManager.setImageResource(moreView, R.drawable.lego_icon_triangle_down_normal);
        } else {
            SkinManager.setImageResource(moreView, R.drawable.lego_icon_triangle_up_normal);
        }
        SkinManager.setBackgroundResource(moreView, R.drawable.lego_btn_more_selector);
        if (slidingTabLayout != null) {
            slidingTabLayout.onChangeSkinType(skinType);
        }
    }

    public void expand() {
        isCollapsed = false;
        if (switchView != null) {
            // Cancels any fade still running before the new one starts.
            switchView.clearAnimation();
            // Made visible before the fade starts, so the fade-in can be seen.
            switchView.setVisibility(View.VISIBLE);
            switchView.startAnimation(getInAnimation());
        }
        SkinManager.setImageResource(moreView, R.drawable.lego_icon_triangle_up_normal);
    }

    public void collapse() {
        isCollapsed = true;
        if (switchView != null) {
            switchView.clearAnimation();
            // The view stays visible while fading out and is hidden by the listener when the fade
            // finishes.
            switchView.startAnimation(getOutAnimation());
        }
        SkinManager.setImageResource(moreView, R.drawable.lego_icon_triangle_down_normal);
    }

    /**
     * Loaded lazily from mContext and reused, so the listener's identity checks match the instance
     * that was started.
     */
    private Animation getInAnimation() {
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            inAnimation.setAnimationListener(animationListener);
        }
        return inAnimation;
    }

    private Animation getOutAnimation() {
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
            outAnimation.setAnimationListener(animationListener);
        }
        return outAnimation;
    }
}
