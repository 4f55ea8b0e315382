/*
 * Shows a horizontally scrolling strip of rank cards inside one LinearLayout, sized to the screen
 * width. setRound sets the spacing, setDisplayNum turns that spacing and a visible-item count into
 * an item width, and setRatio derives the height from that width, so they must be called in that
 * order. setData reuses the item holders it already has, inflating new ones only when needed, and
 * binds each through bindItem. bindItem reads isRound, width, height and itemSpacing when it runs,
 * so the sizing calls must come before setData. setSkinType recolors the existing holders, and
 * setData recolors new ones with the stored skin.
 */
package com.baidu.tieba.lego.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.LoginCheckUtil;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tbadk.widget.horizonalScrollListView.MyHorizontalScrollView;
import com.baidu.tieba.R;
import com.baidu.tieba.card.CardManager;
import com.baidu.tieba.lego.LegoStatFactory;
import com.baidu.tieba.lego.RankResources;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.model.HorRankCard;
import com.baidu.tieba.lego.card.util.ColorUtil;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HorizontalScrollListView extends MyHorizontalScrollView {
    private LinearLayout rankContainer;
    /**
     * Selects the round-avatar layout, with star icons or a numbered badge, over the square layout
     * with a rank label at the top left.
     */
    private boolean isRound = false;
    /**
     * Head image width, also used as the width of the text rows; starts at ds102 and is replaced
     * by setDisplayNum.
     */
    private int width;
    /**
     * Head image height; starts at ds102 and is replaced by setRatio.
     */
    private int height;
    /**
     * Left margin for every item except the first, and the gap count used in setDisplayNum's width
     * calculation.
     */
    int itemSpacing;
    /**
     * Holders kept in the same order as their views in rankContainer, so index i of both refers to
     * one item across setData calls.
     */
    private final ArrayList<RankItemHolder> items = new ArrayList<>();
    private TbPageContext pageContext;
    /**
     * Last skin applied; setSkinType does nothing when passed this same value, and setData applies
     * it to newly inflated holders.
     */
    private int mSkinType = 3;

    public HorizontalScrollListView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.itemSpacing = (int) context.getResources().getDimension(R.dimen.ds36);
        this.width = (int) context.getResources().getDimension(R.dimen.ds102);
        this.height = (int) context.getResources().getDimension(R.dimen.ds102);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        this.rankContainer = new LinearLayout(context);
        // The container's width must wrap so it can grow wider than this view and scroll.
        this.rankContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.rankContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.rankContainer);
    }

    /**
     * Changes itemSpacing (ds36 round, ds18 square), so call it before setDisplayNum, which uses
     * the spacing.
     */
    public void setRound(boolean round) {
        this.isRound = round;
        if (round) {
            this.itemSpacing = (int) getResources().getDimension(R.dimen.ds36);
        } else {
            this.itemSpacing = (int) getResources().getDimension(R.dimen.ds18);
        }
    }

    /**
     * Sets width so that displayNum items, their gaps and the side padding fill the screen width.
     * Example with 1080px width, ds24=24, spacing 36: displayNum 4 gives padding 48 and 3 gaps
     * (108), so width is (1080-48-108)/4=231; displayNum 4.5 gives padding 24 and 4 gaps (144), so
     * width is 912/4.5=202.
     */
    public void setDisplayNum(double displayNum) {
        int displayNumInt = (int) displayNum;
        int paddingWidth;
        // Only values within 0.01 above a whole number count as whole, e.g. 3.005; they get
        // padding on both sides and are snapped to the integer. A fractional count keeps only the
        // left padding.
        if (Math.abs(displayNum - displayNumInt) < 0.01d) {
            paddingWidth = getResources().getDimensionPixelSize(R.dimen.ds24) * 2;
            displayNum = displayNumInt;
        } else {
            paddingWidth = getResources().getDimensionPixelSize(R.dimen.ds24);
        }
        // (int)(0.5+displayNum) rounds to the nearest count, so 4.5 is treated as five items with
        // four gaps.
        int itemSpaceWidth = this.itemSpacing * (((int) (0.5d + displayNum)) - 1);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.width = (int) (((dm.widthPixels - paddingWidth) - itemSpaceWidth) / displayNum);
    }

    /**
     * Uses the current width, so it must follow setDisplayNum; e.g. width 202 and ratio 1.5 give
     * (int)(303+0.5)=303.
     */
    public void setRatio(double ratio) {
        this.height = (int) ((this.width * ratio) + 0.5d);
    }

    /**
     * Does nothing when the list is empty or pageContext is null, leaving the old views on screen.
     */
    public void setData(List<HorRankCard.RankItem> itemList, TbPageContext pageContext) {
        if (ListUtils.getCount(itemList) > 0 && pageContext != null) {
            this.pageContext = pageContext;
            int prev = ListUtils.getCount(this.items);
            int curr = ListUtils.getCount(itemList);
            // When the new list is shorter, surplus holders are removed from the front of the list
            // along with their views; the holders that remain are then rebound to positions 0
            // through curr-1.
            if (prev > curr) {
                for (int i = 0; i < prev - curr; i++) {
                    TypeAdapter.ViewHolder holder = ListUtils.getItem(this.items, 0);
                    if (holder != null) {
                        this.rankContainer.removeView(holder.getView());
                    }
                    this.items.remove(holder);
                }
            }
            // A holder already at index i is rebound in place; otherwise a new view is inflated,
            // wrapped, bound, skinned and appended, keeping items and rankContainer in the same
            // order.
            for (int i = 0; i < curr; i++) {
                HorRankCard.RankItem itemModel = ListUtils.getItem(itemList, i);
                RankItemHolder holder = ListUtils.getItem(this.items, i);
                if (holder != null) {
                    bindItem(holder.getView(), itemModel, i, i == curr - 1);
                } else {
                    View itemView = createItemView();
                    if (itemView != null) {
                        RankItemHolder newHolder = new RankItemHolder(itemView);
                        this.items.add(newHolder);
                        bindItem(newHolder.getView(), itemModel, i, i == curr - 1);
                        // Existing holders were recolored by setSkinType, so only new ones need
                        // the stored skin here.
                        applySkinToItem(newHolder, this.mSkinType);
                        this.rankContainer.addView(itemView);
                    }
                }
            }
        }
    }

    /**
     * Needs pageContext for the inflating activity, so it is only valid after setData has stored
     * it.
     */
    private View createItemView() {
        return View.inflate(this.pageContext.getPageActivity(), R.layout.card_horizontal_rank_list_item, null);
    }

    /**
     * The first item gets ds24, matching the screen-edge padding in setDisplayNum; every other
     * item gets itemSpacing. Each row of an item gets the same margin so the rows line up.
     */
    private void setItemMargin(RelativeLayout.LayoutParams params, int index) {
        if (index == 0) {
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.ds24);
        } else {
            params.leftMargin = this.itemSpacing;
        }
    }

    /**
     * Does nothing unless the view's tag holds its RankItemHolder. Every view state is set in both
     * branches, so a reused view keeps nothing from the item it showed before.
     */
    private void bindItem(View v, final HorRankCard.RankItem item, int index, boolean isLast) {
        if (item != null && v != null && v.getTag() != null) {
            // Every item gets ds24 bottom padding; only the last also gets ds24 right padding, so
            // the strip ends with the same gap it starts with.
            if (isLast) {
                v.setPadding(0, 0, UtilHelper.getDimens(getContext(), R.dimen.ds24), UtilHelper.getDimens(getContext(), R.dimen.ds24));
            } else {
                v.setPadding(0, 0, 0, UtilHelper.getDimens(getContext(), R.dimen.ds24));
            }
            RankItemHolder holder = (RankItemHolder) v.getTag();
            // Round mode shows ranks 1 to 3 as icons and other positive ranks as a numbered badge.
            // Square mode shows item.rank in leftTopText.
            if (this.isRound) {
                holder.headImage.setIsRound(true);
                holder.leftTopText.setVisibility(View.GONE);
                // A rank of zero or below hides both the star icon and the badge.
                if (item.rank <= 0) {
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.leftLayout.setVisibility(View.GONE);
                } else {
                    switch (item.rank) {
                        case 1:
                            holder.rankIcon.setVisibility(View.VISIBLE);
                            SkinManager.setImageResource(holder.rankIcon, R.drawable.icon_grade_star_no1);
                            holder.leftLayout.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.rankIcon.setVisibility(View.VISIBLE);
                            SkinManager.setImageResource(holder.rankIcon, R.drawable.icon_grade_star_no2);
                            holder.leftLayout.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.rankIcon.setVisibility(View.VISIBLE);
                            SkinManager.setImageResource(holder.rankIcon, R.drawable.icon_grade_star_no3);
                            holder.leftLayout.setVisibility(View.GONE);
                            break;
                        default:
                            // Ranks above 3 show a badge tinted with an SRC color filter; its
                            // number is the position index+1, not item.rank.
                            holder.leftLayout.setVisibility(View.VISIBLE);
                            holder.leftBack.getDrawable().setColorFilter(SkinManager.getColor(R.color.cp_bg_line_a), PorterDuff.Mode.SRC);
                            holder.rankIcon.setVisibility(View.GONE);
                            SkinManager.setViewTextColor(holder.leftText, R.color.cp_cont_g);
                            holder.leftText.setText("" + (index + 1));
                            break;
                    }
                }
            } else {
                holder.headImage.setIsRound(false);
                SkinManager.setViewTextColor(holder.leftTopText, R.color.cp_cont_g);
                holder.rankIcon.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.GONE);
                if (item.rank <= 0) {
                    holder.leftTopText.setVisibility(View.GONE);
                } else {
                    holder.leftTopText.setVisibility(View.VISIBLE);
                    holder.leftTopText.setText(String.valueOf(item.rank));
                    // Skin type 1 uses bgColorNight and other skins use bgColor; when that color
                    // is invalid, the default color for the position is used instead.
                    if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                        if (!ColorUtil.isInvalid(item.bgColorNight)) {
                            holder.leftTopText.setBackgroundColor(item.bgColorNight);
                        } else {
                            // positions past the fourth reuse the last default color
                            if (index > 3) {
                                index = 3;
                            }
                            SkinManager.setBackgroundColor(holder.leftTopText, RankResources.rankBgColorIds[index]);
                        }
                    } else if (!ColorUtil.isInvalid(item.bgColor)) {
                        holder.leftTopText.setBackgroundColor(item.bgColor);
                    } else {
                        if (index > 3) {
                            index = 3;
                        }
                        SkinManager.setBackgroundColor(holder.leftTopText, RankResources.rankBgColorIds[index]);
                    }
                }
                holder.headImage.setRadius(0);
            }
            // The listener is cleared when there is no link, so a reused head does not open the
            // previous item's URL.
            if (!TextUtils.isEmpty(item.schemeUrl)) {
                holder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.schemeUrl)) {
                            // Marks the card clicked, sends the item's stat with obj_url, then
                            // opens the scheme in the stored page context.
                            CardManager.getInstance().setCardClicked(true);
                            LegoStatFactory.create(item.statData).addStringParam("obj_url", item.schemeUrl).send(item.statData);
                            SchemeRouter.openScheme(HorizontalScrollListView.this.pageContext, item.schemeUrl);
                        }
                    }
                });
            } else {
                holder.headImage.setOnClickListener(null);
            }
            // The head takes the computed width and height, with an extra ds10 top margin in round
            // mode. The name, subtitle and post rows below take the same width and left margin.
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) holder.headImage.getLayoutParams();
            headParams.width = this.width;
            headParams.height = this.height;
            setItemMargin(headParams, index);
            if (this.isRound) {
                headParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ds10);
            } else {
                headParams.topMargin = 0;
            }
            holder.headImage.setLayoutParams(headParams);
            RelativeLayout.LayoutParams leftTopTextParams = (RelativeLayout.LayoutParams) holder.leftTopText.getLayoutParams();
            setItemMargin(leftTopTextParams, index);
            holder.leftTopText.setLayoutParams(leftTopTextParams);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.nameLayout.getLayoutParams();
            titleParams.width = this.width;
            setItemMargin(titleParams, index);
            holder.nameLayout.setLayoutParams(titleParams);
            RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) holder.subtitleLayout.getLayoutParams();
            subtitleParams.width = this.width;
            setItemMargin(subtitleParams, index);
            holder.subtitleLayout.setLayoutParams(subtitleParams);
            RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) holder.postLayout.getLayoutParams();
            postParams.width = this.width;
            setItemMargin(postParams, index);
            holder.postLayout.setLayoutParams(postParams);
            holder.headImage.setTag(item.picUrl);
            holder.headImage.startLoad(item.picUrl, 10, false);
            // Places the small icon over the head's bottom-right corner. Example with ds values
            // taken as pixels, width 202, height 303: left = 202-30+36 = 208, and the margins are
            // (202, 279). For the first item, left = 208-18+6 = 196, so the left margin is 190.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) holder.headIcon.getLayoutParams();
                int headIconHeight = UtilHelper.getDimens(getContext(), R.dimen.ds30);
                int right = UtilHelper.getDimens(getContext(), R.dimen.ds6);
                int padding = UtilHelper.getDimens(getContext(), R.dimen.ds18);
                int left = (this.width - headIconHeight) + this.itemSpacing;
                if (index == 0) {
                    left = (left - padding) + right;
                }
                iconParams.setMargins(left - right, this.height - headIconHeight + right, 0, 0);
                holder.headIcon.setLayoutParams(iconParams);
                holder.headIcon.setVisibility(View.VISIBLE);
                holder.headIcon.startLoad(item.iconUrl, 10, false);
            } else {
                holder.headIcon.setVisibility(View.GONE);
            }
            // In round mode a ranked title is narrowed by ds22+ds4; otherwise it may use the full
            // item width.
            if (item.title != null) {
                holder.forumName.setVisibility(View.VISIBLE);
                if (this.isRound) {
                    if (item.rank <= 0) {
                        holder.forumName.setMaxWidth(this.width);
                    } else {
                        holder.forumName.setMaxWidth((this.width - getResources().getDimensionPixelSize(R.dimen.ds22)) - getResources().getDimensionPixelSize(R.dimen.ds4));
                    }
                } else {
                    holder.forumName.setMaxWidth(this.width);
                }
                holder.forumName.setText(item.title);
            } else {
                holder.forumName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.subTitle)) {
                // A numeric subtitle is shown through StringHelper.formatNumber in lower case; any
                // text that fails Long.parseLong is shown as given.
                try {
                    long number = Long.parseLong(item.subTitle);
                    holder.mSubtitleTextView.setText(StringHelper.formatNumber(number).toLowerCase());
                } catch (Exception e) {
                    holder.mSubtitleTextView.setText(item.subTitle);
                }
                SkinManager.setViewTextColor(holder.mSubtitleTextView, R.color.cp_other_e);
                holder.mSubtitleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.mSubtitleTextView.setVisibility(View.GONE);
            }
            // The post row needs a URL and both button labels; without them it is hidden and
            // binding ends here.
            if (TextUtils.isEmpty(item.postUrl) || TextUtils.isEmpty(item.btnText) || TextUtils.isEmpty(item.btnDone)) {
                holder.postLayout.setVisibility(View.GONE);
                return;
            }
            holder.postLayout.setVisibility(View.VISIBLE);
            setFocusButton(holder.postButton, item.isDone, item.btnText, item.btnDone);
            holder.postButton.setTag(item.postUrl);
            holder.postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post action runs only when LoginCheckUtil.checkLogin returns true.
                    if (LoginCheckUtil.checkLogin(HorizontalScrollListView.this.getContext())) {
                        LegoActionDispatcher.getInstance().handlePost(item, item.postUrl, null, null);
                    }
                }
            });
        }
    }

    /**
     * The done state disables the button and removes its background, icon and padding; the other
     * state restores all of them. Because both states set every property, a reused button is fully
     * reset.
     */
    private void setFocusButton(TextView focusButton, boolean isFocus, String btnText, String btnDone) {
        if (isFocus) {
            focusButton.setEnabled(false);
            SkinManager.setViewTextColor(focusButton, R.color.cp_cont_d, 1);
            focusButton.setText(btnDone);
            focusButton.setBackgroundDrawable(null);
            focusButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            focusButton.setPadding(0, 0, 0, 0);
            return;
        }
        SkinManager.setViewTextColor(focusButton, R.color.btn_forum_focus_color, 1);
        focusButton.setText(btnText);
        SkinManager.setBackgroundResource(focusButton, R.drawable.btn_focus_border_bg);
        focusButton.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getDrawable(R.drawable.btn_focus_cross_bg), null, null, null);
        focusButton.setEnabled(true);
        focusButton.setPadding(TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.ds18), 0, TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.ds10), 0);
    }

    /**
     * Recolors every holder only when the skin changes, then stores the value for holders that
     * setData creates later.
     */
    public void setSkinType(int skinType) {
        if (this.mSkinType != skinType) {
            Iterator<RankItemHolder> it = this.items.iterator();
            while (it.hasNext()) {
                RankItemHolder holder = it.next();
                if (holder != null) {
                    applySkinToItem(holder, skinType);
                }
            }
            this.mSkinType = skinType;
        }
    }

    @SuppressLint({"ResourceAsColor"})
    private void applySkinToItem(RankItemHolder holder, int skinType) {
        if (holder != null && holder.getView() != null) {
            SkinManager.setViewTextColor(holder.forumName, R.color.cp_cont_c, 1);
        }
    }

    /**
     * Looks up the item layout's subviews once per inflated view, so rebinding does not search for
     * them again; GIF icon support is turned off on the head image.
     */
    public static class RankItemHolder extends TypeAdapter.ViewHolder {
        public HeadImageView headImage;
        public ImageView rankIcon = null;
        public FrameLayout leftLayout = null;
        public ImageView leftBack = null;
        public TextView leftText = null;
        public TbImageView headIcon = null;
        public TextView forumName = null;
        public LinearLayout subtitleLayout = null;
        public TextView mSubtitleTextView = null;
        public TextView leftTopText = null;
        public LinearLayout postLayout = null;
        public TextView postButton = null;
        public LinearLayout nameLayout;

        public RankItemHolder(View v) {
            super(v);
            this.nameLayout = (LinearLayout) v.findViewById(R.id.ll_name);
            this.leftLayout = (FrameLayout) v.findViewById(R.id.fl_left);
            this.leftBack = (ImageView) v.findViewById(R.id.leftBack);
            this.rankIcon = (ImageView) v.findViewById(R.id.leftIcon);
            this.leftText = (TextView) v.findViewById(R.id.leftText);
            this.headImage = (HeadImageView) v.findViewById(R.id.head);
            this.headImage.setGifIconSupport(false);
            this.headIcon = (TbImageView) v.findViewById(R.id.head_icon);
            this.forumName = (TextView) v.findViewById(R.id.m_forum_name_textview);
            this.subtitleLayout = (LinearLayout) v.findViewById(R.id.ll_subtitle);
            this.mSubtitleTextView = (TextView) v.findViewById(R.id.subtitle);
            this.leftTopText = (TextView) v.findViewById(R.id.leftTopText);
            this.postLayout = (LinearLayout) v.findViewById(R.id.ll_post);
            this.postButton = (TextView) v.findViewById(R.id.btn_post);
        }
    }
}
