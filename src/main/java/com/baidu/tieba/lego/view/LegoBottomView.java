/*
 * Bottom overlay that holds bound cards and hides while its list scrolls. onScrollStateChanged
 * hides it on touch scroll or fling, and on idle it posts fadeInRunnable with a one-second delay.
 * That runnable starts alphaAnimator, which makes the view visible as the fade begins. destroy and
 * setIsVideoLandscape remove any pending fade, and while the landscape flag is set, idle events
 * schedule none. isShow is a separate flag that only its setter and destroy change.
 */
package com.baidu.tieba.lego.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.baidu.tieba.lego.BottomCardHolder;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseCardView;
import com.baidu.tieba.lego.card.view.ButtonCardView;

public class LegoBottomView extends RelativeLayout implements BottomCardHolder {
    private ObjectAnimator alphaAnimator = null;
    private Runnable fadeInRunnable = null;
    private boolean isShow = false;
    private boolean isVideoLandscape = false;

    public LegoBottomView(Context context) {
        super(context);
        init();
    }

    public LegoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fades alpha 0 to 0.5 to 1 over 1000 ms; the start listener makes the view visible, since
        // scrolling left it GONE.
        this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.5f, 1.0f);
        this.alphaAnimator.setDuration(1000L);
        this.alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LegoBottomView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.fadeInRunnable = new Runnable() {
            @Override
            public void run() {
                LegoBottomView.this.alphaAnimator.start();
            }
        };
    }

    /**
     * Binds data before adding the card; button cards get a background alpha of 0.3.
     */
    public void addCard(BaseCardView card, ICardInfo info) {
        card.bindData(info);
        if (card instanceof ButtonCardView) {
            ((ButtonCardView) card).setBackgroundAlpha(0.3f);
        }
        addView(card);
    }

    /**
     * Clears both flags and removes any queued fade so it cannot start the animator later.
     */
    public void destroy() {
        this.isShow = false;
        this.isVideoLandscape = false;
        removeCallbacks(this.fadeInRunnable);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // The fade is scheduled only if the view is not already visible.
                if (getVisibility() != View.VISIBLE && !this.isVideoLandscape) {
                    // Removing before posting keeps only one pending fade, so repeated idle events
                    // restart the one-second delay.
                    removeCallbacks(this.fadeInRunnable);
                    postDelayed(this.fadeInRunnable, 1000L);
                    return;
                }
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * isShow changes only through setIsShow and destroy; scrolling never touches it.
     */
    public boolean isShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setIsVideoLandscape(boolean isVideoLandscape) {
        // Any pending fade is cancelled before the flag is stored.
        removeCallbacks(this.fadeInRunnable);
        this.isVideoLandscape = isVideoLandscape;
    }
}
