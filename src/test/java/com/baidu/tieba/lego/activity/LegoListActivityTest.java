/*
 * Drives `LegoListActivity` end to end under Robolectric against a stub `LegoServer` that serves
 * files from stubs/data; the page reads the server's address from a system property set before
 * each test. `open` starts a page the way the app does, by sending message 2016447 with a config
 * and building the activity from the intent that this starts. `await` polls a condition while
 * moving the main looper forward, so responses from the server thread can reach the UI. The tests
 * cover the module's startup message, list and error pages, the bottom card and float button, the
 * floating video that tracks its anchor card, tab pages, follow events, landing-page reporting and
 * swipe back.
 */
package com.baidu.tieba.lego.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.core.atomData.LegoListActivityConfig;
import com.baidu.tbadk.core.data.LegoSwitch;
import com.baidu.tbadk.util.PageStateRecorder;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.view.VideoCardController2;
import com.baidu.tieba.play.QuickVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.LegoServer;

@RunWith(RobolectricTestRunner.class)
public class LegoListActivityTest {
    private LegoServer server;

    @Before
    public void setUp() throws Exception {
        // The port actually in use is read back with `getPort`, so every URL in these tests is
        // built from it.
        server = new LegoServer(0, new File("stubs/data"));
        // The trailing slash is kept so that request paths are appended directly to this base.
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the account that the follow test sets, so later tests run with no account.
        System.clearProperty("account");
    }

    /** Opens a page as the app does: message 2016447 with its config; extras are name, value pairs. */
    static ActivityController<LegoListActivity> open(long pageId, int pageType, Object... extras) {
        // The config is built on the application context with an empty last argument; callers pass
        // page id and page type.
        Application app = RuntimeEnvironment.getApplication();
        LegoListActivityConfig config = new LegoListActivityConfig(app, pageId, pageType, "");
        // Extras come in name, value pairs: an `Integer` value becomes an int extra and any other
        // value is cast to `String`. An odd number of extras overruns the array. For example,
        // ("is_immersive", 1) becomes an int extra of 1.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                config.getIntent().putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                config.getIntent().putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // The module's handler for 2016447 starts the activity on the application, and the next
        // line captures that intent.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2016447, config));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // `setup` takes the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(LegoListActivity.class, intent).setup();
    }

