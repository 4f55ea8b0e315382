/*
 * Renders one row of a ranking list: a left badge (remote icon, medal or zero-padded rank number),
 * a round head image, a title, and on the right either a post button or a trend marker. The
 * constructor computes screen width and horizontal padding once, for later use in capping the
 * trend text width. createView inflates the layout and caches the child views; updateCard binds a
 * RankDetailTrendCard, choosing each area's content by which fields are non-empty. onSkinChanged
 * reapplies colours, including the card's own trend colour.
 */
package com.baidu.tieba.lego.card.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.LoginCheckUtil;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.skin.SkinHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.model.RankDetailTrendCard;

@SuppressLint({"ViewConstructor"})
public class RankDetailTrendCardView extends BaseCardView<RankDetailTrendCard> {
    // Both values are fixed at construction and only used to cap trendText at half the content
    // width.
    private final int cardWidth;
    private final int horizontalPadding;
    TextView postButton;
    LinearLayout rootView;
    TextView title;
    TextView trendText;
    TextView rankText;
    TbImageView trendIcon;
    HeadImageView headImage;
    TbImageView leftIcon;

    public RankDetailTrendCardView(TbPageContext tbPageContext) {
        super(tbPageContext);
        this.cardWidth = UtilHelper.getScreenWidth(tbPageContext.getPageActivity());
        // ds24 counted twice, once for each side of the card.
        this.horizontalPadding = tbPageContext.getResources().getDimensionPixelSize(R.dimen.ds24) * 2;
    }

