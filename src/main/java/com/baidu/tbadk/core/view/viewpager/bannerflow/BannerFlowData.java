/*
 * Every banner page reports the same type, generated once per process, so one page adapter
 * registered under TYPE draws them all.
 */
package com.baidu.tbadk.core.view.viewpager.bannerflow;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.widget.ListView.ListItem;

/**
 * A banner page: the picture it shows and the data a click on it is about.
 */
public abstract class BannerFlowData implements ListItem {
    public static final BdUniqueId TYPE = BdUniqueId.gen();

    public abstract String getImageUrl();

    public abstract Object getItemData();

    @Override
    public BdUniqueId getType() {
        return TYPE;
    }
}
