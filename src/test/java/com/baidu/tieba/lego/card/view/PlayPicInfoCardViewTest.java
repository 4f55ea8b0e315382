/*
 * Tests the banner card of type 12, which shows a ViewPager of pictures loaded from a LegoServer.
 * They cover automatic page turns, dragging with swipe-back turned off, indicator dots, per-page
 * descriptions and colours, scheme clicks with stats, clicks on a one-picture card, watermarks
 * with a night picture, and the bottom row's follow button. show builds the card inside a
 * TbPageContext of the page and activity fields as they are at call time, so a test can change
 * either one first. pager and shownPage reach into bannerFlow to find the ViewPager and the page
 * it is showing. Native graphics mode gives decoded bitmaps real pixels, which loadedPixel
 * compares against known colours.
 */
package com.baidu.tieba.lego.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.adp.widget.IndicatorView;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.CardManager;
import com.baidu.tieba.lego.card.DefaultCardFactory;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.model.PlayPicInfoCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.LegoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayPicInfoCardViewTest {
    /**
     * The first picture has a scheme, id and stat key, the second has its own text colour and no
     * scheme, and the third has an empty description.
     */
    private static final String PICS = "pics:[{pic:'img/red.png',pic_id:'p0',desc:'zero',scheme:'http://s/0',statistics:'c1'},"
            + "{pic:'img/green.png',desc:'one',desc_color:'#00ff00'},{pic:'img/blue.png',desc:''}]";
    private static final String ONE_PIC = "pics:[{pic:'img/red.png',desc:'zero',scheme:'http://s/0'}]";
    /**
     * Colours the tests expect at pixel (0, 0) of the loaded red and blue pictures.
     */
    private static final int RED = 0xFFE53935;
    private static final int BLUE = 0xFF1E88E5;
    private LegoServer server;
    private Activity activity;
    /** The page the card is shown for. */
    private Object page;

    @Before
    public void setUp() throws Exception {
        server = new LegoServer(0, new File("stubs/data"));
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = activity;
    }

    @After
    public void tearDown() {
        server.stop();
        // tearDown clears every property the tests may set, so sign-in and night skin never carry
        // into another test.
        System.clearProperty("server.address");
        System.clearProperty("skin.type");
        System.clearProperty("account");
    }

    private PlayPicInfoCardView show(String json) throws Exception {
        // Registered on every call, then the JSON is wrapped as a type 12 card.
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
        ICardInfo card = CardManager.getInstance().parseCard(new JSONObject("{card_type:12," + json + "}"));
        // page and activity are read at this point, so the drag test's replacements take effect
        // here.
        PlayPicInfoCardView view = (PlayPicInfoCardView) CardManager.getInstance().createCardView(new TbPageContext<>(page, activity), card, 5);
        view.bindData(card);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int loadedPixel(ImageView image) throws InterruptedException {
        // Waits for the asynchronous load before reading the pixel, and expects the drawable to be
        // a BitmapDrawable.
        await(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static ViewPager pager(PlayPicInfoCardView view) {
        // The ViewPager is the first child of bannerFlow; the dots test finds another indicator at
        // child 2.
        return (ViewPager) view.bannerFlow.getChildAt(0);
    }

    private static void select(PlayPicInfoCardView view, int page) {
        // Jumps without animation, then idles so page-change callbacks update the descriptions and
        // dots.
        pager(view).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView shownPage(PlayPicInfoCardView view) {
        ViewPager pager = pager(view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children, and the visible one starts at the
            // current scroll offset: on page 1 with width W, scrollX is W and the child whose left
            // edge is W is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        // Returns null when no child lines up with the scroll offset.
        return null;
    }

    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private String nextStartedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which lets a test check that a click opened
        // nothing.
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void picturesFromTheServerTurnByThemselves() throws Exception {
        PlayPicInfoCardView view = show(PICS + ",duration:3000");
        assertEquals(RED, loadedPixel(shownPage(view)));
        // Although duration is 3000, the test expects page 0 still showing after 4900 ms of looper
        // time and page 1 by 5100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, pager(view).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, pager(view).getCurrentItem());
    }

    @Test
    public void aDragTurnsThePageWithTheSwipeBackOff() throws Exception {
        SwipePage swipePage = Robolectric.buildActivity(SwipePage.class).setup().get();
        activity = swipePage;
        // A card in a list has the list fragment's page context.
        page = new Object();
        ViewPager pager = pager(show(PICS));
        pager.beginFakeDrag();
        // A drag of 0.6 of the width to the left is enough to settle on the next page.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        // Exactly one "off" and no "on" are expected after the drag ends.
        assertEquals(List.of("off"), swipePage.swipes);
    }

    /** An activity with swipe-back, as LegoListActivity is. */
    public static class SwipePage extends Activity implements SwipeBackLayout.SwipeControlInterface {
        /**
         * Records swipe-back calls in the order they arrive.
         */
        final List<String> swipes = new ArrayList<>();

        @Override
        public void enableSwipeBack() {
            swipes.add("on");
        }

        @Override
        public void disableSwipeBack() {
            swipes.add("off");
        }
    }

    @Test
    public void dotsFollowThePages() throws Exception {
        PlayPicInfoCardView below = show(PICS + ",show_dot:1");
        IndicatorView dots = below.findViewById(R.id.indicator);
        // show_dot:1 puts three dots below the pictures, one per picture.
        assertEquals(3, dots.getCount());
        select(below, 2);
        // getPosition is compared as a float with no tolerance.
        assertEquals(2, dots.getPosition(), 0);
        PlayPicInfoCardView onPic = show(PICS + ",show_dot:2,desc_on_pic:1");
        // With dots on the picture, the indicator is child 2 of bannerFlow instead of
        // R.id.indicator.
        IndicatorView bannerDots = (IndicatorView) onPic.bannerFlow.getChildAt(2);
        assertEquals(View.VISIBLE, bannerDots.getVisibility());
        select(onPic, 1);
        assertEquals(1, bannerDots.getPosition(), 0);
    }

    @Test
    public void selectingAPageUpdatesTheDescriptionAndItsColours() throws Exception {
        PlayPicInfoCardView onPic = show(PICS + ",desc_on_pic:1");
        select(onPic, 1);
        assertEquals("one", text(onPic, R.id.title_on).getText().toString());
        // desc_color '#00ff00' comes out as Color.GREEN.
        assertEquals(Color.GREEN, text(onPic, R.id.title_on).getCurrentTextColor());
        select(onPic, 2);
        // An empty description hides the overlay title.
        assertEquals(View.GONE, visibility(onPic, R.id.title_on));
        PlayPicInfoCardView below = show(PICS);
        select(below, 2);
        // Below the picture, an empty description hides the whole bottom row, and selecting a page
        // with text shows it again.
        assertEquals(View.GONE, visibility(below, R.id.ll_bottom));
        select(below, 1);
        assertEquals("one", text(below, R.id.title_bottom).getText().toString());
        assertEquals(View.VISIBLE, visibility(below, R.id.ll_bottom));
    }

    @Test
    public void aPictureWithASchemeOpensItWithItsStat() throws Exception {
        ShadowLog.clear();
        PlayPicInfoCardView view = show(PICS);
        shownPage(view).performClick();
        assertEquals("http://s/0", nextStartedUrl());
        String stat = ShadowLog.getLogsForTag("TiebaStatic").get(0).msg;
        // The first stats line starts with the picture's statistics key and carries its pic_id and
        // scheme.
        assertTrue(stat, stat.startsWith("c1 ") && stat.contains("obj_id=p0") && stat.contains("obj_url=http://s/0"));
        select(view, 1);
        shownPage(view).performClick();
        // The second picture has no scheme, so clicking it starts nothing.
        assertNull(nextStartedUrl());
    }

    @Test
    public void aOnePictureCardIsClickableAsAWhole() throws Exception {
        show(ONE_PIC).performClick();
        assertEquals("http://s/0", nextStartedUrl());
        // With several pictures the card itself is not clickable; only the pages are.
        assertFalse(show(PICS).isClickable());
    }

    @Test
    public void watermarkShowsAtItsMarginsWithTheNightUrlInNight() throws Exception {
        String mark = ",water_mark:{pic_url:'img/red.png',pic_url_night:'img/blue.png',margin_left:8,margin_top:4}";
        ImageView day = show(ONE_PIC + mark).findViewById(R.id.float_icon);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) day.getLayoutParams();
        // Margins are given in dp and expected in pixels through dip2px.
        assertEquals(UtilHelper.dip2px(activity, 8), params.leftMargin);
        assertEquals(UtilHelper.dip2px(activity, 4), params.topMargin);
        assertEquals(RED, loadedPixel(day));
        System.setProperty("skin.type", "1");
        // With skin.type "1", a newly shown card loads pic_url_night.
        assertEquals(BLUE, loadedPixel(show(ONE_PIC + mark).findViewById(R.id.float_icon)));
        // With no water_mark the icon is gone.
        assertEquals(View.GONE, visibility(show(ONE_PIC), R.id.float_icon));
    }

    @Test
    public void bottomRowShowsForumIconTextAndNoticeButton() throws Exception {
        View view = show(ONE_PIC + ",bottom:{forum_name:'f',forum_scheme:'http://f',icon_text:{type:2,content:'12 likes'},"
                + "button:{text:'Notice',text_done:'Noticed',action:'c/c/forum/like?fid=3'}}");
        text(view, R.id.forum_name).performClick();
        assertEquals("http://f", nextStartedUrl());
        // icon_text type 2 hides the icon and shows the content with a left compound drawable.
        assertEquals(View.GONE, visibility(view, R.id.icon));
        assertEquals("12 likes", text(view, R.id.text).getText().toString());
        assertNotNull(text(view, R.id.text).getCompoundDrawables()[0]);
        TextView button = text(view, R.id.notice_button);
        button.performClick();
        assertEquals(activity.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        // Signed out, the click shows the login toast and leaves the label as it was.
        assertEquals("Notice", button.getText().toString());
        System.setProperty("account", "me");
        button.performClick();
        // Signed in, the label changes at once, before the server has recorded the like, which
        // await checks next.
        assertEquals("Noticed", button.getText().toString());
        await(() -> server.isFollowed("fid:3"));
    }

    @Test
    public void onePictureDescriptionGoesAboveOrBelowWithoutDots() throws Exception {
        View above = show(ONE_PIC + ",desc_on_pic:2");
        assertEquals("zero", text(above, R.id.title_top).getText().toString());
        assertEquals(View.VISIBLE, visibility(above, R.id.title_top));
        // desc_on_pic:2 on a single picture puts the text above and hides the bottom row.
        assertEquals(View.GONE, visibility(above, R.id.ll_bottom));
        View below = show(ONE_PIC);
        assertEquals(View.GONE, visibility(below, R.id.title_top));
        // One picture never shows dots.
        assertEquals(View.GONE, visibility(below, R.id.indicator));
        int side = UtilHelper.getScreenWidth(activity) - UtilHelper.getDimens(activity, R.dimen.ds24);
        // Width 720 and ds24 12 give a maximum width of 708, the same for the text below and on
        // the picture.
        assertEquals(side, text(below, R.id.title_bottom).getMaxWidth());
        assertEquals(side, text(show(ONE_PIC + ",desc_on_pic:1"), R.id.title_on).getMaxWidth());
    }

    @Test
    public void severalPicturesDescriptionGoesOnThePictureOrBelowBesideTheDots() throws Exception {
        // With width 720, ds24 12 and ds20 10, room is 720 - 12 - 10 - 36 = 662; the 3 matches the
        // number of pictures in PICS.
        int room = UtilHelper.getScreenWidth(activity) - UtilHelper.getDimens(activity, R.dimen.ds24)
                - UtilHelper.getDimens(activity, R.dimen.ds20) - 3 * UtilHelper.getDimens(activity, R.dimen.ds24);
        View below = show(PICS + ",desc_on_pic:2");
        // With several pictures, desc_on_pic:2 puts the text below, not above.
        assertEquals(View.GONE, visibility(below, R.id.title_top));
        assertEquals(View.GONE, visibility(below, R.id.title_on));
        assertEquals("zero", text(below, R.id.title_bottom).getText().toString());
        assertEquals(room, text(below, R.id.title_bottom).getMaxWidth());
        View onPic = show(PICS + ",desc_on_pic:1");
        assertEquals("zero", text(onPic, R.id.title_on).getText().toString());
        assertEquals(room, text(onPic, R.id.title_on).getMaxWidth());
        assertEquals(View.GONE, visibility(onPic, R.id.ll_bottom));
    }

    @Test
    public void indicatorGravityFollowsShowDot() throws Exception {
        // Each case pairs a show_dot value with the gravity the dots must get.
        int[][] cases = {{1, Gravity.BOTTOM | Gravity.RIGHT}, {2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL}};
        for (int[] c : cases) {
            View dots = show(PICS + ",show_dot:" + c[0]).findViewById(R.id.indicator);
            assertEquals(View.VISIBLE, dots.getVisibility());
            assertEquals(c[1], ((LinearLayout.LayoutParams) dots.getLayoutParams()).gravity);
        }
        // show_dot:0 hides the dots.
        assertEquals(View.GONE, visibility(show(PICS + ",show_dot:0"), R.id.indicator));
    }

    @Test
    public void pageSelectionPastTheListIsIgnored() throws Exception {
        PlayPicInfoCardView view = show(ONE_PIC + ",desc_on_pic:1");
        PlayPicInfoCard.ImageRes extra = new PlayPicInfoCard.ImageRes();
        extra.desc = "extra";
        // BannerItem is an inner class, so it is created on this view; the same item fills both
        // pages below.
        PlayPicInfoCardView.BannerItem item = view.new BannerItem();
        item.setInfo(extra);
        // The pager now has two pages, but the card model still lists one picture.
        view.bannerFlow.setData(List.of(item, item));
        select(view, 1);
        assertEquals(1, pager(view).getCurrentItem());
        // Selecting page 1, which has no matching picture, leaves the description at the first
        // picture's text.
        assertEquals("zero", text(view, R.id.title_on).getText().toString());
    }
}
