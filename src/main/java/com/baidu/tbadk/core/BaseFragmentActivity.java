/*
 * Lazily creates its page context, with itself as both page and activity, and routes listeners
 * through it; on destroy it unregisters them and drops pending requests by that id. onResume
 * compares the app's skin with the last one applied and calls onChangeSkinType only on a change.
 * dispatchTouchEvent sees every touch before the views do, which it uses to detect the swipe from
 * the left edge.
 */
package com.baidu.tbadk.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.tbadk.TbPageContext;

/**
 * The app's activities: a page context whose listeners and requests go with the activity, the
 * skin applied on resume, an immersive (full-screen) style, and swipe-back: a drag from the left
 * edge over a third of the width closes the page while it is enabled.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private TbPageContext<BaseFragmentActivity> pageContext;
    private boolean hideStatusImmersive;
    private boolean swipeBackEnabled = true;
    /**
     * -1 means no swipe is in progress; otherwise it holds the x where a down touch began near the
     * edge.
     */
    private float swipeStartX = -1;
    /**
     * Starts at -1, so the first onResume applies the skin unless the app's skin type is -1.
     */
    private int skinType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags must be set before the content is created, so setHideStatusImmersiveStyle
        // only works if called before this point.
        if (hideStatusImmersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    public TbPageContext<BaseFragmentActivity> getPageContext() {
        if (pageContext == null) {
            pageContext = new TbPageContext<>(this, this);
        }
        return pageContext;
    }

    public void registerListener(MessageListener<?> listener) {
        getPageContext().registerListener(listener);
    }

    /**
     * Called before onCreate: the page hides the status bar.
     */
    public void setHideStatusImmersiveStyle(boolean hide) {
        this.hideStatusImmersive = hide;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = getWindow().getDecorView().getWidth();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, on a 1080px wide window a swipe starts only for a down touch with x
            // below 54, a twentieth of the width.
            swipeStartX = swipeBackEnabled && event.getX() < width / 20f ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
            // The up must land more than 360px, a third of the width, right of the start; the
            // moves in between are not checked, and disabling swipe-back in mid-drag cancels the
            // swipe.
            if (swipeBackEnabled && event.getX() - swipeStartX > width / 3f) {
                finish();
                // Returning true consumes the up, so the views never receive it.
                return true;
            }
        }
        // Every other event, including the down and the moves of a swipe, still reaches the views.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int currentSkin = TbadkCoreApplication.getInst().getSkinType();
        if (currentSkin != skinType) {
            skinType = currentSkin;
            onChangeSkinType(currentSkin);
        }
    }

    /**
     * Recolours the page for the skin; called on resume when the skin changed.
     */
    protected void onChangeSkinType(int skinType) {
    }

    /**
     * Closes the page with the app's closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        // Must come right after finish to replace the exit transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // getPageContext makes a context if none exists, so this call never gets null; a new id
        // matches nothing.
        MessageManager.getInstance().unRegisterListener(getPageContext().getUniqueId());
        MessageManager.getInstance().removeMessage(getPageContext().getUniqueId());
        super.onDestroy();
    }
}
