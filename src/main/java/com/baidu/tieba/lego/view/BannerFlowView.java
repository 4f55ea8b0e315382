/*
 * Wraps a ViewPager in a FrameLayout, with a bottom shade and an IndicatorView over it. Page
 * changes flow from the pager's listener into showScrollPosition(), which moves the dots and
 * informs the PageListener. They also flow into scrollState, which stops the autoScroll runnable
 * during a drag and schedules it again once the pager is idle. scheduleAutoScroll() is the only
 * place that posts the runnable, and showNextPage() reschedules itself. updateOverlay() must run
 * after anything that changes descOnPic, showDot or the page count.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.adp.widget.IndicatorView;
import com.baidu.adp.widget.ListView.ListItem;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.viewpager.BdBaseViewPagerAdapter;
import com.baidu.tbadk.core.view.viewpager.PagerItemClickHelper;
import com.baidu.tbadk.core.view.viewpager.bannerflow.BannerFlowData;
import com.baidu.tieba.R;

import java.util.List;

/**
 * A banner of pictures: a ViewPager of banner pages (ImageBannerAdapter) that turns to the next
 * page every interval while shown and not dragged, going round to the first after the last. Over
 * the pictures it keeps a shade for a description on the picture and its own page dots, which show
 * only then (the card draws its own dots otherwise), at the bottom right or centre.
 */
public class BannerFlowView extends FrameLayout {
    /**
     * Follows the pages: the page selected, the scroll position (a page plus the part scrolled
     * towards the next) and the page count after new data.
     */
    public interface PageListener {
        void onPageSelected(int position);

        void onScrollPosition(float position);

        void onCountChanged(int count);
    }

    private final ViewPager pager;
    /**
     * The pager's adapter; its pages come from imageAdapter, which the constructor adds to it.
     */
    private final BdBaseViewPagerAdapter pagerAdapter = new BdBaseViewPagerAdapter();
    private final ImageBannerAdapter imageAdapter;
    private final View descShade;
    private final IndicatorView indicator;
    /**
     * A single shared runnable, so removeCallbacks() can always cancel the pending turn.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            showNextPage();
        }
    };
    private SwipeBackLayout.SwipeControlInterface swipeControl;
    private PageListener pageListener;
    /**
     * True by default: the banner claims touches unless told otherwise.
     */
    private boolean disableParentEvent = true;
    /**
     * Integer.MAX_VALUE means there is no cap on the number of pages.
     */
    private int maxScrollCount = Integer.MAX_VALUE;
    /**
     * Milliseconds between turns, 5000 unless set.
     */
    private long autoScrollInterval = 5000;
    private boolean descOnPic;
    /**
     * 0 hides the banner's own dots.
     */
    private int showDot;
    /**
     * The last state the pager reported; onPageSelected() uses it to tell a jump apart from a drag
     * or an animated turn.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public BannerFlowView(Context context) {
        this(context, null);
    }

    public BannerFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageAdapter = new ImageBannerAdapter(context, BannerFlowData.TYPE);
        pagerAdapter.addAdapter(imageAdapter);
        pager = new ViewPager(context);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // position is the left page and offset its fraction: page 2 scrolled 30% towards
                // page 3 reports 2.3.
                showScrollPosition(position + offset);
            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports no scroll for a page it jumps to, so its position is shown here.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    showScrollPosition(position);
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // A drag cancels the pending turn and stops the page from swiping back. Settling
                // does neither, so only the return to idle restarts the timer and turns swipe-back
                // on again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(autoScroll);
                    if (swipeControl != null) {
                        swipeControl.disableSwipeBack();
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoScroll();
                    if (swipeControl != null) {
                        swipeControl.enableSwipeBack();
                    }
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        descShade = new View(context);
        SkinManager.setBackgroundColor(descShade, R.color.cp_mask_b);
        descShade.setVisibility(GONE);
        // The shade is a fixed-height strip pinned to the bottom, underneath the dots that are
        // added next.
        addView(descShade, new LayoutParams(LayoutParams.MATCH_PARENT, UtilHelper.getDimens(context, R.dimen.ds102), Gravity.BOTTOM));
        indicator = new IndicatorView(context);
        indicator.setDrawable(SkinManager.getDrawable(R.drawable.dot_live_n));
        indicator.setSelector(SkinManager.getDrawable(R.drawable.dot_live_s));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and bottom margins keep the dots off the corner; their gravity is set by
        // updateOverlay().
        indicatorParams.setMargins(0, 0, UtilHelper.getDimens(context, R.dimen.ds24), UtilHelper.getDimens(context, R.dimen.ds24));
        addView(indicator, indicatorParams);
        // Run once so the dots start hidden: descOnPic is false and there are no pages yet.
        updateOverlay();
    }

    /**
     * The page whose swipe-back is turned off while the banner is dragged.
     */
    public void setSwipeControlInterface(SwipeBackLayout.SwipeControlInterface swipeControl) {
        this.swipeControl = swipeControl;
    }

