/*
 * Sizes itself from the dot drawable: count dots with a gap of one dot width between them, plus
 * padding. Every dot is drawn with the drawable, and the selector is drawn at the dot's size with
 * the same spacing, so at a whole position it covers one dot exactly. Setters store the value and
 * redraw; those that change the size also request a new layout.
 */
package com.baidu.adp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, one dot wide apart: every dot drawn with the drawable, the selector drawn over
 * them at the position, which is fractional while a page scrolls.
 */
public class IndicatorView extends View {
    private Drawable drawable;
    private Drawable selector;
    private int count;
    private float position;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        requestLayout();
        invalidate();
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
        // The selector takes the dot's size and doesn't affect layout, so only a redraw is needed.
        invalidate();
    }

    public void setCount(int count) {
        // A negative count becomes 0, which measures to zero width and draws nothing.
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setPosition(float position) {
        // The position is not clamped: a value outside 0 to count - 1 draws the selector beyond
        // the dots.
        this.position = position;
        invalidate();
    }

    public float getPosition() {
        return position;
    }

    private int dotWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots 10px wide give dot, gap, dot, gap, dot: (2*3-1)*10 = 50.
        int width = count == 0 ? 0 : (2 * count - 1) * dotWidth();
        int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // resolveSize keeps the result within the parent's exact or at-most limits.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int dot = dotWidth();
        int top = getPaddingTop();
        int bottom = top + drawable.getIntrinsicHeight();
        for (int i = 0; i < count; i++) {
            // Dot i starts 2*dot*i after the left padding: with 10px dots that is 0, 20, 40.
            int left = getPaddingLeft() + 2 * dot * i;
            drawable.setBounds(left, top, left + dot, bottom);
            drawable.draw(canvas);
        }
        if (selector != null && count > 0) {
            // For example, with dot 10 and position 1.5, left is 30, halfway between dot 1 at 20
            // and dot 2 at 40; rounding keeps the bounds on whole pixels.
            int left = getPaddingLeft() + Math.round(2 * dot * position);
            selector.setBounds(left, top, left + dot, bottom);
            selector.draw(canvas);
        }
    }
}
