/*
 * Lays out a horizontal row of ad items, each an inflated image with an optional title below it.
 * setAds stores the array, sizes every item from the screen width and the image's aspect ratio,
 * clears the old children, and inflates one child per ad. An optional ClickCallback hooks into
 * image binding, title formatting and the reset before a rebuild. Titles are shown on all items
 * only when each non-null ad has one; otherwise they are hidden on all. refreshSkin recolors the
 * titles of the children already present.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.ScreenUtil;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.model.AdCard;

public class LoopADView extends LinearLayout {
    private Context mContext = null;
    private ClickCallback clickCallback = null;
    /**
     * Item size in pixels, set by computeItemSize before any item is bound; zero until the first
     * accepted setAds.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private Resources resources = null;
    /**
     * Last accepted array; setAds compares references, so passing the same array again does not
     * rebuild the row.
     */
    private AdCard.AdItem[] ads = null;

    /**
     * Chosen once per setAds and applied to every item, so titles are either all visible or all
     * hidden.
     */
    private enum ItemType {
        WITH_BOTTOM_TITLE,
        WITHOUT_BOTTOM_TITLE
    }

    /**
     * Owner-supplied hooks: reset runs before the old items are removed, while onBindImage and
     * formatTitle run for each bound item.
     */
    public interface ClickCallback {
        void onBindImage(TbImageView tbImageView, AdCard.AdClickInfo clickInfo);

        String formatTitle(String title);

        void reset();
    }

    public LoopADView(Context context) {
        this(context, null);
    }

    public LoopADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps the application context, which is then used for inflating items, reading resources
        // and measuring the screen.
        this.mContext = context.getApplicationContext();
        this.resources = this.mContext.getResources();
        // The row fills its parent, is centered, and runs horizontally.
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParam.gravity = Gravity.CENTER;
        setLayoutParams(linearParam);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAds(AdCard.AdItem[] ads, int defaultImage, int imgWidth, int imgHeight, int leftMarginOfScreen) {
        // Does nothing for a null or empty array, for an image taller than it is wide, or for the
        // array already shown.
        if (ads != null && ads.length > 0 && imgHeight <= imgWidth && ads != this.ads) {
            this.ads = ads;
            int originWidth = imgWidth;
            int originHeight = imgHeight;
            // A zero in either dimension falls back to the ds520 by ds280 size, so the ratio below
            // never divides by zero.
            if (imgWidth == 0 || imgHeight == 0) {
                originWidth = (int) this.resources.getDimension(R.dimen.ds520);
                originHeight = (int) this.resources.getDimension(R.dimen.ds280);
            }
            computeItemSize(originWidth, originHeight, leftMarginOfScreen);
            if (this.clickCallback != null) {
                this.clickCallback.reset();
            }
            reset();
            addItems(ads, defaultImage);
        }
    }

    /**
     * For example, with a 1080 px screen, 60 px of margins and 4 px for ds4, the width is
     * (int)(1016 * 0.75) = 762, and a 520 by 280 image gives a height of 762 / (520 / 280), about
     * 410.
     */
    private void computeItemSize(float originWidth, float originHeight, int leftMarginOfScreen) {
        int screenWidth = ScreenUtil.getScreenDimensions(this.mContext)[0];
        float totalMargin = this.resources.getDimension(R.dimen.ds32) + this.resources.getDimension(R.dimen.ds16) + leftMarginOfScreen;
        // each item takes three quarters of the remaining width, height keeps the image ratio
        this.itemWidth = (int) (((int) ((screenWidth - totalMargin) - ((int) this.resources.getDimension(R.dimen.ds4)))) * 0.75f);
        this.itemHeight = (int) (this.itemWidth / (originWidth / originHeight));
    }

    /**
     * Inflates one item per ad, in array order. If inflation returns null, no further items are
     * added. An exception is printed, and the items added so far stay in place.
     */
    private void addItems(AdCard.AdItem[] ads, int defaultImage) {
        boolean isFirstItem = true;
        ItemType type = hasAllTitles(ads) ? ItemType.WITH_BOTTOM_TITLE : ItemType.WITHOUT_BOTTOM_TITLE;
        try {
            int length = ads.length;
            for (int i = 0; i < length; i++) {
                View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.loop_ad_item, null);
                if (itemView == null) {
                    return;
                }
                // Clears the inflated padding on the first item only; later items keep the padding
                // from the layout.
                if (isFirstItem) {
                    isFirstItem = false;
                    itemView.setPadding(0, 0, 0, 0);
                }
                bindItem(itemView, ads[i], defaultImage, type);
                addView(itemView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null data leaves the inflated item unbound, but addItems still adds it to the row.
     */
    private void bindItem(View itemView, AdCard.AdItem data, int defaultImage, ItemType type) {
        if (itemView != null && data != null) {
            TbImageView imageView = (TbImageView) itemView.findViewById(R.id.loop_image_view);
            TextView textView = (TextView) itemView.findViewById(R.id.loop_text_view);
            setViewSize(imageView, this.itemWidth, this.itemHeight);
            // The item is fixed to the computed width and wraps its height around the image
            // and title.
            setViewSize(itemView, this.itemWidth, LayoutParams.WRAP_CONTENT);
            // Runs before the image load starts, passing the ad's click info together with the
            // image view.
            if (this.clickCallback != null) {
                this.clickCallback.onBindImage(imageView, data.clickInfo);
            }
            imageView.startLoad(data.pic, defaultImage, false);
            if (type == ItemType.WITHOUT_BOTTOM_TITLE) {
                textView.setText("");
                textView.setVisibility(View.GONE);
            } else if (type == ItemType.WITH_BOTTOM_TITLE) {
                textView.setVisibility(View.VISIBLE);
                // Without a callback, the title is shown but keeps whatever text the layout gave
                // it.
                if (this.clickCallback != null) {
                    textView.setText(this.clickCallback.formatTitle(data.title));
                }
            }
        }
    }

    /**
     * Null entries are skipped, so an array holding only nulls counts as having all titles.
     */
    private boolean hasAllTitles(AdCard.AdItem[] ads) {
        for (AdCard.AdItem ad : ads) {
            // A null entry binds nothing, so it has no title to ask for.
            if (ad != null && TextUtils.isEmpty(ad.title)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recolors the title text view of each current child to the current skin's color.
     */
    public void refreshSkin() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View item = getChildAt(i);
            if (item != null) {
                TextView text = (TextView) item.findViewById(R.id.loop_text_view);
                SkinManager.setViewTextColor(text, R.color.cp_cont_b, 1);
            }
        }
    }

    public void setOnClickCallbackListener(ClickCallback callback) {
        this.clickCallback = callback;
    }

    private void reset() {
        removeAllViews();
    }

    /**
     * Existing params are changed in place. A view with no params, such as an item inflated
     * without a parent, gets new LinearLayout params.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            return;
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
