/*
 * Checks small Lego views and StringHelper formatting under Robolectric, each test with a freshly
 * set up Activity. The views covered are the star rating parsed from a braced number, the post
 * footer with forum name, relative time and icon counts, and the bottom card bar that hides while
 * a list scrolls. The last test covers the number and time formats these views display.
 */
package com.baidu.tieba.lego.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.CardManager;
import com.baidu.tieba.lego.card.DefaultCardFactory;
import com.baidu.tieba.lego.card.model.CardIcon;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.view.BaseCardView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LegoViewsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Encodes each star ImageView by the drawable resource it was created from: F for full, H for
     * half, E for anything else; other children such as the title are skipped.
     */
    private static String stars(RatingView view) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView) {
                stars.append(shadowOf(((ImageView) view.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.icon_star_full ? 'F'
                        : shadowOf(((ImageView) view.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.icon_star_half ? 'H' : 'E');
            }
        }
        return stars.toString();
    }

    @Test
    public void ratingShowsTitleAndFiveStars() {
        RatingView view = new RatingView(activity);
        // The braced value counts half stars out of ten, so 7 gives three full stars, one half and
        // one empty; the text before the brace becomes the title in child 1.
        view.setRating("sub", "Score{7}");
        assertEquals("Score", ((TextView) view.getChildAt(1)).getText().toString());
        assertEquals("FFFHE", stars(view));
        // Values above 10 clamp to five full stars and 0 gives five empty ones, while a
        // non-numeric value leaves no stars at all.
        view.setRating(null, "{12}");
        assertEquals("FFFFF", stars(view));
        view.setRating(null, "{0}");
        assertEquals("EEEEE", stars(view));
        view.setRating(null, "Plain{x}");
        assertEquals("", stars(view));
    }

    @Test
    public void postBottomShowsBarNameTimeAndTwoIconCounts() {
        PostBottomLayout view = new PostBottomLayout(activity);
        CardIcon reply = new CardIcon();
        reply.type = 1;
        reply.content = "12345";
        CardIcon like = new CardIcon();
        like.type = 2;
        like.content = "8";
        // This is in seconds, because bindData takes the time in seconds, while
        // StringHelper.formatTime below takes milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // A reused view that was bound empty before.
        view.bindData(new TbPageContext<>(activity, activity), null, null, 0, null);
        assertEquals(View.GONE, view.getVisibility());
        // 120 s back reads 2 min ago, the name is cut to five characters plus an ellipsis, 12345
        // replies show as 1.2W, and the repeated like icon still shows a single count of 8.
        view.bindData(new TbPageContext<>(activity, activity), "LongForumName", "http://bar", now - 120, List.of(reply, like, like));
        assertEquals(View.VISIBLE, view.getVisibility());
        TextView barName = view.findViewById(R.id.thread_info_bar_name);
        assertEquals("From LongF...", barName.getText().toString());
        assertEquals("2 min ago", ((TextView) view.findViewById(R.id.thread_info_reply_time)).getText().toString());
        assertEquals("1.2W", ((TextView) view.findViewById(R.id.textLeft)).getText().toString());
        assertEquals("8", ((TextView) view.findViewById(R.id.textRight)).getText().toString());
        barName.performClick();
        // Clicking the forum name starts an activity whose data is the bound URL.
        assertEquals("http://bar", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomViewShowsCardAndHidesWhileTheListScrolls() throws Exception {
        LegoBottomView view = new LegoBottomView(activity);
        activity.setContentView(view);
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
        ICardInfo card = CardManager.getInstance().parseCard(new JSONObject("{card_type:8,width:750,height:100,text:'Call'}"));
        BaseCardView cardView = (BaseCardView) CardManager.getInstance().createCardView(new TbPageContext<>(activity, activity), card, 5);
        view.addCard(cardView, card);
        assertEquals(view, cardView.getParent());
        assertEquals("Call", ((TextView) cardView.findViewById(R.id.bt_phone)).getText().toString());
        // State 1 hides the bar at once. Each state 0 restarts the reshow delay, so 900 ms after
        // the second one the bar is still hidden, and it returns between 900 and 1100 ms after the
        // last one.
        view.onScrollStateChanged(null, 1);
        assertEquals(View.GONE, view.getVisibility());
        view.onScrollStateChanged(null, 0);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.getVisibility());
        view.onScrollStateChanged(null, 0);
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
        // While a landscape video is playing, the bar stays hidden even 2000 ms after scrolling
        // stops.
        view.setIsVideoLandscape(true);
        view.onScrollStateChanged(null, 2);
        view.onScrollStateChanged(null, 0);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void numbersAndTimesAreFormatted() {
        assertEquals("9999", StringHelper.formatNumber(9999));
        assertEquals("2W", StringHelper.formatNumber(20000));
        // Counts from 10 000 up are shown in units of W with one decimal that is truncated, not
        // rounded, so 12999 gives 1.2W.
        assertEquals("1.2W", StringHelper.formatNumber(12999));
        long now = System.currentTimeMillis();
        // Under a minute reads just now, hours read in whole hours, and three days back falls to a
        // four-two-two digit date.
        assertEquals("just now", StringHelper.formatTime(now - 59000));
        assertEquals("3 h ago", StringHelper.formatTime(now - 3 * 3600000L - 1000));
        assertTrue(StringHelper.formatTime(now - 3 * 86400000L).matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
