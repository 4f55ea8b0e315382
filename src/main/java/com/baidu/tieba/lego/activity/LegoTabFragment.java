/*
 * Shows a tabbed lego page. A ScrollFragmentTabHost holds the tabs, and a LegoPageModel created
 * through LegoModelProvider loads their data. The tab host asks for loads through two listeners,
 * and the model's callbacks send results back to the tab host while switching the loading and
 * network-error views. Tab-ready callbacks set the titles, navigation items and selected tab on
 * the shared navigation bar. The model and the tab host are created in onActivityCreated;
 * onPrimary starts the first-page load only once the tab host exists.
 */
package com.baidu.tieba.lego.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.core.BaseFragment;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.pageview.LoadingView;
import com.baidu.tbadk.pageview.NetRefreshView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.data.LegoNaviItem;
import com.baidu.tieba.lego.data.LegoPageInfo;
import com.baidu.tieba.lego.LegoTabListener;
import com.baidu.tieba.lego.provider.LegoModelProvider;
import com.baidu.tieba.lego.LegoCardListener;
import com.baidu.tieba.lego.indicator.ScrollFragmentTabHost;
import com.baidu.tieba.lego.LegoNavigationBar;
import com.baidu.tieba.lego.model.LegoPageModel;
import com.baidu.tieba.lego.model.LegoPageModelCallback;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

import tbclient.Lego.DataRes;

