/*
 * Hosts a lego page. It reads launch options from the intent, then puts either a tab fragment
 * (page type 1, also the default) or a list fragment into the fl_lego container. The list fragment
 * also receives the navigation bar, the landing-page bar and the floating video controller. A
 * listener registered in onCreate receives page info, parses it as JSON and shows the float button
 * and the bottom card from it. Lifecycle callbacks forward to the shared VoiceManager and mark the
 * page active or inactive. On pause, a landing page reports how long it stayed visible since the
 * last resume. Orientation changes and the back key keep the floating video and the bottom card
 * consistent.
 */
package com.baidu.tieba.lego.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.VoiceData;
import com.baidu.tbadk.core.voice.VoiceManager;
import com.baidu.tbadk.util.PageStateRecorder;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.LegoVideoHost;
import com.baidu.tieba.lego.data.LegoPageInfo;
import com.baidu.tieba.lego.card.exception.CardParseException;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseCardView;
import com.baidu.tieba.lego.card.view.VideoCardController2;
import com.baidu.tieba.lego.card.view.PlaySwitchController;
import com.baidu.tieba.lego.LegoNavigationBar;
import com.baidu.tieba.lego.view.LegoBottomView;
import com.baidu.tieba.recapp.RecAppManager;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONObject;

import tbclient.Lego.DataRes;

