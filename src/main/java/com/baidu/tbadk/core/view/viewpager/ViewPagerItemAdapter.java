/*
 * BdBaseViewPagerAdapter calls getView, which makes a holder, lets the subclass bind the data and
 * hands the chosen view to a click helper shared by all of this adapter's pages. Holders are never
 * reused: each page gets a new one.
 */
package com.baidu.tbadk.core.view.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;

/**
 * Draws the pager pages of one item type: a new holder per page, bound to the page's data. A click
 * on a page goes to the item click listener.
 */
public abstract class ViewPagerItemAdapter<D, H extends BdBaseViewPagerAdapter.ViewHolder> {
    private final BdUniqueId type;
    private final PagerItemClickHelper<D, H> clickHelper = new PagerItemClickHelper<>();

    /**
     * The context is the subclasses' to build their views with.
     */
    public ViewPagerItemAdapter(Context context, BdUniqueId type) {
        this.type = type;
    }

    public BdUniqueId getType() {
        return type;
    }

    public void setOnItemClickListener(PagerItemClickHelper.OnItemClickListener<D, H> listener) {
        clickHelper.setOnItemClickListener(listener);
    }

    public abstract BdBaseViewPagerAdapter.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * Shows data in holder; returns the page view, or null for the holder's view.
     */
    protected abstract View bindView(ViewGroup parent, H holder, D data);

    @SuppressWarnings("unchecked")
    public View getView(ViewGroup parent, Object item) {
        // The casts are unchecked, so a holder or item of the wrong type fails only where the
        // subclass uses it.
        H holder = (H) createViewHolder(parent);
        D data = (D) item;
        View view = bindView(parent, holder, data);
        if (view == null) {
            view = holder.getView();
        }
        // Binding sets the view's click listener, replacing any listener the subclass set on that
        // same view.
        clickHelper.bind(view, holder, data);
        return view;
    }
}
