/*
 * Fragment that owns one card page. The host configures it through setters before it is attached;
 * onActivityCreated registers the follow listener, builds a model and starts loading, and every
 * cached or network result replaces the list through showPage. Scroll events go to the bottom card
 * and the play switch controller, while resume, pause and destroy are passed on to every card view
 * that is a VideoCardCallback. Follow events from LegoActionDispatcher reach the adapter, which
 * rebinds only the cards they change.
 */
package com.baidu.tieba.lego.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.core.BaseFragment;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.BottomCardHolder;
import com.baidu.tieba.lego.LegoNavigationBar;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.CardListAdapter;
import com.baidu.tieba.lego.card.view.PlaySwitchController;
import com.baidu.tieba.lego.card.view.VideoCardController2;
import com.baidu.tieba.lego.model.LegoPageModel;
import com.baidu.tieba.lego.model.LegoPageModelCallback;
import com.baidu.tieba.lego.provider.LegoModelProvider;
import com.baidu.tieba.play.VideoCardCallback;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tbclient.Lego.DataRes;

/**
 * The card list page: loads a page's cards and shows them (CardListAdapter). The page info's
 * title goes to the navigation bar; while the list scrolls the bottom card hides. Its video cards
 * play in the page's floating video and are told of the page being hidden, shown and destroyed.
 */
public class LegoListFragment extends BaseFragment {
    /** Keys of the cards whose show stat was sent on the current page. */
    public static final Set<String> shownCardKeys = new HashSet<>();

    /**
     * Set by the host; when null the page title is shown nowhere.
     */
    private LegoNavigationBar navigationBar;
    /**
     * Shown only on landing pages, and only if set before onCreateView runs.
     */
    private RelativeLayout landingPageNavi;
    /**
     * The same view is handed to playSwitchController in setFloatVideoView.
     */
    private VideoCardController2 floatVideoView;
    /**
     * Page and item ids sent with the load; itemId starts empty rather than null.
     */
    private long pageId;
    private String itemId = "";
    private boolean immersive;
    private boolean landingPage;
    private boolean hasAnimation;
    private String nextPage;
    private String animationInfo;
    private String preLoadUrl;
    private String from;
    /**
     * Optional; when null, scroll state changes are dropped.
     */
    private BottomCardHolder bottomCard;
    /**
     * Created in onActivityCreated, so it is null before then.
     */
    private LegoPageModel model;
    private ListView listView;
    private TextView errorView;
    /**
     * Exists from construction, so follow events and skin changes can reach it before any data
     * arrives; getCount is 0 until the first result.
     */
    private final CardListAdapter adapter = new CardListAdapter();
    /**
     * Receives every list scroll, page show and hide, and the floating video once set.
     */
    private final PlaySwitchController playSwitchController = new PlaySwitchController();

