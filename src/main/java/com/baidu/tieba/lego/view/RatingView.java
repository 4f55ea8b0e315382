/*
 * Shows a horizontal row made of an optional subtitle, an optional title and a five-star rating.
 * setRating parses a string of the form title{score} into a RatingData, stores it together with
 * the subtitle, and rebuilds the row. refresh rebuilds the row from the stored data. Each rebuild
 * removes every child first and creates new text and star views, taking colors and drawables from
 * SkinManager at that moment.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RatingView extends LinearLayout {
    private Context mContext;
    /**
     * Set by setRating and null until then; updateViews leaves the row empty while it is null.
     */
    private RatingData ratingData;

    /**
     * score stays null when the rating string held no number that could be parsed.
     */
    public static class RatingData {
        public String subtitle;
        public Double score;
        public String title;
    }

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    private void initUI() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void refresh() {
        updateViews();
    }

    /**
     * Each star gets a ds4 right padding, which spaces it from the next view.
     */
    private ImageView createStarView(Drawable drawable) {
        ImageView view = new ImageView(this.mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setPadding(0, 0, UtilHelper.getDimens(this.mContext, R.dimen.ds4), 0);
        view.setImageDrawable(drawable);
        return view;
    }

    /**
     * For "Overall{8.5}" the title is "Overall" and the score is 8.5. For "{7}" the title stays
     * empty and the score is 7. For "abc{x}", or for text without braces, the whole string becomes
     * the title and the score stays null. A null or empty string gives an empty title.
     */
    private RatingData parseRating(String rating) {
        RatingData data = new RatingData();
        data.title = "";
        if (!TextUtils.isEmpty(rating)) {
            // optional title followed by the score in braces
            Matcher m = Pattern.compile("(.*)\\{(.+)\\}").matcher(rating);
            if (m.find()) {
                try {
                    if (!TextUtils.isEmpty(m.group(1))) {
                        data.title = m.group(1);
                    }
                    data.score = Double.valueOf(Double.parseDouble(m.group(2).trim()));
                } catch (NumberFormatException e) {
                    data.title = rating;
                }
            } else {
                data.title = rating;
            }
        }
        return data;
    }

    /**
     * The subtitle is stored after parsing because parseRating returns a new RatingData each time.
     */
    public void setRating(String subtitle, String rating) {
        this.ratingData = parseRating(rating);
        this.ratingData.subtitle = subtitle;
        updateViews();
    }

    /**
     * Builds the row in a fixed order: subtitle, title, full stars, half star, empty stars. Each
     * text part is added only when it is non-empty.
     */
    private void updateViews() {
        removeAllViews();
        if (this.ratingData != null) {
            int i;
            int emptyCount;
            if (!TextUtils.isEmpty(this.ratingData.subtitle)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView txtView = new TextView(this.mContext);
                txtView.setText(this.ratingData.subtitle);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilHelper.getDimens(this.mContext, R.dimen.fontsize24));
                txtView.setTextColor(SkinManager.getColor(R.color.cp_cont_d));
                // The subtitle is separated from what follows by a wider ds30 gap, while the title
                // sits only ds6 from the stars.
                txtView.setPadding(0, 0, UtilHelper.getDimens(this.mContext, R.dimen.ds30), 0);
                txtView.setLayoutParams(lp);
                txtView.setIncludeFontPadding(false);
                addView(txtView);
            }
            if (!TextUtils.isEmpty(this.ratingData.title)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView txtView = new TextView(this.mContext);
                txtView.setText(this.ratingData.title);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilHelper.getDimens(this.mContext, R.dimen.fontsize24));
                txtView.setTextColor(SkinManager.getColor(R.color.cp_cont_d));
                txtView.setPadding(0, 0, UtilHelper.getDimens(this.mContext, R.dimen.ds6), 0);
                txtView.setLayoutParams(lp);
                txtView.setIncludeFontPadding(false);
                addView(txtView);
            }
            // A NaN score is skipped, so it shows no stars at all rather than five empty ones.
            if (this.ratingData.score != null && !Double.isNaN(this.ratingData.score.doubleValue())) {
                // score 0..10 maps to five stars, an odd score adds a half star
                Integer intScore = Integer.valueOf(this.ratingData.score.intValue());
                if (intScore.intValue() > 10) {
                    intScore = Integer.valueOf(10);
                }
                if (intScore.intValue() < 0) {
                    intScore = Integer.valueOf(0);
                }
                // For a score of 7.8, intValue truncates it to 7: this gives 3 full stars, one
                // half star, and 5 - 3 - 1 = 1 empty star. A score of 12 clamps to 10 and gives
                // five full stars; a score of -3 clamps to 0 and gives five empty stars.
                int fullCount = intScore.intValue() >> 1;
                for (i = 0; i < fullCount; i++) {
                    addView(createStarView(SkinManager.getDrawable(R.drawable.icon_star_full)));
                }
                emptyCount = 5 - fullCount;
                if (intScore.intValue() > 0 && intScore.intValue() % 2 == 1) {
                    addView(createStarView(SkinManager.getDrawable(R.drawable.icon_star_half)));
                    emptyCount--;
                }
                // Decrements before testing, so exactly emptyCount empty stars are added; with
                // five full stars the count goes from 0 to -1 and nothing is added.
                while (true) {
                    emptyCount--;
                    if (emptyCount >= 0) {
                        addView(createStarView(SkinManager.getDrawable(R.drawable.icon_star_empty)));
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
