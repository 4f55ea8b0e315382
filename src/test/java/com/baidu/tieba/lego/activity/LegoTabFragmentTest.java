/*
 * Tests the tabbed form of `LegoListActivity` (page type 1), reusing `open` and `await` from the
 * list tests and the same stub server. The helpers read the tab pager, the title and the tab
 * strip, and count how many loaded tab pages show a given number of cards. The tests cover how
 * tabs are selected and sized, how titles and navigation items are shown, the retry view and the
 * cache when the server is stopped and restarted on the same port, reloading a tab that failed,
 * the tag grid behind the more arrow, and night-skin colours.
 */
package com.baidu.tieba.lego.activity;

import static com.baidu.tieba.lego.activity.LegoListActivityTest.await;
import static com.baidu.tieba.lego.activity.LegoListActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.model.LegoPageModel;
import com.baidu.tieba.lego.model.TagInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.LegoServer;

@RunWith(RobolectricTestRunner.class)
public class LegoTabFragmentTest {
    private LegoServer server;

    @Before
    public void setUp() throws Exception {
        server = new LegoServer(0, new File("stubs/data"));
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        // Returns the skin to its default, since the night test sets it.
        System.clearProperty("skin.type");
    }

    private static ViewPager pager(LegoListActivity activity) {
        return activity.findViewById(R.id.lego_tab_pager);
    }

