/*
 * Holds the view holder base class that type adapters use.
 */
package com.baidu.adp.widget.ListView;

import android.view.View;

public class TypeAdapter {
    /**
     * Holds an item's views; the item view carries its holder as its tag.
     */
    public static class ViewHolder {
        private final View view;

        public ViewHolder(View view) {
            this.view = view;
            // Setting the tag lets a recycled view hand back its holder through getTag; it
            // replaces any tag the view had before.
            view.setTag(this);
        }

        public View getView() {
            return view;
        }
    }
}
