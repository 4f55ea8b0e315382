/*
 * Builds a tab page from a header controller, a "more" tag popup and a ViewPager whose pages are
 * ListViews over per-tab CardListAdapters. Loading starts with loadFirstPage(), whose reply
 * reaches onDataLoaded() with isChannelGroup set. The parsed tabs go to the tab listener rather
 * than straight into the pager; only setTabs() fills the per-tab lists. loadTab() asks the card
 * listener for each tab once, later replies for that page id fill its adapter, and a failure
 * clears the tab's loaded flag so it can be asked for again.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.LegoCardListener;
import com.baidu.tieba.lego.LegoTabListener;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.CardListAdapter;
import com.baidu.tieba.lego.data.LegoNaviItem;
import com.baidu.tieba.lego.data.LegoPageInfo;
import com.baidu.tieba.lego.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tbclient.Lego.DataRes;

/**
 * The tabs of a tab page: a header (sliding tabs and a "more" arrow with a tag grid) over a pager
 * with one card list per tab. The first page's info gives the titles, the navigation items and
 * the tabs; each tab's cards load when the tab is shown.
 */
public class ScrollFragmentTabHost extends LinearLayout {
    private final TabMoreController tabMoreController;
    private final ViewPager viewPager;
    private final MoreTagPopup moreTagPopup;
    /**
     * tabs, tabCards and tabLoaded are parallel lists indexed by tab position; setTabs() rebuilds
     * all three together, so their sizes stay equal.
     */
    private final List<LegoPageInfo> tabs = new ArrayList<>();
    private final List<CardListAdapter> tabCards = new ArrayList<>();
    private final List<Boolean> tabLoaded = new ArrayList<>();
    private LegoCardListener cardListener;
    private LegoTabListener tabListener;
    /**
     * True from loadFirstPage() until the first page's reply arrives, so needLoad() does not ask
     * twice.
     */
    private boolean firstPageLoading;
    /**
     * The raw page_info string last handed to the tab listener; an identical reply, such as a
     * network copy of the cached page, is ignored.
     */
    private String shownPageInfo;
    /**
     * The item the pager jumps to in setTabs(); it is separate from the select position passed to
     * the header.
     */
    private int firstPosition;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ListView is built each time the pager creates a page, and destroyItem()
            // removes it. The adapter in tabCards outlives the view, so a tab's cards survive its
            // page leaving the pager.
            ListView list = new ListView(getContext());
            list.setDivider(null);
            SkinManager.setBackgroundColor(list, R.color.cp_bg_line_d);
            list.setAdapter(tabCards.get(position));
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    public ScrollFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lego_tab_host, this, true);
        tabMoreController = new TabMoreController(context, findViewById(R.id.lego_tab_header));
        viewPager = findViewById(R.id.lego_tab_pager);
        viewPager.setAdapter(pagerAdapter);
        moreTagPopup = new MoreTagPopup((FrameLayout) findViewById(R.id.lego_tab_content));
        // Dismissing the popup by any route collapses the header's arrow, which keeps the two in
        // step.
        moreTagPopup.setDismissListener(new MoreTagPopup.DismissListener() {
            @Override
            public void onDismissed() {
                tabMoreController.collapse();
            }
        });
        tabMoreController.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the arrow closes the popup. With no tabs yet the tap does
                // nothing, so the grid is never shown empty.
                if (moreTagPopup.isShowing()) {
                    moreTagPopup.dismiss(getContext());
                } else if (!tabs.isEmpty()) {
                    tabMoreController.expand();
                    // The grid receives one tag per tab together with the pager's current item.
                    moreTagPopup.show(getContext(), tags(), viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * Listens, for the page, to the tag chosen in its grid (2016449 with a TagInfo) and to follow
     * events.
     */
    public void setPageUniqueId(BdUniqueId uniqueId) {
        CustomMessageListener tagListener = new CustomMessageListener(2016449) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                // Only a tag chosen while this host's popup is open is acted on. It is matched to
                // a tab by name, so when two tabs share a name the first one wins.
                if (message.getData() instanceof TagInfo && moreTagPopup.isShowing()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        if (TextUtils.equals(tabs.get(i).name, ((TagInfo) message.getData()).tag_name)) {
                            setCurrentTab(i);
                            return;
                        }
                    }
                }
            }
        };
        CustomMessageListener attentionListener = new CustomMessageListener(LegoActionDispatcher.CMD_ATTENTION_CHANGED) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                for (CardListAdapter cards : tabCards) {
                    // Every tab's adapter is told of the change, whether or not its cards have
                    // loaded.
                    cards.onAttentionChanged((LegoActionDispatcher.AttentionData) message.getData());
                }
            }
        };
        // Nothing here unregisters these listeners; calling setPageUniqueId() a second time
        // registers a second pair.
        tagListener.setTag(uniqueId);
        attentionListener.setTag(uniqueId);
        MessageManager.getInstance().registerListener(tagListener);
        MessageManager.getInstance().registerListener(attentionListener);
    }

    public void setListeners(LegoCardListener cardListener, LegoTabListener tabListener) {
        this.cardListener = cardListener;
        this.tabListener = tabListener;
    }

    public boolean needLoad() {
        // True only while no tabs exist and no first-page request is pending.
        return tabs.isEmpty() && !firstPageLoading;
    }

    public void loadFirstPage(long pageId, String itemId) {
        // Set before the listener is called, because a reply delivered during that call clears it
        // again in onDataLoaded().
        firstPageLoading = true;
        tabListener.loadDefault(pageId, itemId);
    }

    public boolean hasContent() {
        return !tabs.isEmpty();
    }

    /**
     * The first page (isChannelGroup) gives the tabs, unless they show already (from the cache);
     * another is the cards of the tab with its page id.
     */
    public void onDataLoaded(boolean isChannelGroup, long pageId, String itemId, DataRes data, boolean completed, int pageType) {
        if (isChannelGroup) {
            firstPageLoading = false;
            // Comparing the raw string avoids parsing again when a reply repeats the page already
            // shown; onLoadEnd() is still reported.
            if (TextUtils.equals(data.page_info, shownPageInfo)) {
                tabListener.onLoadEnd();
                return;
            }
            shownPageInfo = data.page_info;
            // parse() never returns null: empty or malformed page_info gives an empty object,
            // which yields no tabs, no navigation items and empty titles.
            JSONObject pageInfo = parse(data.page_info);
            List<LegoPageInfo> pageTabs = new ArrayList<>();
            JSONArray tabArray = pageInfo.optJSONArray("tabs");
            // The null check is part of the loop condition, so a missing "tabs" array leaves the
            // list empty.
            for (int i = 0; tabArray != null && i < tabArray.length(); i++) {
                JSONObject tabJson = tabArray.optJSONObject(i);
                LegoPageInfo tab = new LegoPageInfo();
                tab.pageId = tabJson.optLong("page_id");
                tab.pageType = tabJson.optInt("page_type");
                tab.itemId = tabJson.optString("item_id");
                tab.params = tabJson.optString("params");
                tab.name = tabJson.optString("name");
                pageTabs.add(tab.refresh());
            }
            List<LegoNaviItem> naviItems = new ArrayList<>();
            JSONArray itemArray = pageInfo.optJSONArray("navi_items");
            for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
                LegoNaviItem item = new LegoNaviItem();
                item.name = itemArray.optJSONObject(i).optString("name");
                item.scheme = itemArray.optJSONObject(i).optString("scheme");
                naviItems.add(item);
            }
            // The tabs go only to the tab listener; the pager changes only when setTabs() is
            // called.
            tabListener.onTabsReady(pageInfo.optString("title"), pageInfo.optString("right_top_title"),
                    pageInfo.optString("right_bottom_title"), pageTabs);
            tabListener.onNaviItemsReady(naviItems);
            tabListener.onLoadEnd();
            return;
        }
        // A card reply is routed by page id to every tab that has that id, and a reply whose id
        // matches no tab is dropped. itemId, completed and pageType are not consulted.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).pageId == pageId) {
                tabCards.get(i).setCards(pageContext(), data.cards);
            }
        }
    }

    /**
     * A failure once tabs show keeps what is shown; the failed tab loads again when next chosen.
     */
    public void onLoadFailed(long pageId, String itemId, String params, int errorCode) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).pageId == pageId) {
                // Only the loaded flag changes; the adapter keeps whatever cards it already had.
                tabLoaded.set(i, false);
            }
        }
    }

    public void onCacheLoaded(long pageId, String itemId, DataRes data, boolean completed) {
        // With no tabs yet a cached reply is treated as the first page, otherwise as a tab's
        // cards. The page type passed on is always 0, and onDataLoaded() does not read it.
        onDataLoaded(tabs.isEmpty(), pageId, itemId, data, completed, 0);
    }

    public void setFirstPosition(int position) {
        this.firstPosition = position;
    }

    public void setTabs(List<LegoPageInfo> pageTabs, int selectPosition) {
        // Each tab starts with an empty adapter and a loaded flag of false.
        tabs.clear();
        tabCards.clear();
        tabLoaded.clear();
        for (LegoPageInfo tab : pageTabs) {
            tabs.add(tab);
            tabCards.add(new CardListAdapter());
            tabLoaded.add(false);
        }
        pagerAdapter.notifyDataSetChanged();
        // The pager jumps to firstPosition, not to selectPosition; selectPosition goes only to the
        // header.
        viewPager.setCurrentItem(firstPosition, false);
        // The jump above happens before the listener below is set, so it does not load that tab by
        // itself; setCurrentTab() does. Each later selection reported by the sliding tab layout
        // goes to loadTab(). Every call to setTabs() replaces this listener.
        tabMoreController.setViewPager(viewPager, selectPosition);
        ((SlidingTabLayout) findViewById(R.id.tab_widget_sliding_tab)).setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadTab(position);
            }
        });
    }

    public void setCurrentTab(int position) {
        // Loads explicitly because a jump to the item that is already current reports no page
        // selection.
        viewPager.setCurrentItem(position, false);
        loadTab(position);
    }

    private void loadTab(int position) {
        // Positions out of range are ignored. The flag is set before the request, so selecting tab
        // 2 twice sends one load; after onLoadFailed() clears it for that page id, the next
        // selection sends another.
        if (position >= 0 && position < tabs.size() && !tabLoaded.get(position)) {
            tabLoaded.set(position, true);
            LegoPageInfo tab = tabs.get(position);
            cardListener.load(tab.pageType, tab.pageId, tab.itemId, tab.params);
        }
    }

    public void onChangeSkinType(int skinType) {
        tabMoreController.onChangeSkinType(skinType);
        // Only the pages the pager currently holds are recoloured; pages built later get the
        // colour in instantiateItem().
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            SkinManager.setBackgroundColor(viewPager.getChildAt(i), R.color.cp_bg_line_d);
        }
        for (CardListAdapter cards : tabCards) {
            cards.changeSkin(skinType);
        }
    }

    /**
     * One TagInfo per tab, in tab order, so a tag's list index equals its tab's pager position.
     */
    private List<TagInfo> tags() {
        List<TagInfo> tags = new ArrayList<>();
        for (LegoPageInfo tab : tabs) {
            TagInfo tag = new TagInfo();
            tag.tag_name = tab.name;
            tags.add(tag);
        }
        return tags;
    }

    private TbPageContext<?> pageContext() {
        // Assumes the view's context is a BaseFragmentActivity; any other context makes the cast
        // throw ClassCastException.
        return ((BaseFragmentActivity) getContext()).getPageContext();
    }

    private static JSONObject parse(String json) {
        try {
            // Null or empty input becomes "{}", and any parse failure falls back to an empty
            // object, so callers never see null or an exception.
            return new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
