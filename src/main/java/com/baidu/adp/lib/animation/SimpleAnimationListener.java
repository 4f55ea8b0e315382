/*
 * Adapts Animation.AnimationListener: start and repeat are ignored, and the end is forwarded to
 * onAnimationFinished, which subclasses override to act when the animation is done.
 */
package com.baidu.adp.lib.animation;

import android.view.animation.Animation;

/**
 * An animation listener that only cares about the end: onAnimationFinished runs when the
 * animation ends.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Subclasses should override onAnimationFinished rather than this method, so that the
        // forwarding stays in place.
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationFinished(Animation animation) {
    }
}
