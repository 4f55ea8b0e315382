/*
 * Clips the picture to an outline that its provider builds from the current flag and radius each
 * time the outline is asked for. The setters store the value and invalidate the outline, so the
 * new shape applies at the next draw. With no radius set, the corners are square.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.baidu.tbadk.widget.TbImageView;

/**
 * A user's or forum's head picture: round, or square with rounded corners of the given radius.
 */
public class HeadImageView extends TbImageView {
    private boolean isRound;
    private int radius;

    public HeadImageView(Context context) {
        super(context);
        init();
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Without clipping to the outline, the shape would only affect shadows, not the drawn
        // picture.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (isRound) {
                    // Uses the view's current size, so the oval follows any resize.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            }
        });
    }

    public boolean isRound() {
        return isRound;
    }

    public void setIsRound(boolean isRound) {
        this.isRound = isRound;
        invalidateOutline();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }

    /**
     * Animated pictures show their first frame here.
     */
    public void setGifIconSupport(boolean support) {
    }
}
