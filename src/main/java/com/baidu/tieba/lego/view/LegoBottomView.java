package com.baidu.tieba.lego.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.baidu.tieba.lego.BottomCardHolder;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseCardView;
import com.baidu.tieba.lego.card.view.ButtonCardView;

/**
 * Hides itself while the list scrolls and fades back in one second after scrolling stops, unless a
 * landscape video is flagged.
 */
public class LegoBottomView extends RelativeLayout implements BottomCardHolder {
    private ObjectAnimator alphaAnimator = null;
    private Runnable hideRunnable = null;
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
        // Fades alpha from 0 to 1 over 1000 ms. The view is made visible when the animation
        // starts, so the fade is seen from alpha 0.
        this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.5f, 1.0f);
        this.alphaAnimator.setDuration(1000L);
        this.alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LegoBottomView.this.setVisibility(0);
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
        this.hideRunnable = new Runnable() {
            @Override
            public void run() {
                LegoBottomView.this.alphaAnimator.start();
            }
        };
    }

    public void addCard(BaseCardView card, ICardInfo info) {
        card.bindData(info);
        if (card instanceof ButtonCardView) {
            ((ButtonCardView) card).setBackgroundAlpha(0.3f);
        }
        addView(card);
    }

    /**
     * Resets both flags and drops any pending fade-in.
     */
    public void destory() {
        this.isShow = false;
        this.isVideoLandscape = false;
        removeCallbacks(this.hideRunnable);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // AbsListView states: 0 is idle, 1 is touch scroll, 2 is fling. The fade is
                // scheduled only if the view is not already visible.
                if (getVisibility() != 0 && !this.isVideoLandscape) {
                    // Removing first means repeated idle events restart the one-second wait
                    // instead of queuing several fades.
                    removeCallbacks(this.hideRunnable);
                    postDelayed(this.hideRunnable, 1000L);
                    return;
                }
                return;
            case 1:
            case 2:
                setVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * isShow changes only through setIsShow and destory; scrolling never touches it.
     */
    public boolean isShow() {
        return this.isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setIsVideoLandscape(boolean isVideoLandscape) {
        // Drops a pending fade so one queued before this call cannot run afterwards.
        removeCallbacks(this.hideRunnable);
        this.isVideoLandscape = isVideoLandscape;
    }
}
