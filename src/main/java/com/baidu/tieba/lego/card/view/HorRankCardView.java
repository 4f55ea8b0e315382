/*
 * Renders a card with an optional header and a horizontally scrolling list of rank items. The
 * header has a title plus either a "more" button, an arrow or nothing on the right. When the card
 * has a scheme, the whole card is clickable: a click sends a stat with the card's position and
 * then opens the scheme. onChangeSkinType reapplies the skin colours and passes the skin type down
 * to the scrolling list.
 */
package com.baidu.tieba.lego.card.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.skin.SkinHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.LegoStatFactory;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.CardTextInfo;
import com.baidu.tieba.lego.card.model.HorRankCard;
import com.baidu.tieba.lego.view.HorizontalScrollListView;
import com.baidu.tieba.lego.view.MoreButton;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.List;

@SuppressLint({"ViewConstructor"})
public class HorRankCardView extends BaseCardView<HorRankCard> {
    private LinearLayout container;
    private HorizontalScrollListView horizontalList;
    private View leftView;
    private MoreButton moreButton;
    private ImageView rightIcon;
    private RelativeLayout topLayout;
    private TextView title;
    private ImageView divider;

    public void bindCardInfo(BaseLegoCardInfo baseCardInfo) {
        bindCard((HorRankCard) baseCardInfo);
    }

    public HorRankCardView(TbPageContext tbPageContext) {
        super(tbPageContext);
    }

    // Every child view is looked up once here; bindCard and onChangeSkinType both assume this has
    // already run.
    protected View createContentView() {
        this.container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.card_horizontal, null, false);
        this.horizontalList = (HorizontalScrollListView) findView(this.container, R.id.horizontal_view);
        this.topLayout = (RelativeLayout) findView(this.container, R.id.rlTop);
        this.leftView = findView(this.container, R.id.left);
        this.title = (TextView) findView(this.container, R.id.hor_title);
        this.moreButton = (MoreButton) findView(this.container, R.id.right_textview);
        this.rightIcon = (ImageView) findView(this.container, R.id.rightIcon);
        this.divider = (ImageView) findView(this.container, R.id.divider);
        return this.container;
    }

    @Override
    protected void onChangeSkinType(HorRankCard horRankCard, int skinType) {
        SkinHelper.changeSkin(this.mContext, getRootView());
        SkinManager.setBackgroundColor(this.leftView, R.color.cp_other_b);
        SkinManager.setBackgroundColor(this.divider, R.color.cp_bg_line_d);
        // The divider gets both a background colour and an image colour from the skin.
        SkinManager.setImageResource(this.divider, R.color.cp_bg_line_b);
        SkinManager.setBackgroundColor(this.container, R.color.cp_bg_line_d);
        SkinManager.setBackgroundResource(this.topLayout, R.drawable.addresslist_item_bg);
        // The list reads mSkinType, the stored skin type, rather than the skinType argument.
        this.horizontalList.setSkinType(this.mSkinType);
        // The more button's colour is reapplied because the skin switch may have reset it.
        setMoreColor(horRankCard.getRightText());
    }

    public void bindCard(final HorRankCard horRankCard) {
        List<HorRankCard.RankItem> rankInfoList = horRankCard.getRankInfoList();
        this.leftView.setVisibility(horRankCard.isShowLeft() ? View.VISIBLE : View.GONE);
        this.divider.setVisibility(horRankCard.isShowSep() ? View.VISIBLE : View.GONE);
        // A null or empty rank list hides the scrolling list but still binds the header.
        if (rankInfoList != null && rankInfoList.size() != 0) {
            // Pic type 1 means round item images; any other value leaves them not round.
            this.horizontalList.setRound(horRankCard.getPicType() == 1);
            this.horizontalList.setDisplayNum(horRankCard.getDisplayNum());
            this.horizontalList.setRatio(horRankCard.getRatio());
            this.horizontalList.setVisibility(View.VISIBLE);
            this.horizontalList.setHorizontalScrollBarEnabled(horRankCard.isScrollEnabled());
            this.horizontalList.setData(rankInfoList, this.mContext);
        } else {
            this.horizontalList.setVisibility(View.GONE);
        }
        // An empty title hides the title view entirely.
        if (!TextUtils.isEmpty(horRankCard.getCardTitle())) {
            this.title.setVisibility(View.VISIBLE);
            applyTextColor(this.title, horRankCard.getTitleColor(), horRankCard.getTitleColorNight(), R.color.cp_cont_b);
            this.title.setText(horRankCard.getCardTitle());
        } else {
            this.title.setVisibility(View.GONE);
        }
        setMoreColor(horRankCard.getRightText());
        // With a scheme, the container gets a pressable background and a click handler. Without
        // one, it gets a plain skin colour and the old listener is cleared, so a reused view stops
        // being clickable.
        if (!TextUtils.isEmpty(horRankCard.getScheme())) {
            SkinManager.setBackgroundResource(this.container, R.drawable.addresslist_item_bg);
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(horRankCard.getScheme())) {
                        // The stat is sent before the scheme opens, and it reports the card's
                        // position from getStatPosition as obj_locate.
                        LegoStatFactory.create(horRankCard).addStringParam("obj_url", horRankCard.getScheme()).addIntParam("obj_locate", HorRankCardView.this.getStatPosition()).send(horRankCard);
                        SchemeRouter.openScheme(HorRankCardView.this.mContext, horRankCard.getScheme());
                    }
                }
            });
        } else {
            SkinManager.setBackgroundColor(this.container, R.color.cp_bg_line_d);
            this.container.setOnClickListener(null);
        }
        // The right side is chosen in order: valid right text shows the more button; otherwise a
        // scheme shows an arrow; otherwise neither is shown.
        CardTextInfo rightText = horRankCard.getRightText();
        if (rightText.isValid()) {
            this.rightIcon.setVisibility(View.GONE);
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setData(rightText, this.mContext);
            return;
        }
        this.moreButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(horRankCard.getScheme())) {
            this.rightIcon.setVisibility(View.VISIBLE);
            SkinManager.setImageResource(this.rightIcon, R.drawable.icon_arrow_tab);
            return;
        }
        this.rightIcon.setVisibility(View.GONE);
    }

    // A null text info uses the skin link colour; otherwise the text's day and night colours are
    // used, with that same fallback.
    private void setMoreColor(CardTextInfo cardTextInfo) {
        if (cardTextInfo == null) {
            SkinManager.setViewTextColor(this.moreButton, R.color.cp_link_tip_a);
        } else {
            applyTextColor(this.moreButton, cardTextInfo.getTextColor(), cardTextInfo.getTextColorNight(), R.color.cp_link_tip_a);
        }
    }
}