    /** Waits for the condition, letting the main looper run its frames and messages. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds. Each round sleeps 10 ms so server threads can progress, then
        // advances the main looper by one 16 ms frame.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // A timed-out wait fails here, because the condition is checked one last time.
        assertTrue(condition.getAsBoolean());
    }

    private static ListView list(LegoListActivity activity) {
        return activity.findViewById(R.id.lego_list);
    }

    @Test
    public void moduleJoinsTheAppAndOpensPagesFromItsMessage() {
        // The switch must already be on when the test starts, before this test opens any page.
        assertTrue(LegoSwitch.enabled.get());
        List<Object> sticky = new ArrayList<>();
        // This listener is registered after startup yet receives `true` at once, so 2016470 was
        // dispatched earlier as sticky.
        MessageManager.getInstance().registerListener(new CustomMessageListener(2016470) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                sticky.add(message.getData());
            }
        });
        assertEquals(List.of(true), sticky);
        Application app = RuntimeEnvironment.getApplication();
        // A message with no config starts no activity.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2016447, null));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Page id 5, type 2 and item "i" are expected to come back as intent extras.
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2016447, new LegoListActivityConfig(app, 5, 2, "i")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LegoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getLongExtra("page_id", 0));
        assertEquals("i", intent.getStringExtra("item_id"));
    }

    @Test
    public void listPageShowsValidCardsWithViewsAndItsTitleAndBackCloses() throws Exception {
        LegoListActivity activity = open(1, 2).get();
        // Waits until the stub page has produced eight adapter entries.
        await(() -> list(activity).getAdapter().getCount() == 8);
        assertEquals("Lego cards", ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString());
        activity.findViewById(R.id.navigation_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadFailureShowsErrorAndImmersivePageHidesBar() throws Exception {
        // Page 999 makes the load fail; the immersive extra is passed as an int 1.
        LegoListActivity activity = open(999, 2, "is_immersive", 1).get();
        TextView error = activity.findViewById(R.id.lego_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The expected text contains error code 2 reported by the server.
        assertEquals("Could not load  (error 2)", error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lego_navigation_bar).getVisibility());
    }

    @Test
    public void pageInfoShowsFloatButtonAndBottomCardThatHidesWhileScrolling() throws Exception {
        LegoListActivity activity = open(1, 2).get();
        TbImageView floatButton = activity.findViewById(R.id.float_btn);
        View bottom = activity.findViewById(R.id.lego_bottom_view);
        // Both the float button's image and the bottom card come from the loaded page, so the test
        // waits for both.
        await(() -> floatButton.getDrawable() != null && bottom.getVisibility() == View.VISIBLE);
        assertEquals("Call us", ((TextView) bottom.findViewById(R.id.bt_phone)).getText().toString());
        floatButton.performClick();
        // The float button opens an activity whose data is the configured link.
        assertEquals("http://float", shadowOf(activity).getNextStartedActivity().getDataString());
        AbsListView.OnScrollListener scroll = shadowOf(list(activity)).getOnScrollListener();
        // The scroll listener is called directly; a fling hides the bottom card at once.
        scroll.onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertEquals(View.GONE, bottom.getVisibility());
        scroll.onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The bottom card returns only after the main looper advances one second past the idle
        // state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Malformed and empty JSON leave the bottom card shown.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2016455, "not json"));
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2016455, "{}"));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // A bottom card of type 3 hides it, and the later idle scroll does not bring it back.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2016455, "{bottom_card:{card_type:3}}"));
        assertEquals(View.GONE, bottom.getVisibility());
        scroll.onScrollStateChanged(list(activity), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void listPageCardPlaysInTheFloatingVideoThatFollowsItThroughRotationScrollAndLifecycle() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the page creates is collected, so the newest one is always the last in the
        // list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource mp4 = DataSource.toDataSource("http://127.0.0.1:" + server.getPort() + "/video/a.mp4");
        // The stub media reports a 10 000 ms duration and a 50 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(mp4, new ShadowMediaPlayer.MediaInfo(10000, 50));
        // The page opens with a connected Wi-Fi network reported as active.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<LegoListActivity> controller = open(2, 2);
        LegoListActivity activity = controller.get();
        VideoCardController2 video = activity.getFloatVideoView();
        View bottom = activity.findViewById(R.id.lego_bottom_view);
        View floating = ((ViewGroup) activity.findViewById(R.id.layout_float_video)).getChildAt(0);
        // Waits for three list rows, playing video and a visible bottom card together.
        await(() -> list(activity).getChildCount() == 3 && video.isVideoPlaying() && bottom.getVisibility() == View.VISIBLE);
        View container = list(activity).getChildAt(1).findViewById(R.id.layout_video_container);
        // The floating video first anchors to the first card's container, and its top lines up
        // with that card on screen.
        assertEquals(list(activity).getChildAt(0).findViewById(R.id.layout_video_container), video.getAnchorView());
        int[] at = new int[2];
        int[] card = new int[2];
        video.getAnchorView().getLocationOnScreen(card);
        floating.getLocationOnScreen(at);
        assertEquals(card[1], at[1]);
        // Tapping play on the second card moves the anchor there, which the checks after resume
        // confirm.
        list(activity).getChildAt(1).findViewById(R.id.img_play).performClick();
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Pausing the activity stops the video view.
        assertFalse(video.getVideoView().isPlaying());
        controller.resume();
        await(video::isVideoPlaying);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(mp4, shadowOf(player).getDataSource());
        assertTrue(video.isShow());
        assertEquals(container, video.getAnchorView());
        floating.getLocationInWindow(at);
        // Taps the centre of the floating view in window coordinates; this must not create a new
        // player.
        tap(activity, at[0] + floating.getWidth() / 2, at[1] + floating.getHeight() / 2);
        assertEquals(player, players.get(players.size() - 1));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Playback starts muted, and the sound button brings the left volume to 1.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        floating.findViewById(R.id.img_sound_control).performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the floating view moves to the top of the window and the bottom card is
        // hidden.
        activity.onConfigurationChanged(landscape);
        ShadowLooper.idleMainLooper();
        floating.getLocationInWindow(at);
        assertEquals(0, at[1]);
        assertEquals(View.GONE, bottom.getVisibility());
        assertFalse(video.isPortrait());
        // The back key is consumed in landscape rather than closing the page.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Back in portrait, the floating view takes its anchor container's height again.
        assertEquals(container.getHeight(), floating.getLayoutParams().height);

        int[] parent = new int[2];
        // After scrolling 10 px, the floating view's top margin equals the container's offset from
        // the floating view's parent.
        list(activity).scrollListBy(10);
        container.getLocationOnScreen(card);
        ((View) floating.getParent()).getLocationOnScreen(parent);
        assertEquals(card[1] - parent[1], ((FrameLayout.LayoutParams) floating.getLayoutParams()).topMargin);
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(container, video.getAnchorView());
        // Playback runs for one second so the position can be checked after the surface is
        // rebuilt.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause().stop();
        // Robolectric's fake holder does not fire these callbacks, so each one is told the surface
        // was destroyed.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) video.getVideoView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(video.getVideoView().getHolder());
        }
        controller.restart().start().resume();
        await(video::isVideoPlaying);
        player = players.get(players.size() - 1);
        // The new player resumes at 1000 ms or later, so playback continues from where it was
        // instead of restarting.
        assertTrue(player.getCurrentPosition() >= 1000);

        int[] listTop = new int[2];
        list(activity).getLocationOnScreen(listTop);
        container.getLocationOnScreen(card);
        // Scrolls the list so half of the container moves above the list's top edge.
        list(activity).scrollListBy(card[1] - listTop[1] + container.getHeight() / 2);
        ShadowLooper.idleMainLooper();
        container.getLocationOnScreen(card);
        floating.getLocationOnScreen(at);
        assertEquals(card[1], at[1]);
        Rect shown = new Rect();
        floating.getGlobalVisibleRect(shown);
        // The floating view still tracks the card, but its visible part is clipped at the list's
        // top.
        assertEquals(listTop[1], shown.top);
        // Scrolling the card out of view hides the floating video and ends its player.
        list(activity).scrollListBy(500);
        assertFalse(video.isShow());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        controller.pause().stop().destroy();
        // After destroy, every player created during the test has ended.
        for (MediaPlayer each : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(each).getState());
        }
    }

    @Test
    public void tabPageCardPlaysInline() throws Exception {
        // Only media info is registered here; no network state is set for the tab page.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.getPort() + "/video/a.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 50));
        // Page type 1 opens the tabbed layout instead of the single list.
        LegoListActivity activity = open(106, 1).get();
        ViewGroup pager = activity.findViewById(R.id.lego_tab_pager);
        await(() -> pager.getChildCount() == 1 && ((ViewGroup) pager.getChildAt(0)).getChildCount() == 2);
        QuickVideoView inline = ((ViewGroup) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.videoView);
        await(inline::isPlaying);
        // On a tab page the card plays in its own video view while the floating video stays
        // hidden.
        assertFalse(activity.getFloatVideoView().isShow());
    }

    @Test
    public void followEventRebindsTheCardsItChanges() throws Exception {
        // An account is set so the follow request is sent; `tearDown` clears it.
        System.setProperty("account", "me");
        LegoListActivity activity = open(1, 2).get();
        await(() -> list(activity).getAdapter().getCount() == 8);
        // Builds the fifth adapter entry's view directly; that card carries the follow button.
        TextView follow = list(activity).getAdapter().getView(4, null, list(activity)).findViewById(R.id.btn_post);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        await(() -> "Following".equals(follow.getText().toString()));
        // The stub server records the follow for user 7.
        assertTrue(server.isFollowed("touid:7"));
    }

    @Test
    public void landingPageReportsStayTimeAndClosesWithItsAnimation() throws Exception {
        ShadowLog.clear();
        // A page opened without the landing extras must not log a stay report on pause.
        open(1, 2).pause();
        assertFalse(ShadowLog.getLogsForTag("RecAppManager").toString().contains("stay"));
        // The landing page is opened with its flag, animation flag and animation info passed as
        // extras.
        ActivityController<LegoListActivity> landing = open(1, 2, "is_landingpage", 1, "has_animation", 1, "animation_info", "fly%20in");
        landing.pause();
        // Pausing the landing page logs its stay time under the "RecAppManager" tag.
        assertTrue(ShadowLog.getLogsForTag("RecAppManager").toString().contains("stay 1"));
        landing.resume();
        landing.get().onBackPressed();
        // The close runs after its animation, so the looper is advanced one second before checking
        // that the page is finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(landing.get().isFinishing());
        assertEquals(R.anim.landingpage_quit, shadowOf(landing.get()).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void swipeBackFollowsTheVideoAndPageStateFollowsTheLifecycle() {
        ActivityController<LegoListActivity> controller = open(1, 2);
        LegoListActivity activity = controller.get();
        // While resumed, the page state recorder is active and the voice manager can play; both
        // turn off once the activity stops.
        assertTrue(PageStateRecorder.isActive());
        assertTrue(activity.getVoiceManager().canPlay());
        activity.disableSwipeBack();
        // With swipe back disabled the same gesture leaves the page open.
        swipe(activity);
        assertFalse(activity.isFinishing());
        activity.enableSwipeBack();
        swipe(activity);
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        assertFalse(activity.getVoiceManager().canPlay());
        assertFalse(PageStateRecorder.isActive());
    }

    private static void tap(LegoListActivity activity, float x, float y) {
        // A down and an up at the same point 50 ms apart; idling afterwards runs any click posted
        // to the looper.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void swipe(LegoListActivity activity) {
        // Swipes from 2 px off the left edge to 60% of the window width at a fixed height, over
        // 100 ms.
        int width = activity.getWindow().getDecorView().getWidth();
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width * 0.6f, 200, 0));
    }
}
