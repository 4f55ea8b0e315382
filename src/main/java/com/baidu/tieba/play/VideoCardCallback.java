/*
 * Page lifecycle events that an owner forwards to its video cards.
 */
package com.baidu.tieba.play;

/**
 * A video card told of its page being shown, hidden or destroyed.
 */
public interface VideoCardCallback {
    void onPageHide();

    void onPageShow();

    void onPageDestroy();
}
