/*
 * Sets a click listener on a page view that forwards that page's holder and data. The listener
 * field is read on each click, so a listener set after bind still gets clicks, and with none set a
 * click is ignored.
 */
package com.baidu.tbadk.core.view.viewpager;

import android.view.View;

/**
 * Reports clicks on pager pages, with the page's holder and data, to the listener set at the time
 * of the click.
 */
public class PagerItemClickHelper<D, H> {
    public interface OnItemClickListener<D, H> {
        void onItemClick(H holder, D data);
    }

    private OnItemClickListener<D, H> listener;

    public void setOnItemClickListener(OnItemClickListener<D, H> listener) {
        this.listener = listener;
    }

    public void bind(View view, H holder, D data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, data);
                }
            }
        });
    }
}