    @Override
    protected View createView() {
        this.rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.card_rank_trend, null);
        this.leftIcon = (TbImageView) findChildView(this.rootView, R.id.leftIcon);
        this.rankText = (TextView) findChildView(this.rootView, R.id.item);
        this.title = (TextView) findChildView(this.rootView, R.id.trend_title);
        this.trendIcon = (TbImageView) findChildView(this.rootView, R.id.trend);
        this.trendText = (TextView) findChildView(this.rootView, R.id.trend_text);
        this.postButton = (TextView) findChildView(this.rootView, R.id.btn_post);
        this.headImage = (HeadImageView) findChildView(this.rootView, R.id.head);
        this.headImage.setIsRound(true);
        return this.rootView;
    }

    @Override
    protected void onSkinChanged(RankDetailTrendCard rankDetailTrendCard, int skinType) {
        SkinHelper.changeSkin(this.mContext, getRootView());
        SkinManager.setBackgroundResource(this.rootView, R.drawable.addresslist_item_bg);
        SkinManager.setViewTextColor(this.rankText, R.color.cp_cont_c);
        SkinManager.setViewTextColor(this.title, R.color.cp_cont_b);
        setTrendTextColor(rankDetailTrendCard);
    }

    @Override
    public void updateCard(final RankDetailTrendCard rankDetailTrendCard) {
        // Rank 1 gets a ds24 top margin on the head image and every other rank gets ds20, so a
        // reused view is reset either way.
        if (rankDetailTrendCard.getRank() == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headImage.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ds24);
            this.headImage.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headImage.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ds20);
            this.headImage.setLayoutParams(layoutParams);
        }
        // Left area priority: a remote icon URL first; then nothing for rank 0 or below; then a
        // medal drawable for ranks 1 to 3; then the rank number for 4 and up.
        if (!TextUtils.isEmpty(rankDetailTrendCard.getIconUrl())) {
            this.leftIcon.setVisibility(View.VISIBLE);
            // The drawable is cleared before loading so the earlier image is not left in place.
            this.leftIcon.setImageDrawable(null);
            this.leftIcon.startLoad(rankDetailTrendCard.getIconUrl(), 10, false);
            this.rankText.setVisibility(View.GONE);
        } else if (rankDetailTrendCard.getRank() <= 0) {
            this.leftIcon.setVisibility(View.GONE);
            this.rankText.setVisibility(View.GONE);
        } else {
            if (rankDetailTrendCard.getRank() <= 3) {
                this.leftIcon.setVisibility(View.VISIBLE);
                this.rankText.setVisibility(View.GONE);
                switch (rankDetailTrendCard.getRank()) {
                    case 1:
                        SkinManager.setImageResource(this.leftIcon, R.drawable.icon_grade_shaitu1);
                        break;
                    case 2:
                        SkinManager.setImageResource(this.leftIcon, R.drawable.icon_grade_shaitu2);
                        break;
                    case 3:
                        SkinManager.setImageResource(this.leftIcon, R.drawable.icon_grade_shaitu3);
                        break;
                    default:
                        this.leftIcon.setVisibility(View.GONE);
                        SkinManager.setImageResource(this.leftIcon, R.drawable.icon_grade_shaitu1);
                        break;
                }
            } else {
                this.leftIcon.setVisibility(View.GONE);
                this.rankText.setVisibility(View.VISIBLE);
            }
            // Single digits are zero-padded, so rank 7 shows "07" and rank 12 shows "12". The text
            // is also set when a medal is shown, but rankText stays hidden then.
            if (rankDetailTrendCard.getRank() <= 9) {
                this.rankText.setText("0" + rankDetailTrendCard.getRank());
            } else {
                this.rankText.setText("" + rankDetailTrendCard.getRank());
            }
            SkinManager.setViewTextColor(this.rankText, R.color.cp_cont_c);
        }
        // The post button appears only when the post URL, button text and done text are all
        // non-empty, and the trend marker is then hidden.
        if (!TextUtils.isEmpty(rankDetailTrendCard.getPostUrl()) && !TextUtils.isEmpty(rankDetailTrendCard.getBtnText()) && !TextUtils.isEmpty(rankDetailTrendCard.getBtnDone())) {
            this.postButton.setVisibility(View.VISIBLE);
            setButtonState(this.postButton, rankDetailTrendCard.isDone(), rankDetailTrendCard.getBtnText(), rankDetailTrendCard.getBtnDone());
            this.postButton.setTag(rankDetailTrendCard.getPostUrl());
            this.postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post action runs only after the login check passes.
                    if (LoginCheckUtil.checkLogin(RankDetailTrendCardView.this.getContext())) {
                        LegoActionDispatcher.getInstance().handlePost(rankDetailTrendCard, rankDetailTrendCard.getPostUrl(), null, null);
                    }
                }
            });
            this.trendIcon.setVisibility(View.GONE);
            this.trendText.setVisibility(View.GONE);
        } else {
            this.postButton.setVisibility(View.GONE);
            // Without a button, the trend area shows a remote trend picture if one is given, else
            // the trend text, else a built-in arrow by getPicTrendType (1 up, 2 keep, 3 down, any
            // other value none).
            if (!TextUtils.isEmpty(rankDetailTrendCard.getPicTrendUrl())) {
                this.trendIcon.setVisibility(View.VISIBLE);
                this.trendText.setVisibility(View.GONE);
                this.trendIcon.setImageDrawable(null);
                this.trendIcon.startLoad(rankDetailTrendCard.getPicTrendUrl(), 10, false);
            } else if (!TextUtils.isEmpty(rankDetailTrendCard.getTrendText())) {
                this.trendText.setVisibility(View.VISIBLE);
                this.trendIcon.setVisibility(View.GONE);
                this.trendText.setText(rankDetailTrendCard.getTrendText());
                setTrendTextColor(rankDetailTrendCard);
                // Caps the text at half the width left after padding; for example a 1080 px screen
                // with 48 px of padding gives (1080 − 48) / 2 = 516.
                this.trendText.setMaxWidth((this.cardWidth - this.horizontalPadding) / 2);
            } else {
                this.trendText.setVisibility(View.GONE);
                switch (rankDetailTrendCard.getPicTrendType()) {
                    case 1:
                        this.trendIcon.setVisibility(View.VISIBLE);
                        SkinManager.setImageResource(this.trendIcon, R.drawable.icon_arrow_ranking_up);
                        break;
                    case 2:
                        this.trendIcon.setVisibility(View.VISIBLE);
                        SkinManager.setImageResource(this.trendIcon, R.drawable.icon_arrow_ranking_keep);
                        break;
                    case 3:
                        this.trendIcon.setVisibility(View.VISIBLE);
                        SkinManager.setImageResource(this.trendIcon, R.drawable.icon_arrow_ranking_down);
                        break;
                    default:
                        this.trendIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }
        SkinManager.setViewTextColor(this.title, R.color.cp_cont_b);
        this.title.setText(rankDetailTrendCard.getCardTitle());
        // The head image hides when there is no picture URL; the URL is also stored as the view's
        // tag.
        if (TextUtils.isEmpty(rankDetailTrendCard.getPicUrl())) {
            this.headImage.setVisibility(View.GONE);
        } else {
            this.headImage.setVisibility(View.VISIBLE);
            this.headImage.setTag(rankDetailTrendCard.getPicUrl());
            this.headImage.startLoad(rankDetailTrendCard.getPicUrl(), 10, false);
        }
        // Set on every bind so the click always reaches handleCardClick with the card from the
        // latest updateCard.
        setCardOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankDetailTrendCardView.this.handleCardClick(rankDetailTrendCard);
            }
        });
    }

    // Applies the card's day or night trend colour, with cp_other_b as the fallback, only when the
    // card is non-null and has trend text.
    private void setTrendTextColor(RankDetailTrendCard rankDetailTrendCard) {
        if (rankDetailTrendCard != null && !TextUtils.isEmpty(rankDetailTrendCard.getTrendText())) {
            applyTextColor(this.trendText, rankDetailTrendCard.getTrendColor(), rankDetailTrendCard.getTrendColorNight(), R.color.cp_other_b);
        }
    }
}
