/*
 * Holds one root view that subclasses fill. attachView adds it to a page's container, and
 * detachView removes it. The container must be a ViewGroup, because both methods cast it.
 */
package com.baidu.tbadk.pageview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view shown over a page's content (loading, network error) while it is attached to the page's
 * root view group.
 */
public abstract class PageView {
    protected final View rootView;

    protected PageView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Shows the view over the container; unless touchAble, it takes the touches meant for what
     * is under it.
     */
    public void attachView(View container, boolean touchAble) {
        rootView.setClickable(!touchAble);
        // Adding a view that already has a parent throws, so a repeat attach only updates
        // clickability.
        if (rootView.getParent() == null) {
            ((ViewGroup) container).addView(rootView);
        }
    }

    public void detachView(View container) {
        ((ViewGroup) container).removeView(rootView);
    }
}