public class LegoListActivity extends BaseFragmentActivity implements SwipeBackLayout.SwipeControlInterface, VoiceManager.VoiceHost, LegoVideoHost {
    LegoNavigationBar navigationBar;
    LegoTabFragment tabFragment;
    LegoListFragment listFragment;
    VoiceManager voiceManager;
    RelativeLayout landingPageNavi;
    TbImageView floatButton;
    private VideoCardController2 floatVideoView;
    /**
     * Stays 0 when the intent carries no page_id; it is passed to both fragments and to the
     * stay-time report.
     */
    long pageId = 0;
    /**
     * Value 1 selects the tab fragment; any other value selects the list fragment, and
     * onChangeSkinType branches the same way.
     */
    int pageType = 1;
    String itemId = "";
    boolean immersive = false;
    boolean hasAnimation = false;
    boolean landingPage = false;
    /**
     * Page size taken from the rn extra, 30 when absent; it only feeds the LegoPageInfo built in
     * onCreate.
     */
    int pageSize;
    String params;
    private String nextPage;
    private String animationInfo;
    private String preLoadUrl;
    private String source;
    /**
     * Rebuilt on each resume around the application context, and handed to PageStateRecorder both
     * there and in onStop so both calls refer to the same reference.
     */
    private WeakReference<Context> contextRef = null;
    private boolean resumed = false;
    private LegoBottomView bottomView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate because setHideStatusImmersiveStyle needs
        // the immersive flag and must run ahead of the superclass setup.
        Window window = getWindow();
        if (window != null) {
            // It is set before any view exists.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        if (getIntent() != null) {
            this.pageType = getIntent().getIntExtra("page_type", 1);
            this.pageId = getIntent().getLongExtra("page_id", 0L);
            if (getIntent().hasExtra("item_id")) {
                this.itemId = getIntent().getStringExtra("item_id");
            }
            // These flags arrive as ints, and only the value 1 counts as true; a missing extra or
            // any other number gives false.
            this.immersive = getIntent().getIntExtra("is_immersive", 0) == 1;
            this.landingPage = getIntent().getIntExtra("is_landingpage", 0) == 1;
            this.hasAnimation = getIntent().getIntExtra("has_animation", 0) == 1;
            this.pageSize = getIntent().getIntExtra("rn", 30);
            if (getIntent().hasExtra("params")) {
                this.params = getIntent().getStringExtra("params");
            }
            this.nextPage = getIntent().getStringExtra("next_page");
            this.animationInfo = getIntent().getStringExtra("animation_info");
            // next_page, animation_info and pre_load arrive URL-encoded and are decoded only when
            // non-empty, so a missing extra stays null instead of reaching URLDecoder.
            if (!TextUtils.isEmpty(this.animationInfo)) {
                this.animationInfo = URLDecoder.decode(this.animationInfo);
            }
            if (!TextUtils.isEmpty(this.nextPage)) {
                this.nextPage = URLDecoder.decode(this.nextPage);
            }
            this.preLoadUrl = getIntent().getStringExtra("pre_load");
            if (!TextUtils.isEmpty(this.preLoadUrl)) {
                this.preLoadUrl = URLDecoder.decode(this.preLoadUrl);
            }
            this.source = getIntent().getStringExtra("source");
        }
        setHideStatusImmersiveStyle(this.immersive);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lego_list_activity);
        registerListener(this.messageListener);
        LegoPageInfo pageInfo = new LegoPageInfo();
        pageInfo.pageId = this.pageId;
        pageInfo.pageType = this.pageType;
        pageInfo.itemId = this.itemId;
        pageInfo.rn = this.pageSize;
        pageInfo.params = this.params;
        pageInfo.refresh();
        // getVoiceManager creates the VoiceManager on first use, so the later lifecycle callbacks
        // can call it directly.
        this.voiceManager = getVoiceManager();
        this.voiceManager.onCreate(getPageContext());
        this.navigationBar = new LegoNavigationBar(this);
        this.floatButton = (TbImageView) findViewById(R.id.float_btn);
        this.bottomView = (LegoBottomView) findViewById(R.id.lego_bottom_view);
        this.landingPageNavi = (RelativeLayout) findViewById(R.id.navi_landingpage);
        // The controller gets this activity as its swipe control, so it can switch swipe-back on
        // and off through enableSwipeBack and disableSwipeBack. It starts hidden until a fragment
        // shows it.
        this.floatVideoView = new VideoCardController2(getPageContext(), findViewById(R.id.layout_float_video));
        this.floatVideoView.setSwipeControlInterface(this);
        this.floatVideoView.hide();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A tab page only needs the navigation bar and the page and item ids. Every other page
        // type gets the list fragment with the full set of landing-page, animation and source
        // options, after LegoListFragment.prepare() has run.
        if (this.pageType == 1) {
            this.tabFragment = new LegoTabFragment();
            this.tabFragment.setNavigationBar(this.navigationBar);
            this.tabFragment.setPageId(this.pageId);
            this.tabFragment.setItemId(this.itemId);
            this.tabFragment.setPrimary(true);
            transaction.replace(R.id.fl_lego, this.tabFragment);
        } else {
            LegoListFragment.prepare();
            this.listFragment = new LegoListFragment();
            this.listFragment.setNavigationBar(this.navigationBar);
            this.listFragment.setLandingPageNavi(this.landingPageNavi);
            this.listFragment.setFloatVideoView(this.floatVideoView);
            this.listFragment.setPageId(this.pageId);
            this.listFragment.setItemId(this.itemId);
            this.listFragment.setImmersive(this.immersive);
            this.listFragment.setPrimary(true);
            this.listFragment.setNextPage(this.nextPage);
            this.listFragment.setAnimationInfo(this.animationInfo, this.preLoadUrl);
            this.listFragment.setHasAnimation(this.hasAnimation);
            this.listFragment.setLandingPage(this.landingPage);
            this.listFragment.setFrom(this.source);
            transaction.replace(R.id.fl_lego, this.listFragment);
        }
        // Immersive pages draw without the navigation bar, matching the status-bar style chosen
        // before super.onCreate.
        if (this.immersive) {
            this.navigationBar.hide();
        }
        // commitAllowingStateLoss lets the fragment swap go through even if the activity state has
        // already been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.floatVideoView.onConfigurationChanged(this, newConfig);
        // The floating video's frame lies below the navigation bar, but fills the screen in full
        // screen.
        View floatFrame = findViewById(R.id.layout_float_video);
        RelativeLayout.LayoutParams floatFrameParams = (RelativeLayout.LayoutParams) floatFrame.getLayoutParams();
        // An anchor of 0 clears the BELOW rule, so in landscape the frame is no longer pinned
        // under the navigation bar; in portrait it is re-anchored to it.
        floatFrameParams.addRule(RelativeLayout.BELOW, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : R.id.lego_navigation_bar);
        floatFrame.setLayoutParams(floatFrameParams);
        // The bottom card is hidden only while the floating video shows in landscape. Otherwise it
        // returns only if a valid card was added, which isShow() reflects.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && this.floatVideoView.isShow()) {
            if (this.bottomView != null) {
                this.bottomView.setIsVideoLandscape(true);
                this.bottomView.setVisibility(View.GONE);
            }
        } else if (this.bottomView != null && this.bottomView.isShow()) {
            this.bottomView.setIsVideoLandscape(false);
            this.bottomView.setVisibility(View.VISIBLE);
        }
        // The list fragment learns of the change only after the float frame and the bottom view
        // have been laid out for the new orientation.
        if (this.listFragment != null) {
            this.listFragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key closes a floating video that is showing in non-portrait mode and consumes
        // the event. In every other case the key is handled normally.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.floatVideoView == null || !this.floatVideoView.isShow() || this.floatVideoView.isPortrait()) {
            return super.onKeyDown(keyCode, event);
        }
        this.floatVideoView.close();
        return true;
    }

    /**
     * Reads bottom_card from the page JSON and leaves everything unchanged when the key is absent.
     * A card that fails to parse, or parses as invalid, hides the bottom view and clears the
     * fragment's reference. A valid card is built into a view, shown, and handed to the list
     * fragment. The isShow flag set here is what onConfigurationChanged reads to decide whether to
     * bring the view back. A CardParseException is only printed, so the view keeps its previous
     * state.
     */
    private void showBottomCard(JSONObject json) {
        try {
            JSONObject bottomCardJson = json.optJSONObject("bottom_card");
            if (bottomCardJson != null) {
                ICardInfo info = com.baidu.tieba.lego.card.CardManager.getInstance().parseCard(bottomCardJson);
                if (info == null || !info.isValid()) {
                    this.bottomView.setVisibility(View.GONE);
                    this.bottomView.setIsShow(false);
                    if (this.listFragment != null) {
                        this.listFragment.setBottomCard(null);
                        return;
                    }
                    return;
                }
                BaseCardView cardView = (BaseCardView) com.baidu.tieba.lego.card.CardManager.getInstance().createCardView(getPageContext(), info, 5);
                this.bottomView.addCard(cardView, info);
                this.bottomView.setVisibility(View.VISIBLE);
                this.bottomView.setIsShow(true);
                // Only the list fragment is told about the bottom view; a tab page has no
                // listFragment.
                if (this.listFragment != null) {
                    this.listFragment.setBottomCard(this.bottomView);
                }
            }
        } catch (CardParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the float button only when the JSON has a float_btn object. optString yields "" for
     * missing keys, so neither icon URL nor scheme is ever null. An empty scheme makes a click do
     * nothing.
     */
    private void showFloatButton(JSONObject json) {
        JSONObject floatButtonInfo = json.optJSONObject("float_btn");
        if (floatButtonInfo != null) {
            String iconUrl = floatButtonInfo.optString("icon_url");
            String nightIconUrl = floatButtonInfo.optString("icon_url_night");
            final String scheme = floatButtonInfo.optString("scheme");
            int skinType = TbadkCoreApplication.getInst().getSkinType();
            // skin type 1 is the night skin
            if (skinType == 1) {
                iconUrl = nightIconUrl;
            }
            this.floatButton.setVisibility(View.VISIBLE);
            this.floatButton.startLoad(iconUrl, 10, false);
            this.floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(scheme)) {
                        SchemeRouter.openScheme(LegoListActivity.this.getPageContext(), scheme);
                    }
                }
            });
        }
    }

    /**
     * The voice manager is re-fetched in each lifecycle callback through getVoiceManager, which
     * creates it if the field is still null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.voiceManager = getVoiceManager();
        if (this.voiceManager != null) {
            this.voiceManager.onSaveInstanceState(getPageContext().getPageActivity());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.voiceManager = getVoiceManager();
        this.voiceManager.onStart(getPageContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        this.voiceManager = getVoiceManager();
        this.voiceManager.onResume(getPageContext());
        // The resume time is stamped here and read in onPause. For example, resuming at 10000 ms
        // and pausing at 25000 ms reports a stay of 15000 ms.
        this.lastResumeTime = System.currentTimeMillis();
        this.contextRef = new WeakReference<>(TbadkCoreApplication.getInst());
        PageStateRecorder.setActive(this.contextRef, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        this.voiceManager = getVoiceManager();
        this.voiceManager.onPause(getPageContext());
        // Only landing pages report a stay time, and only after at least one resume has set
        // lastResumeTime above 0.
        if (this.lastResumeTime != 0 && this.landingPage) {
            long landingTime = System.currentTimeMillis() - this.lastResumeTime;
            RecAppManager.getInstance().getLandingPageTracker().reportStayTime(this.pageId, this.itemId, this.source, landingTime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.voiceManager = getVoiceManager();
        if (this.voiceManager != null) {
            this.voiceManager.onStop(getPageContext());
        }
        PageStateRecorder.setActive(this.contextRef, false);
    }

    /**
     * Stays 0 until the first onResume; onPause uses 0 to skip the stay-time report.
     */
    private long lastResumeTime = 0;
    /**
     * Registered in onCreate. The data may be a DataRes, whose page_info string is used, or a
     * plain string. Any other data leaves info empty, and new JSONObject("") throws. Parse
     * failures are caught and printed, so neither the float button nor the bottom card changes.
     * The float button is handled before the bottom card.
     */
    private CustomMessageListener messageListener = new CustomMessageListener(2016455) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responseMessage) {
            String info = "";
            if (responseMessage != null) {
                if (responseMessage.getData() instanceof DataRes) {
                    info = ((DataRes) responseMessage.getData()).page_info;
                } else if (responseMessage.getData() instanceof String) {
                    info = (String) responseMessage.getData();
                }
                try {
                    JSONObject json = new JSONObject(info);
                    if (json != null) {
                        LegoListActivity.this.showFloatButton(json);
                        LegoListActivity.this.showBottomCard(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The floating video is released before the voice manager and the bottom view are torn
        // down.
        if (this.floatVideoView != null) {
            this.floatVideoView.destroy();
        }
        this.voiceManager = getVoiceManager();
        this.voiceManager.onDestory(getPageContext());
        // Clearing animationInfo makes overridePendingTransition and onBackPressed skip their
        // animated path from here on.
        this.animationInfo = null;
        // bottomView is nulled after destroy(), so the null checks in onConfigurationChanged treat
        // it as gone.
        if (this.bottomView != null) {
            this.bottomView.destroy();
            this.bottomView = null;
        }
        super.onDestroy();
    }

    /**
     * The navigation bar always follows the skin change; after it, only the fragment that matches
     * pageType is updated.
     */
    protected void onChangeSkinType(int skinType) {
        this.navigationBar.mNavigationBar.onChangeSkinType(getPageContext(), skinType);
        if (this.pageType == 1) {
            if (this.tabFragment != null) {
                this.tabFragment.onChangeSkinType(skinType);
            }
        } else if (this.listFragment != null) {
            this.listFragment.onChangeSkinType(skinType);
        }
    }

    /**
     * Finishes the activity only when the clicked view is the navigation bar's back button; any
     * other view given this listener is ignored.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != LegoListActivity.this.navigationBar.backButton) {
                return;
            }
            LegoListActivity.this.finish();
        }
    };

    @Override
    public void enableSwipeBack() {
        setSwipeBackEnabled(true);
    }

    @Override
    public void disableSwipeBack() {
        setSwipeBackEnabled(false);
    }

    /**
     * Creates the VoiceManager from VoiceManager.instance() on first call and returns the cached
     * instance afterwards.
     */
    public VoiceManager getVoiceManager() {
        if (this.voiceManager == null) {
            this.voiceManager = VoiceManager.instance();
        }
        return this.voiceManager;
    }

    @Override
    public VoiceManager.VoiceView getVoiceView(VoiceData.VoiceModel voiceModel) {
        return null;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (this.hasAnimation && !TextUtils.isEmpty(this.animationInfo)) {
            super.overridePendingTransition(0, R.anim.landingpage_quit);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.hasAnimation && !TextUtils.isEmpty(this.animationInfo) && this.listFragment != null) {
            this.listFragment.closeWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public PlaySwitchController getPlaySwitchController() {
        if (this.listFragment != null) {
            return this.listFragment.getPlaySwitchController();
        }
        return null;
    }

    @Override
    public VideoCardController2 getFloatVideoView() {
        return this.floatVideoView;
    }

    @Override
    public LegoListFragment getListFragment() {
        return this.listFragment;
    }
}