public class LegoTabFragment extends BaseFragment {
    private LegoPageModel dataModel;
    private LoadingView loadingView;
    LegoNavigationBar navigationBar;
    private NetRefreshView refreshView;
    private ScrollFragmentTabHost tabHost;
    private String title;
    private String firstTitle;
    private String secondTitle;
    private long pageId;
    private String itemId;
    /**
     * Filled in place by onNaviItemsReady and pushed to the navigation bar again whenever the
     * refresh message arrives.
     */
    List<LegoNaviItem> naviItems = new ArrayList();
    /**
     * Card requests pass 2 as the model's first load argument; tab requests in tabListener pass 1.
     */
    private LegoCardListener cardListener = new LegoCardListener() {
        @Override
        public void load(int pageType, long pageId, String itemId, String params) {
            LegoTabFragment.this.dataModel.load(2, pageId, itemId, pageType, params);
        }

        @Override
        public void refresh(long pageId, String itemId) {
            LegoTabFragment.this.dataModel.refresh(pageId, itemId);
        }
    };
    private LegoTabListener tabListener = new LegoTabListener() {
        @Override
        public void loadDefault(long pageId, String itemId) {
            // The default load uses page type 1 and empty params, the same request the retry
            // button sends.
            LegoTabFragment.this.dataModel.load(1, pageId, itemId, 1, "");
        }

        @Override
        public void load(long pageId, String itemId, int pageType, String params) {
            LegoTabFragment.this.dataModel.load(1, pageId, itemId, pageType, params);
        }

        @Override
        public void onTabsReady(String topTitle, String rightTopTitle, String rightBottomTitle, List<LegoPageInfo> data) {
            // The titles are stored before updateTitle runs, so the refresh listener can re-apply
            // them later.
            LegoTabFragment.this.title = topTitle;
            LegoTabFragment.this.firstTitle = rightTopTitle;
            LegoTabFragment.this.secondTitle = rightBottomTitle;
            LegoTabFragment.this.updateTitle();
            LegoTabFragment.this.setupTabs(data);
        }

        @Override
        public void onNaviItemsReady(List<LegoNaviItem> naviItems) {
            // The list is cleared and refilled rather than replaced. A null or empty input leaves
            // it empty, which clears the bar's items.
            if (LegoTabFragment.this.naviItems == null) {
                LegoTabFragment.this.naviItems = new ArrayList();
            } else {
                LegoTabFragment.this.naviItems.clear();
            }
            if (naviItems != null && naviItems.size() > 0) {
                LegoTabFragment.this.naviItems.addAll(naviItems);
            }
            LegoTabFragment.this.updateNaviItems();
        }

        @Override
        public void onLoadEnd() {
            LegoTabFragment.this.hideLoading(LegoTabFragment.this.getView());
        }
    };
    /**
     * Registered in onCreate. Each message re-applies the stored titles and navigation items to
     * the navigation bar.
     */
    private CustomMessageListener refreshListener = new CustomMessageListener(2016449) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responseMessage) {
            LegoTabFragment.this.updateTitle();
            LegoTabFragment.this.updateNaviItems();
        }
    };

    public void setNavigationBar(LegoNavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The double title needs both right-side titles non-empty. For example, first "A" with second
     * "" falls back to the single top title.
     */
    private void updateTitle() {
        if (this.navigationBar != null) {
            if (!TextUtils.isEmpty(this.firstTitle) && !TextUtils.isEmpty(this.secondTitle)) {
                this.navigationBar.setDoubleTitle(this.firstTitle, this.secondTitle);
            } else {
                this.navigationBar.setTitle(this.title);
            }
        }
    }

    private void updateNaviItems() {
        if (this.navigationBar != null) {
            this.navigationBar.setNaviItems(this.naviItems);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager attaches the returned view
        // to the container.
        View rootView = inflater.inflate(R.layout.lego_tab_control, null);
        rootView.setDrawingCacheEnabled(false);
        return rootView;
    }

    @Override
    public void onPrimary() {
        super.onPrimary();
        // The first page loads only while this fragment is primary, the tab host exists and
        // reports needLoad. The loading view is then offset by the ds360 dimension.
        if (isPrimary() && this.tabHost != null && this.tabHost.needLoad()) {
            this.tabHost.loadFirstPage(this.pageId, this.itemId);
            showLoading(getView(), false, getResources().getDimensionPixelSize(R.dimen.ds360));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDataModel();
        // The tab host is looked up after initDataModel, so the listeners it receives can reach
        // the model as soon as it calls them.
        this.tabHost = (ScrollFragmentTabHost) getView().findViewById(R.id.lego_tab_host);
        this.tabHost.setPageUniqueId(getUniqueId());
        this.tabHost.setListeners(this.cardListener, this.tabListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerListener(this.refreshListener);
    }

    private void initDataModel() {
        this.dataModel = LegoModelProvider.getInstance().createModel(getPageContext(), getUniqueId());
        this.dataModel.setCallback(new LegoPageModelCallback() {
            @Override
            public void onLoadSuccess(boolean isChannelGroup, Message data, boolean completed, long pageId, String itemId, int pageType) {
                LegoTabFragment.this.updateTitle();
                if (isChannelGroup) {
                    LegoTabFragment.this.hideLoading(LegoTabFragment.this.getView());
                }
                DataRes dataRes = (DataRes) data;
                if (isChannelGroup && !LegoTabFragment.this.tabHost.hasContent() && (dataRes == null || dataRes.cards == null)) {
                    if (LegoTabFragment.this.getPageContext() != null && LegoTabFragment.this.getPageContext().getResources() != null) {
                        LegoTabFragment.this.showNetRefreshView(LegoTabFragment.this.getView(), LegoTabFragment.this.getPageContext().getResources().getString(R.string.neterror), false);
                        return;
                    }
                    return;
                }
                LegoTabFragment.this.tabHost.onDataLoaded(isChannelGroup, pageId, itemId, dataRes, completed, pageType);
            }

            @Override
            public void onLoadFailed(long pageId, String itemId, String params, int errorCode) {
                LegoTabFragment.this.hideLoading(LegoTabFragment.this.getView());
                if (!LegoTabFragment.this.tabHost.hasContent()) {
                    if (LegoTabFragment.this.getPageContext() != null && LegoTabFragment.this.getPageContext().getResources() != null) {
                        LegoTabFragment.this.showNetRefreshView(LegoTabFragment.this.getView(), LegoTabFragment.this.getPageContext().getResources().getString(R.string.net_error_text, params, errorCode), false);
                        return;
                    }
                    return;
                }
                LegoTabFragment.this.tabHost.onLoadFailed(pageId, itemId, params, errorCode);
            }

            @Override
            public void onCacheLoaded(long pageId, String itemId, Message data, boolean completed) {
                LegoTabFragment.this.hideLoading(LegoTabFragment.this.getView());
                LegoTabFragment.this.tabHost.onCacheLoaded(pageId, itemId, (DataRes) data, completed);
            }
        });
    }

    /**
     * Selects the tab whose pageId matches this fragment's pageId, or index 0 when none does. For
     * example, page ids 10, 20, 30 with pageId 20 give index 1, and pageId 40 gives 0. The same
     * index is used for the first position, for the tab setup and as the current tab. With no tabs
     * or no tab host, nothing changes.
     */
    private void setupTabs(List<LegoPageInfo> tabs) {
        int tabCount = ListUtils.getCount(tabs);
        if (tabCount > 0 && this.tabHost != null) {
            int selectIndex = 0;
            int i = 0;
            while (true) {
                if (i >= tabCount) {
                    break;
                } else if (tabs.get(i).pageId != this.pageId) {
                    i++;
                } else {
                    selectIndex = i;
                    break;
                }
            }
            this.tabHost.setFirstPosition(selectIndex);
            this.tabHost.setTabs(tabs, selectIndex);
            this.tabHost.setCurrentTab(selectIndex);
        }
    }

    /**
     * An existing loading view is reattached rather than rebuilt. A negative yDelta builds it
     * without an offset, and the skin is applied only when it is created.
     */
    private void showLoading(View container, boolean touchAble, int yDelta) {
        if (this.loadingView == null) {
            if (yDelta < 0) {
                this.loadingView = new LoadingView(getActivity());
            } else {
                this.loadingView = new LoadingView(getActivity(), yDelta);
            }
            this.loadingView.onChangeSkinType();
        }
        this.loadingView.attachView(container, touchAble);
    }

    /**
     * Dropping the reference makes the next showLoading build a fresh loading view.
     */
    private void hideLoading(View container) {
        if (this.loadingView != null) {
            this.loadingView.detachView(container);
            this.loadingView = null;
        }
    }

    /**
     * The retry view is built once and then reused, and gets the ds160 top margin each time. A
     * retry click does nothing without a data model. Otherwise it reloads the default page (page
     * type 1, empty params), removes this view and shows the loading view.
     */
    public void showNetRefreshView(View container, String tip, boolean showSwitch) {
        if (this.refreshView == null) {
            this.refreshView = new NetRefreshView(getPageContext().getPageActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LegoTabFragment.this.dataModel != null) {
                        LegoTabFragment.this.dataModel.load(1, LegoTabFragment.this.pageId, LegoTabFragment.this.itemId, 1, "");
                        LegoTabFragment.this.hideNetRefreshView();
                        LegoTabFragment.this.showLoading(LegoTabFragment.this.getView(), false, LegoTabFragment.this.getResources().getDimensionPixelSize(R.dimen.ds360));
                    }
                }
            });
        }
        this.refreshView.setMarginTop(getResources().getDimensionPixelSize(R.dimen.ds160));
        this.refreshView.setTipText(tip);
        this.refreshView.attachView(container, showSwitch);
        this.refreshView.showRefreshButton();
    }

    /**
     * Nulling the reference makes the next showNetRefreshView build a new view with a new click
     * listener.
     */
    private void hideNetRefreshView() {
        if (this.refreshView != null) {
            this.refreshView.detachView(getView());
            this.refreshView = null;
        }
    }

    @Override
    public void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        if (this.tabHost != null) {
            this.tabHost.onChangeSkinType(skinType);
        }
    }
}
