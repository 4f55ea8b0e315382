/*
 * Robolectric tests that turn card JSON into live card views through CardManager and check their
 * layout, colours, clicks, started intents, log output and follow requests. Each test starts a
 * LegoServer over stubs/data and points the server.address property at it. The show helper takes
 * every card through parse, create, bind and setContentView, then runs the main looper. await
 * polls a condition while pumping the looper, and openedUrl reads the next started intent. Tests
 * switch sign-in and night skin mid-run through the account and skin.type properties, and tearDown
 * clears both so the next test starts signed out and in day skin.
 */
package com.baidu.tieba.lego.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.CardManager;
import com.baidu.tieba.lego.card.DefaultCardFactory;
import com.baidu.tieba.lego.card.model.BaseCardInfo;
import com.baidu.tieba.lego.view.HorizontalScrollListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.server.LegoServer;

@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {
    private LegoServer server;
    private Activity activity;
    private TbPageContext<Activity> pageContext;
    private BaseCardInfo card;

    @Before
    public void setUp() throws Exception {
        // getPort returns the port this server listens on, and the address built from it below is
        // what card code reads from server.address.
        server = new LegoServer(0, new File("stubs/data"));
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pageContext = new TbPageContext<>(activity, activity);
        // Runs before every test so parseCard and createCardView know the card types used here.
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("account");
        System.clearProperty("skin.type");
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V show(String json) throws Exception {
        // The parsed model is kept in card so a test can rebind it or hand it to a listener later.
        card = (BaseCardInfo) CardManager.getInstance().parseCard(new JSONObject(json));
        // The 5 passed here is the value the stats logs report as "from 5" in the button card
        // test.
        BaseLegoCardView<?> view = CardManager.getInstance().createCardView(pageContext, card, 5);
        view.bindData(card);
        activity.setContentView(view);
        // Runs the tasks posted during binding and setContentView, so the view is settled before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (V) view;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds and idles the main looper each round, so results
        // posted from background work, such as a finished image load or server reply, reach the
        // views. If the condition already holds, the loop body never runs.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private static View item(HorizontalScrollListView list, int index) {
        // The list's first child is the row that holds the item views, so index counts items from
        // 0.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(index);
    }

    private String openedUrl() {
        // Idles first so a click handler that posts its startActivity has run;
        // getNextStartedActivity takes the intent off the queue, so each call sees the next one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void bigImgShowsPictureAtScreenWidthTimesRatio() throws Exception {
        int width = UtilHelper.getScreenWidth(activity);
        BigImgView view = show("{card_type:7,pic_url:'img/red.png',ratio:0.25}");
        TbImageView image = (TbImageView) ((FrameLayout) view.getChildAt(0)).getChildAt(0);
        // With a screen width of 320 and ratio 0.25 the height is (int) 80.0 = 80.
        assertEquals((int) (width * 0.25), image.getLayoutParams().height);
        // Waits for the first picture to load before rebinding the same view with a new model.
        await(() -> image.getDrawable() != null);
        view.bindData(card = (BaseCardInfo) CardManager.getInstance().parseCard(new JSONObject("{card_type:7,pic_url:'img/none.png'}")));
        // Without a ratio the expected height is half the width, rounded: width 321 gives (int)
        // (160.5 + 0.5) = 161.
        assertEquals((int) (width * 0.5f + 0.5f), image.getLayoutParams().height);
    }

    @Test
    public void buttonCardAsksBeforeCallingAndReportsToAdStats() throws Exception {
        // Clears old log lines so only this test's stats are examined.
        ShadowLog.clear();
        ButtonCardView view = show("{card_type:8,width:750,height:100,text:'Call us',style:2,btn_color:'#0000ff',phone:'123',btn_scheme:'tel:123',show_extra:'e',s_extras:'x'}");
        TextView button = view.findViewById(R.id.bt_phone);
        assertEquals("Call us", button.getText().toString());
        // btn_color '#0000ff' is expected as the fully opaque 0xFF0000FF.
        assertEquals(0xFF0000FF, ((ColorDrawable) button.getBackground()).getColor());
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("123"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:123", openedUrl());
        String stats = ShadowLog.getLogsForTag("RecAppManager").toString();
        // Three events are expected: show_extra at bind time, s_extras on the button click, and
        // s_extras again on the dialog's positive button.
        assertTrue(stats, stats.contains("show e from 5") && stats.contains("click x from 5") && stats.contains("dialog yes x from 5"));
    }

    @Test
    public void focusListShowsRowsAndOpensSchemes() throws Exception {
        ShadowLog.clear();
        View view = show("{card_type:9,title:'T',statistics:'focus',items:[{title:'a',scheme:'http://a',item_id:4},{title:'b'}]}");
        View one = view.findViewById(R.id.one);
        // Only the first row has a scheme, and only that row shows its right icon.
        assertEquals(View.VISIBLE, one.findViewById(R.id.rightIcon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.two).findViewById(R.id.rightIcon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.one_line).getVisibility());
        // With two items, the divider under the last row is hidden and the third row is gone.
        assertEquals(View.GONE, view.findViewById(R.id.two_line).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.three).getVisibility());
        one.performClick();
        assertEquals("http://a", openedUrl());
        // Clicking the first row logs obj_locate=1, so positions are counted from 1.
        assertTrue(ShadowLog.getLogsForTag("TiebaStatic").toString().contains("obj_locate=1"));
    }

    @Test
    public void horRankShowsItemsOpensLinksAndFollows() throws Exception {
        View view = show("{card_type:10,title:'Top',pic_type:1,right_text:{text:'More',url:'http://more'},"
                + "items:[{rank:1,title:'a',sub_title:'12345',scheme:'http://a',pic_url:'img/blue.png'},{rank:2},{rank:3},"
                + "{rank:9,title:'d',p_url:'c/c/user/follow?touid=7',btn_text:'Follow',btn_done:'Following'}]}");
        HorizontalScrollListView list = view.findViewById(R.id.horizontal_view);
        View first = item(list, 0);
        // sub_title '12345' is expected to read "1.2w", one decimal in units of ten thousand.
        assertEquals("1.2w", ((TextView) first.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.leftIcon).getVisibility());
        View fourth = item(list, 3);
        // The fourth item has rank 9 but shows "4", its place in the list.
        assertEquals("4", ((TextView) fourth.findViewById(R.id.leftText)).getText().toString());
        first.findViewById(R.id.head).performClick();
        assertEquals("http://a", openedUrl());
        view.findViewById(R.id.right_textview).performClick();
        assertEquals("http://more", openedUrl());

        TextView follow = fourth.findViewById(R.id.btn_post);
        follow.performClick();
        // Signed out, a follow click only shows this toast.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        System.setProperty("account", "me");
        // Captures the current model so the listener rebinds this card even if card is reassigned
        // later.
        BaseCardInfo rank = card;
        CustomMessageListener applier = new CustomMessageListener(LegoActionDispatcher.CMD_ATTENTION_CHANGED) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                LegoActionDispatcher.AttentionData data = (LegoActionDispatcher.AttentionData) message.getData();
                // Rebinds only when the model reports that the attention change touched one of its
                // items.
                if (rank.onAttentionChanged(data.isForum, data.id, data.isAttention)) {
                    ((BaseLegoCardView<?>) view).bindData(rank);
                }
            }
        };
        pageContext.registerListener(applier);
        follow.performClick();
        // The label changes only after the listener has applied the change and rebound the view.
        await(() -> "Following".equals(follow.getText().toString()));
        assertTrue(server.isFollowed("touid:7"));
        assertFalse(follow.isEnabled());
        // Removes this page's listeners from the shared MessageManager so they cannot react in
        // later tests.
        MessageManager.getInstance().unRegisterListener(pageContext.getUniqueId());
    }

    @Test
    public void rankTrendShowsBadgeTrendAndFollowAndOpensOnClick() throws Exception {
        View view = show("{card_type:11,rank:2,title:'t',trend_type:1,scheme:'http://t',p_url:'c/c/forum/like?fid=3',btn_text:'Like',btn_done:'Liked'}");
        // Rank 2 shows the badge icon and hides both the numeric rank and the trend arrow.
        assertEquals(View.VISIBLE, view.findViewById(R.id.leftIcon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.item).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.trend).getVisibility());
        assertEquals("Like", ((TextView) view.findViewById(R.id.btn_post)).getText().toString());
        view.performClick();
        assertEquals("http://t", openedUrl());
        // show replaces the activity content, so view now points at the new card.
        view = show("{card_type:11,rank:12,trend_type:1}");
        assertEquals("12", ((TextView) view.findViewById(R.id.item)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.trend).getVisibility());
        // Rank 12 shows its number and the trend arrow, and with no p_url the follow button is
        // gone.
        assertEquals(View.GONE, view.findViewById(R.id.btn_post).getVisibility());
    }

    @Test
    public void squareRankBadgesTakeItemColourElsePositionColour() throws Exception {
        View view = show("{card_type:10,pic_type:2,display_num:3,items:[{rank:1,bg_color:'#123456'},{rank:2},{rank:3},{rank:4},{rank:5},{rank:0}]}");
        HorizontalScrollListView list = view.findViewById(R.id.horizontal_view);
        // The first badge takes the item's bg_color, the next two take colours by position, and
        // the fourth and fifth share a grey.
        int[] expected = {0xFF123456, 0xFFFF9800, 0xFFFFC107, 0xFF9E9E9E, 0xFF9E9E9E};
        for (int i = 0; i < expected.length; i++) {
            TextView badge = item(list, i).findViewById(R.id.leftTopText);
            assertEquals(String.valueOf(i + 1), badge.getText().toString());
            assertEquals(expected[i], ((ColorDrawable) badge.getBackground()).getColor());
        }
        // The rank 0 item shows no badge.
        assertEquals(View.GONE, item(list, 5).findViewById(R.id.leftTopText).getVisibility());
        int width = UtilHelper.getScreenWidth(activity);
        int ds24 = activity.getResources().getDimensionPixelSize(R.dimen.ds24);
        int spacing = (int) activity.getResources().getDimension(R.dimen.ds18);
        // Three items fit across after two side paddings and two gaps: width 320, ds24 12 and
        // spacing 9 give (320 - 24 - 18) / 3 = 92.
        assertEquals((width - 2 * ds24 - 2 * spacing) / 3, item(list, 0).findViewById(R.id.head).getLayoutParams().width);
    }

    @Test
    public void nightSkinRecoloursCards() throws Exception {
        String json = "{card_type:11,rank:12,title:'t'}";
        TextView title = ((View) show(json)).findViewById(R.id.trend_title);
        assertEquals(0xFF333333, title.getCurrentTextColor());
        System.setProperty("skin.type", "1");
        ((BaseLegoCardView<?>) show(json)).changeSkin(1);
        // Looked up again because show replaced the content view.
        title = activity.findViewById(R.id.trend_title);
        assertEquals(0xFFCCCCCC, title.getCurrentTextColor());
        View rank = show("{card_type:10,items:[{title:'a'}]}");
        // This card gets no changeSkin call, yet the test expects this colour while skin.type is
        // still "1".
        assertEquals(0xFFAAAAAA, ((TextView) rank.findViewById(R.id.m_forum_name_textview)).getCurrentTextColor());
    }
}
