/*
 * Horizontally scrolling row of text tabs tied to a ViewPager. setViewPager rebuilds the tabs from
 * the adapter's page titles and installs a PageListener on the pager. Pager scrolling then keeps
 * the row scrolled to the matching tab, and page selection restyles tabs through SlidingTabStrip.
 * Tapping a tab moves the pager, which drives the same page callbacks. Every page event is also
 * passed on to the optional listener given to setOnPageChangeListener.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.widget.horizonalScrollListView.MyHorizontalScrollView;
import com.baidu.tieba.R;

public class SlidingTabLayout extends MyHorizontalScrollView {
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Index of the tab last given the selected style. It starts at 0 and is updated only in
     * onPageSelected.
     */
    private int currentIndex = 0;
    private final SlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    private int scrollOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Left margin kept in front of the target tab when scrolling: 24dp in pixels, so at
        // density 2.0 it is 48 px.
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        // With fillViewport the strip is at least as wide as this view, which the weighted tabs
        // rely on.
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Removes the existing tabs first, so calling this again rebuilds the row; passing null leaves
     * the strip empty. The pager's listener is replaced with this layout's own, so other code
     * should register through setOnPageChangeListener.
     */
    public void setViewPager(ViewPager viewPager, int selectPosition) {
        tabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageListener());
            populateTabs(selectPosition);
        }
    }

    /**
     * Builds the unselected look: ds28 text size and cp_cont_b colour. A tab switches to ds32 and
     * cp_other_b when selected, and SlidingTabStrip tells tabs apart by that size.
     */
    protected TextView createTabView(Context context) {
        float size = getResources().getDimension(R.dimen.ds28);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        SkinManager.setViewTextColor(tv, R.color.cp_cont_b, 1);
        return tv;
    }

    /**
     * Expects mViewPager and its adapter to be non-null. A null page title becomes the text "null"
     * through string concatenation, and every title is shortened by StringHelper.cutString with
     * limit 8.
     */
    private void populateTabs(int selectPosition) {
        final PagerAdapter adapter = mViewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(getContext());
            String title = "" + adapter.getPageTitle(i);
            tabView.setText(StringHelper.cutString(title, 8, null));
            tabView.setOnClickListener(tabClickListener);
            // Fewer than 8 tabs share the width equally; more tabs keep their own width and scroll.
            if (adapter.getCount() < 8) {
                // Zero width with weight 1 splits the strip's width evenly, so 4 tabs each get a
                // quarter.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                int padding = getResources().getDimensionPixelSize(R.dimen.ds22);
                tabView.setPadding(0, padding, 0, padding);
                tabStrip.addView(tabView, lp);
            } else {
                int vPadding = getResources().getDimensionPixelSize(R.dimen.ds22);
                int hPadding = getResources().getDimensionPixelSize(R.dimen.ds16);
                tabView.setPadding(hPadding, vPadding, hPadding, vPadding);
                tabStrip.addView(tabView);
            }
            // Only the initial selection is styled here; later changes go through
            // SlidingTabStrip.updateTabStyles.
            if (i == selectPosition) {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ds32));
                SkinManager.setViewTextColor(tabView, R.color.cp_other_b, 1);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the row with the pager's current page when the view is attached.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab's left edge plus positionOffset pixels lands scrollOffset from this
     * view's left edge. For example, a tab at left 300 px with offset 50 and scrollOffset 48
     * scrolls to 302. The first tab at offset 0 is not shifted back, so the row rests at 0.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indices are ignored, which also covers an empty strip.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class TabClickListener implements View.OnClickListener {

        TabClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Finds the tapped tab's index by identity and jumps the pager there without smooth
            // scrolling. When the page changes, the pager's onPageSelected callback does the
            // restyling.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i, false);
                    return;
                }
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest scroll state reported by the pager; onPageSelected uses it to decide whether to
         * move the row.
         */
        private int mScrollState;

        PageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            View selectedTitle = tabStrip.getChildAt(position);
            // Adds the share of the current tab's width covered by the swipe, so the row follows
            // the finger. An offset of 0.5 on a 200 px tab gives 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.mScrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Must run before currentIndex is overwritten, because updateTabStyles needs the
            // previous index to give that tab back its unselected style.
            tabStrip.updateTabStyles(position, currentIndex);
            currentIndex = position;
            // While the pager is dragging or settling, onPageScrolled already keeps the row
            // positioned, so the jump happens only when idle.
            if (this.mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(position, 0);
            }
            // Broadcast the newly selected tab index.
            CustomResponsedMessage<Integer> msg = new CustomResponsedMessage<Integer>(2016449, currentIndex);
            MessageManager.getInstance().dispatchResponsedMessage(msg);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    public void onChangeSkinType(int skinType) {
        if (tabStrip != null) {
            tabStrip.onChangeSkinType(skinType);
        }
    }
}
