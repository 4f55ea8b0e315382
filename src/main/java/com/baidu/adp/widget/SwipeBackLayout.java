/*
 * Holds only the control contract: an implementer switches swipe-back off while a child handles
 * its own drag, and back on afterwards.
 */
package com.baidu.adp.widget;

/**
 * Swipe-back of a page: a swipe from the left edge closes it.
 */
public class SwipeBackLayout {
    /**
     * Turns a page's swipe-back on and off, for views whose own drags must not close the page.
     */
    public interface SwipeControlInterface {
        void enableSwipeBack();

        void disableSwipeBack();
    }
}