    private final CustomMessageListener attentionListener = new CustomMessageListener(LegoActionDispatcher.CMD_ATTENTION_CHANGED) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            // The data is cast to AttentionData, the type LegoActionDispatcher sends with this id.
            adapter.onAttentionChanged((LegoActionDispatcher.AttentionData) message.getData());
        }
    };

    /**
     * Starts a new page: no card of it has sent its show stat yet.
     */
    public static void prepare() {
        // The set is static, so this clears it for every instance; call it when a new page starts.
        shownCardKeys.clear();
    }

    public void setNavigationBar(LegoNavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public void setLandingPageNavi(RelativeLayout landingPageNavi) {
        this.landingPageNavi = landingPageNavi;
    }

    public void setFloatVideoView(VideoCardController2 floatVideoView) {
        this.floatVideoView = floatVideoView;
        // Keeps the controller in step with this fragment's floating video.
        playSwitchController.setFloatVideoView(floatVideoView);
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setAnimationInfo(String animationInfo, String preLoadUrl) {
        this.animationInfo = animationInfo;
        this.preLoadUrl = preLoadUrl;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setLandingPage(boolean landingPage) {
        this.landingPage = landingPage;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setBottomCard(BottomCardHolder bottomCard) {
        this.bottomCard = bottomCard;
    }

    public PlaySwitchController getPlaySwitchController() {
        return playSwitchController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment framework adds the returned root to the container.
        View root = inflater.inflate(R.layout.lego_list_fragment, container, false);
        listView = root.findViewById(R.id.lego_list);
        errorView = root.findViewById(R.id.lego_error);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (bottomCard != null) {
                    bottomCard.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll movement, not only state changes, goes to the play switch
                // controller.
                playSwitchController.onScroll(view);
            }
        });
        // landingPage and landingPageNavi take effect only if both are set before the view is
        // created.
        if (landingPage && landingPageNavi != null) {
            landingPageNavi.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hooks this page to follow changes so matching cards refresh.
        registerListener(attentionListener);
        // The provider picks the model class; LegoModelProviderImpl returns a new LegoPageModel.
        model = LegoModelProvider.getInstance().createModel(getPageContext(), getUniqueId());
        model.setCallback(new LegoPageModelCallback() {
            @Override
            public void onLoadSuccess(boolean isChannelGroup, Message data, boolean completed, long pageId, String itemId, int pageType) {
                // Cache and network results both go through showPage, so a later network result
                // replaces a cached list.
                showPage((DataRes) data);
            }

            @Override
            public void onLoadFailed(long pageId, String itemId, String params, int errorCode) {
                // The error only shows when no card is on screen; a failed load over cached cards
                // leaves them visible.
                if (adapter.getCount() == 0) {
                    // The message is filled in with the request params and the error code.
                    errorView.setText(getString(R.string.net_error_text, params, errorCode));
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCacheLoaded(long pageId, String itemId, Message data, boolean completed) {
                showPage((DataRes) data);
            }
        });
        // The ids come from the setters, so setPageId and setItemId must run before this; results
        // arrive through the callback above.
        model.load(2, pageId, itemId, 0, "");
    }

    private void showPage(DataRes data) {
        // Any result hides an earlier error.
        errorView.setVisibility(View.GONE);
        try {
            // Empty page_info is read as {}, and optString gives "" for a missing title, which
            // clears the bar's title.
            JSONObject pageInfo = new JSONObject(TextUtils.isEmpty(data.page_info) ? "{}" : data.page_info);
            if (navigationBar != null) {
                navigationBar.setTitle(pageInfo.optString("title"));
            }
        } catch (JSONException e) {
            // Malformed page info only skips the title; the cards below still show.
            e.printStackTrace();
        }
        // Replaces every card; the adapter rebuilds its views from the new list.
        adapter.setCards(getPageContext(), data.cards);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every card view that plays video hears that the page is shown, whether or not it is on
        // screen.
        for (VideoCardCallback card : videoCards()) {
            card.onPageShow();
        }
        playSwitchController.onPageShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (VideoCardCallback card : videoCards()) {
            // Same walk as onResume, so hidden video cards are told too, not only visible ones.
            card.onPageHide();
        }
        playSwitchController.onPageHide();
    }

    @Override
    public void onDestroy() {
        // Cards are told before super.onDestroy, while the adapter still holds their views.
        for (VideoCardCallback card : videoCards()) {
            card.onPageDestroy();
        }
        super.onDestroy();
    }

    /**
     * getView returns each card's stored view, so this walks all cards rather than only the
     * visible rows; passing null as convertView makes no difference.
     */
    private List<VideoCardCallback> videoCards() {
        List<VideoCardCallback> videoCards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            if (view instanceof VideoCardCallback) {
                videoCards.add((VideoCardCallback) view);
            }
        }
        return videoCards;
    }

    @Override
    public void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        if (listView != null) {
            // The list background follows the skin; skipped before the view exists.
            SkinManager.setBackgroundColor(listView, R.color.cp_bg_line_d);
        }
        // The adapter always exists, so card views restyle even when the list is not yet created.
        adapter.changeSkin(skinType);
    }

    /**
     * Fades the page out, then closes it.
     */
    public void closeWithAnimation() {
        // Fades from fully opaque to invisible over 300 ms.
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The activity finishes only after the fade ends, so the page does not vanish
                // abruptly.
                getActivity().finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Needs the fragment's view, so call this only after onCreateView.
        getView().startAnimation(fadeOut);
    }
}