    /**
     * True: the banner keeps every touch from its press on, so no parent (a list) scrolls. False:
     * parents may take vertical drags.
     */
    public void setDisableParentEvent(boolean disableParentEvent) {
        this.disableParentEvent = disableParentEvent;
    }

    /**
     * The most pages shown; later items are left out.
     */
    public void setMaxScrollCountLimit(int maxScrollCount) {
        this.maxScrollCount = maxScrollCount;
    }

    public void setAutoScrollIntervalTime(long interval) {
        // Negative intervals become 0; for example -100 gives 0, which posts the next turn without
        // delay. The timer restarts at once with the new value.
        this.autoScrollInterval = Math.max(0, interval);
        scheduleAutoScroll();
    }

    /**
     * Whether the description sits on the picture, and whether the page shown has one (the shade
     * shows only for both).
     */
    public void setDescOnPic(boolean descOnPic, boolean hasDesc) {
        this.descOnPic = descOnPic;
        descShade.setVisibility(descOnPic && hasDesc ? VISIBLE : GONE);
        updateOverlay();
    }

    /**
     * The banner's own dots: 1 bottom right, 2 bottom centre, others hidden.
     */
    public void setIndicatorViewPosition(int showDot) {
        this.showDot = showDot;
        updateOverlay();
    }

    public void setOnItemClickListener(PagerItemClickHelper.OnItemClickListener<BannerFlowData, ImageBannerAdapter.ImageHolder> listener) {
        imageAdapter.setOnItemClickListener(listener);
    }

    public void setOnPageSelected(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Shows the items from the first page on.
     */
    public void setData(List<ListItem> items) {
        // 8 items with a cap of 5 show items 0 to 4.
        List<ListItem> shown = items.size() > maxScrollCount ? items.subList(0, maxScrollCount) : items;
        pagerAdapter.setDatas(shown);
        // The pager returns to the first page without animation before the dots and the listener
        // are updated.
        pager.setCurrentItem(0, false);
        indicator.setCount(shown.size());
        updateOverlay();
        if (pageListener != null) {
            pageListener.onCountChanged(shown.size());
        }
        // Position 0 is pushed directly, because the jump to item 0 reports nothing when that item
        // was already current.
        showScrollPosition(0);
        // Restarting the timer gives the first page a full interval.
        scheduleAutoScroll();
    }

    private void showScrollPosition(float position) {
        indicator.setPosition(position);
        if (pageListener != null) {
            pageListener.onScrollPosition(position);
        }
    }

    private void updateOverlay() {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // showDot 1 puts the dots at the bottom right; any other value centres them, though only 2
        // also lets them show.
        params.gravity = Gravity.BOTTOM | (showDot == 1 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        // Dots show only with the description on the picture, showDot 1 or 2, and at least two
        // pages. For example, 3 pages with descOnPic true and showDot 2 give centred dots.
        boolean shown = descOnPic && (showDot == 1 || showDot == 2) && pagerAdapter.getCount() > 1;
        indicator.setVisibility(shown ? VISIBLE : GONE);
    }

    private void showNextPage() {
        int count = pagerAdapter.getCount();
        if (count > 1) {
            // The modulo wraps from the last page to the first: with 3 pages, item 2 goes to item
            // 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
        // Rescheduled even when nothing turned; scheduleAutoScroll() itself posts nothing when
        // there are fewer than two pages.
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        // Removing first keeps at most one turn pending, however many times this is called.
        removeCallbacks(autoScroll);
        if (isAttachedToWindow() && pagerAdapter.getCount() > 1) {
            postDelayed(autoScroll, autoScrollInterval);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Asked only on ACTION_DOWN; the request holds until the gesture ends, so parents do not
        // intercept any of its moves. super still decides whether the banner intercepts.
        if (disableParentEvent && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again, as a list row does when it scrolls back into view, resumes turning.
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so no turn fires on a banner that is no longer attached.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