    /** How many tab pages show this many cards. */
    private static int pagesWith(LegoListActivity activity, int cards) {
        // Every pager child is treated as a `ListView`; a page of any other kind would fail the
        // cast.
        ViewGroup pages = pager(activity);
        int count = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            count += ((ListView) pages.getChildAt(i)).getAdapter().getCount() == cards ? 1 : 0;
        }
        return count;
    }

    private static String title(LegoListActivity activity) {
        return ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString();
    }

    private static TextView tab(LegoListActivity activity, int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_widget_sliding_tab)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void tabPageShowsTitleItemsTabsAndTheFirstTabsCards() throws Exception {
        LegoListActivity activity = open(100, 1).get();
        // The page is ready once one tab page shows its two cards.
        await(() -> pagesWith(activity, 2) == 1);
        assertEquals("Lego tabs", title(activity));
        assertEquals("Help", ((TextView) ((ViewGroup) activity.findViewById(R.id.navigation_items)).getChildAt(0)).getText().toString());
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals("News", tab(activity, 0).getText().toString());
        // The selected tab uses the ds32 text size; after tab 1 is chosen, tab 0 falls back to
        // ds28.
        assertEquals(activity.getResources().getDimension(R.dimen.ds32), tab(activity, 0).getTextSize(), 0);
        tab(activity, 1).performClick();
        // Choosing the second tab loads its page, so two pages now show two cards each.
        await(() -> pagesWith(activity, 2) == 2);
        assertEquals(activity.getResources().getDimension(R.dimen.ds28), tab(activity, 0).getTextSize(), 0);
    }

    @Test
    public void tabOfThePageIsSelectedAndTwoPartTitleWins() throws Exception {
        LegoListActivity activity = open(103, 1).get();
        await(() -> pagesWith(activity, 1) == 1);
        // Page 103 opens on its second tab and shows a two-line title.
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals("My\ntabs", title(activity));
    }

    private static boolean hasText(LegoListActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void firstFailureAndEmptyChannelShowTheRetryViewAndCacheShowsFirst() throws Exception {
        // Page 104 shows the network-unavailable retry text.
        LegoListActivity empty = open(104, 1).get();
        await(() -> hasText(empty, "Network unavailable, please try again"));
        // Loading page 100 while the server is up makes it available later with the server down.
        LegoListActivity loaded = open(100, 1).get();
        await(() -> pagesWith(loaded, 2) == 1);
        int port = server.getPort();
        server.stop();
        LegoListActivity cached = open(100, 1).get();
        // With the server stopped, page 100 still shows its two tabs, taken from the earlier load.
        await(() -> pager(cached).getAdapter().getCount() == 2);
        LegoListActivity failed = open(105, 1).get();
        // Page 105 was never loaded, so it fails with error -1 and offers Retry.
        await(() -> hasText(failed, "(error -1)") && hasText(failed, "Retry"));
        // The restart uses the old port so the address in the system property still reaches it.
        server = new LegoServer(port, new File("stubs/data"));
        ArrayList<View> retry = new ArrayList<>();
        failed.getWindow().getDecorView().findViewsWithText(retry, "Retry", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        // Retry sends a new request, which now gets the server's error 2.
        await(() -> hasText(failed, "(error 2)"));
    }

    @Test
    public void tabThatFailedWhileTheServerWasDownLoadsWhenChosenAgain() throws Exception {
        LegoListActivity activity = open(100, 1).get();
        await(() -> pagesWith(activity, 2) == 1);
        // The fragment's id tags its requests, and the listener below keeps only answers with this
        // tag.
        BdUniqueId page = activity.tabFragment.getUniqueId();
        // Answers still on their way (the cache may have shown the first loads) are dropped, so
        // only the page's loads from here on are heard.
        MessageManager.getInstance().removeMessage(page);
        List<Integer> answers = new ArrayList<>();
        activity.registerListener(new NetMessageListener(LegoPageModel.CMD_HTTP, LegoPageModel.CMD_SOCKET) {
            @Override
            public void onMessage(ResponsedMessage<?> message) {
                // Tags are compared by identity, matching the same id object the fragment sent
                // with.
                if (message.getOrginalMessage().getTag() == page) {
                    answers.add(message.getError());
                }
            }
        });
        int port = server.getPort();
        server.stop();
        tab(activity, 1).performClick();
        // The first load of tab 1 fails while the server is down.
        await(() -> answers.size() == 1);
        server = new LegoServer(port, new File("stubs/data"));
        // Moving away and back makes the failed tab load again, and this time it succeeds with
        // error 0.
        tab(activity, 0).performClick();
        tab(activity, 1).performClick();
        await(() -> answers.size() == 2 && pagesWith(activity, 2) == 2);
        assertEquals(List.of(-1, 0), answers);
    }

    @Test
    public void moreArrowOpensTagGridWhoseTagSwitchesTabAndClosesIt() throws Exception {
        LegoListActivity activity = open(100, 1).get();
        await(() -> pagesWith(activity, 2) == 1);
        List<Object> messages = new ArrayList<>();
        // Listens on both tag commands; answers whose data is an `Integer` are skipped.
        for (int cmd : new int[] {2016448, 2016449}) {
            CustomMessageListener listener = new CustomMessageListener(cmd) {
                @Override
                public void onMessage(CustomResponsedMessage<?> message) {
                    if (!(message.getData() instanceof Integer)) {
                        messages.add(message.getCmd() + " " + (message.getData() instanceof TagInfo ? ((TagInfo) message.getData()).tag_name : null));
                    }
                }
            };
            activity.registerListener(listener);
        }
        activity.findViewById(R.id.tab_widget_more).performClick();
        // Runs 300 ms of the main looper so the grid's opening animation can finish.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_widget_switch).getVisibility());
        GridView grid = activity.findViewById(R.id.scroll_fragment_more_content);
        // Measures and lays out the grid at 400 by 200 before its item views are built.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 200);
        // The first tag, which belongs to the current tab, has the selected background.
        assertEquals(R.drawable.btn_label_white_s, shadowOf(grid.getAdapter().getView(0, null, grid).getBackground()).getCreatedFromResId());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // 2016448 carries data that is not a tag, then 2016449 carries the chosen "Ranks" tag.
        assertEquals(List.of("2016448 null", "2016449 Ranks"), messages);
        assertEquals(1, pager(activity).getCurrentItem());
        // Choosing a tag removes the grid from the view tree and hides the switch view.
        assertEquals(null, activity.findViewById(R.id.scroll_fragment_more_content));
        assertEquals(View.GONE, activity.findViewById(R.id.tab_widget_switch).getVisibility());
    }

    @Test
    public void nightSkinRecoloursTheTabPage() throws Exception {
        ActivityController<LegoListActivity> controller = open(100, 1);
        await(() -> pagesWith(controller.get(), 2) == 1);
        View header = controller.get().findViewById(R.id.lego_tab_header);
        assertEquals(0xFFF5F5F5, ((ColorDrawable) header.getBackground()).getColor());
        // Skin type 1 is night mode; pausing and resuming makes the page apply it.
        System.setProperty("skin.type", "1");
        controller.pause().resume();
        assertEquals(0xFF262626, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(0xFF1E1E1E, ((ColorDrawable) pager(controller.get()).getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFCCCCCC, ((TextView) pager(controller.get()).getChildAt(0).findViewById(R.id.focus_title)).getCurrentTextColor());
    }
}
