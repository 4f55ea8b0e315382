/*
 * Maps each item type to one page adapter and builds a fresh page view for each position from its
 * item's type. setDatas copies the list and notifies the pager. Because every page reports
 * POSITION_NONE, the pager then destroys and rebuilds all pages.
 */
package com.baidu.tbadk.core.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.ListItem;
import com.baidu.adp.widget.ListView.TypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pager of list items; each page is drawn by the item adapter of its item's type. New data
 * rebuilds every page.
 */
public class BdBaseViewPagerAdapter extends PagerAdapter {
    /**
     * Holds a page's views; the page view carries its holder as its tag.
     */
    public static class ViewHolder extends TypeAdapter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    private final Map<BdUniqueId, ViewPagerItemAdapter<?, ?>> adapters = new HashMap<>();
    private List<ListItem> items = new ArrayList<>();

    public void addAdapter(ViewPagerItemAdapter<?, ?> adapter) {
        // One adapter per type: adding another for the same type replaces the first.
        adapters.put(adapter.getType(), adapter);
    }

    public void setDatas(List<ListItem> items) {
        // A copy, so later changes to the caller's list show only after another setDatas.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListItem item = items.get(position);
        // The adapter for the item's type must have been added; otherwise get returns null and
        // this throws.
        View view = adapters.get(item.getType()).getView(container, item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key handed to the pager is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
