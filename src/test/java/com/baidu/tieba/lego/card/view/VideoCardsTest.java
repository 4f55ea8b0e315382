/*
 * Exercises the video card controller and the immersive video card under Robolectric, with
 * ShadowMediaPlayer as the player. setUp registers the clip's media info, captures each new
 * MediaPlayer into player, reports Wi-Fi, and attaches the controller's view under a FrameLayout
 * so that root is its first child. Tests click views under root, send touches or configuration
 * changes straight to the controller, and move the paused main looper forward with idle to reach
 * timed states. Floating overlays are added to the window manager rather than under root, so
 * floatView looks for them there.
 */
package com.baidu.tieba.lego.card.view;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.CardManager;
import com.baidu.tieba.lego.card.DefaultCardFactory;
import com.baidu.tieba.lego.card.model.ICardInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stub.server.LegoServer;

/** The floating video and the immersive video card playing a 10 s video of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoCardsTest {
    /**
     * Serves the files under stubs/data; url is built from the port that getPort reports.
     */
    private LegoServer server;
    private String url;
    private ActivityController<BaseFragmentActivity> controller;
    private BaseFragmentActivity activity;
    private VideoCardController2 video;
    /**
     * First child that the controller added to the parent; every see and click without an explicit
     * parent looks ids up under it.
     */
    private View root;
    /**
     * Most recently created MediaPlayer, set by the create listener; it stays null until something
     * starts playback, and the offline and mobile-network tests rely on that.
     */
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        server = new LegoServer(0, new File("stubs/data"));
        url = "http://127.0.0.1:" + server.getPort() + "/video/a.mp4";
        // Must be registered before any playback, because ShadowMediaPlayer rejects a data source
        // it has no media info for; this clip lasts 10 000 ms and finishes preparing after 50 ms.
        media(url, 50);
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
        network(ConnectivityManager.TYPE_WIFI);
        controller = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        activity = controller.get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        video = new VideoCardController2(activity.getPageContext(), parent);
        video.setVideoUrl(url);
        root = parent.getChildAt(0);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private static void media(String url, int prepareMs) {
        // Duration is fixed at 10 000 ms and prepareMs is the preparation delay, where -1 means
        // preparation never completes on its own, which the 60 s timeout test relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, prepareMs));
    }

    private static void network(int type) {
        // A negative type clears the active network so the device looks offline; any other type is
        // reported as connected, for example TYPE_MOBILE to reach the mobile-network dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // timed steps such as the 50 ms preparation happen only when a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void see(View parent, int visibility, int... ids) {
        for (int id : ids) {
            // If an id is not found, this fails with a NullPointerException rather than an
            // assertion message.
            assertEquals(visibility, parent.findViewById(id).getVisibility());
        }
    }

    private void see(int visibility, int... ids) {
        see(root, visibility, ids);
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    private void playToReady() {
        // 200 ms is past both the 50 ms preparation and the 100 ms after which the thumbnail is
        // still expected, so the picture is playing when this returns.
        click(R.id.img_play);
        idle(200);
    }

    private void rotate(boolean landscape) {
        Configuration config = new Configuration();
        config.orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Calls the controller directly with a fresh Configuration; the activity's own
        // configuration is never changed.
        video.onConfigurationChanged(activity, config);
    }

    private float volume() {
        // Reads the left channel of the last created player, so in the card tests this is the
        // card's player, because the setUp controller never played.
        return shadowOf(player).getLeftVolume();
    }

    private RelativeLayout.LayoutParams params(int id) {
        // Throws ClassCastException if the view's parent is not a RelativeLayout.
        return (RelativeLayout.LayoutParams) root.findViewById(id).getLayoutParams();
    }

    /**
     * The gesture starts at (200, 150) and moves by (dx, dy) per step with event times 1 to steps
     * ms; for example, drag(40, 0, 12, false) ends at x = 680. Leaving release false keeps the
     * gesture open so that its floating overlay can be inspected.
     */
    private void drag(float dx, float dy, int steps, boolean release) {
        float x = 200;
        float y = 150;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x += dx, y += dy, 0));
        }
        if (release) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, steps + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private <T extends View> T floatView(int id) {
        // Scans every view added through the window manager, so it finds overlays shown outside
        // root; the first window holding the id wins, and null means no overlay has it.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    private ImmersiveVideoCardViewEx bindCard(int autoPlay) throws Exception {
        // Adds the default factory again on each call; the card JSON embeds url so the card plays
        // the media registered in setUp.
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
        ICardInfo card = CardManager.getInstance().parseCard(new JSONObject("{card_type:13,video:{video_url:'" + url + "',auto_play:" + autoPlay + "}}"));
        // The cast fails unless the factory builds an ImmersiveVideoCardViewEx for this JSON.
        ImmersiveVideoCardViewEx view = (ImmersiveVideoCardViewEx) CardManager.getInstance().createCardView(activity.getPageContext(), card, 5);
        view.bindData(card);
        // 100 ms lets an autoplay card get past its 50 ms preparation before the test checks
        // isPlaying.
        idle(100);
        return view;
    }

    @Test
    public void playShowsThePictureAfter100ms() {
        click(R.id.img_play);
        // Loading and thumbnail show at once; at 100 ms the thumbnail is still up although
        // preparation ended at 50 ms, and by 200 ms the picture has replaced it.
        see(VISIBLE, R.id.video_list_layout_loading, R.id.video_thumbnail);
        idle(100);
        see(VISIBLE, R.id.video_thumbnail);
        idle(100);
        see(GONE, R.id.video_thumbnail, R.id.video_list_layout_loading);
        see(VISIBLE, R.id.card_layout_media_controller);
    }

    @Test
    public void playButtonsPauseAndResume() {
        playToReady();
        click(R.id.img_play_icon);
        see(VISIBLE, R.id.img_play);
        assertFalse(video.getVideoView().isPlaying());
        click(R.id.img_play);
        assertTrue(video.getVideoView().isPlaying());
    }

    @Test
    public void noNetworkToasts() {
        network(-1);
        click(R.id.img_play);
        assertEquals(activity.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        // No player is ever created, so playback is not attempted while offline.
        assertNull(player);
    }

    @Test
    public void mobileNetworkAsksOnce() {
        network(ConnectivityManager.TYPE_MOBILE);
        click(R.id.img_play);
        assertNull(player);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        video.stopPlay();
        click(R.id.img_play);
        // The positive answer is remembered: after stopping and pressing play again, only the
        // first dialog was ever shown and loading starts directly.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        see(VISIBLE, R.id.video_list_layout_loading);
    }

    @Test
    public void errorOrNoStartIn60sShowsRetry() {
        // setDataSource on the ?bad URL throws IOException, which must surface as the error layout
        // within 10 ms.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url + "?bad"), new IOException());
        video.setVideoUrl(url + "?bad");
        click(R.id.img_play);
        idle(10);
        see(VISIBLE, R.id.layout_error);
        // -1 keeps the ?slow source preparing forever, so only the controller's timeout can end
        // the wait.
        media(url + "?slow", -1);
        video.setVideoUrl(url + "?slow");
        click(R.id.layout_error);
        see(VISIBLE, R.id.video_list_layout_loading);
        // After the retry click the error stays hidden through 59 999 ms, and the 1 ms step that
        // reaches exactly 60 000 ms brings it back.
        idle(59_999);
        see(GONE, R.id.layout_error);
        idle(1);
        see(VISIBLE, R.id.layout_error);
    }

    @Test
    public void soundButtonUnmutesAndMutes() {
        playToReady();
        // Playback starts muted at volume 0, and each click on the sound button toggles between 0
        // and 1.
        assertEquals(0f, volume(), 0f);
        click(R.id.img_sound_control);
        assertEquals(1f, volume(), 0f);
        click(R.id.img_sound_control);
        assertEquals(0f, volume(), 0f);
    }

    @Test
    public void landscapeIsFullScreenAndBack() {
        playToReady();
        rotate(true);
        see(VISIBLE, R.id.layout_title);
        // Window flag bit 1024 is expected to be set in landscape and cleared again in portrait,
        // and the title row follows the same switch.
        assertTrue((activity.getWindow().getAttributes().flags & 1024) != 0);
        rotate(false);
        see(GONE, R.id.layout_title);
        assertEquals(0, activity.getWindow().getAttributes().flags & 1024);
    }

    @Test
    public void horizontalDragSeeksClamped() {
        playToReady();
        rotate(true);
        // From the start, one 40 px step to the left clamps at 00:00; 12 steps of 40 px to the
        // right clamp at the 10 s duration.
        drag(-40, 0, 1, false);
        assertEquals("00:00/00:10", ((TextView) floatView(R.id.show_time)).getText().toString());
        drag(40, 0, 12, false);
        assertEquals("00:10/00:10", ((TextView) floatView(R.id.show_time)).getText().toString());
        // Releasing removes the overlay. The expected 9000 ms is one second below the 00:10 shown
        // before, so this gesture is expected to continue from the previewed position, and idle(0)
        // runs whatever is due before the position is read.
        drag(-40, 0, 1, true);
        assertNull(floatView(R.id.show_time));
        idle(0);
        assertEquals(9000, video.getVideoView().getCurrentPosition(), 100);
    }

    @Test
    public void verticalDragStepsVolumeBySix() {
        playToReady();
        rotate(true);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The keys change the volume after the controller was built.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Five 40 px steps up (200 px) leave the stream volume unchanged; the sixth raises it by
        // one step, and the overlay's seek bar is then expected at 6.
        drag(0, -40, 5, false);
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(0, -40, 1, false);
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, ((SeekBar) floatView(R.id.show_voice_seekbar)).getProgress());
    }

    @Test
    public void incomingCallPauses() {
        playToReady();
        // A ringing phone-state broadcast must pause playback within 10 ms.
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(10);
        assertFalse(video.getVideoView().isPlaying());
    }

    @Test
    public void completionShowsPosterOrPlayReady() {
        playToReady();
        // 10 000 ms reaches the end of the clip; in portrait, completion brings the thumbnail back
        // and makes the controls INVISIBLE, not GONE.
        idle(10_000);
        see(VISIBLE, R.id.video_thumbnail);
        see(INVISIBLE, R.id.card_layout_media_controller);
        rotate(true);
        playToReady();
        idle(10_000);
        // In landscape, completion leaves the play button and the controls visible instead.
        see(VISIBLE, R.id.img_play, R.id.card_layout_media_controller);
    }

    @Test
    public void closeAndDestroyStopEverything() {
        playToReady();
        video.close();
        video.destroy();
        // END means the player was released; no receiver may stay registered, and a log line
        // starting with video_play_time must be logged under the TiebaStatic tag.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TiebaStatic").stream().anyMatch(log -> log.msg.startsWith("video_play_time")));
    }

    @Test
    public void tapRestartsThe3sAutoHide() {
        playToReady();
        rotate(true);
        idle(2000);
        // The tap 2000 ms after rotation restarts the timer: without the restart the controls
        // would hide at 3000 ms, only 1000 ms after the tap, yet they are still visible 2999 ms
        // after it and gone by 5099 ms.
        root.performClick();
        idle(2999);
        see(VISIBLE, R.id.card_layout_media_controller);
        idle(2100);
        see(GONE, R.id.card_layout_media_controller);
    }

    @Test
    public void fullScreenLayoutSwapsAndBack() {
        // No playback is needed: the layout switch alone sets the bottom margin to ds30, moves the
        // sound button to the right edge and hides the full-screen button, and applyNormalLayout
        // undoes all three.
        video.applyFullScreenLayout();
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ds30), params(R.id.rl_control).bottomMargin);
        assertEquals(RelativeLayout.TRUE, params(R.id.img_sound_control).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        see(GONE, R.id.card_img_full_screen);
        video.applyNormalLayout();
        assertEquals(0, params(R.id.rl_control).bottomMargin);
        assertEquals(0, params(R.id.img_sound_control).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        see(VISIBLE, R.id.card_img_full_screen);
    }

    @Test
    public void autoplayCardFollowsThePage() throws Exception {
        ImmersiveVideoCardViewEx card = bindCard(1);
        // With auto_play 1, binding starts playback muted; page hide and show pause and resume it,
        // and page destroy resets the card to not started with the play button and thumbnail
        // shown.
        assertTrue(card.isPlaying());
        assertEquals(0f, volume(), 0f);
        card.onPageHide();
        assertFalse(card.isPlaying());
        card.onPageShow();
        assertTrue(card.isPlaying());
        card.onPageDestroy();
        assertFalse(card.isPlayStarted());
        see(card, VISIBLE, R.id.img_play, R.id.video_thumbnail);
    }

    @Test
    public void cardWithoutAutoplayWaitsForStart() throws Exception {
        ImmersiveVideoCardViewEx card = bindCard(0);
        // Showing the page does not start an auto_play 0 card; only startPlay does, and stopPlay
        // restores the poster state.
        card.onPageShow();
        assertFalse(card.isPlayStarted());
        card.startPlay();
        idle(100);
        assertTrue(card.isPlaying());
        see(card, GONE, R.id.video_thumbnail);
        card.stopPlay();
        see(card, VISIBLE, R.id.img_play, R.id.video_thumbnail);
    }
}
