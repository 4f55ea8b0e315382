/*
 * Renders a card with a paging image banner, a per-image description, an optional watermark icon
 * and an optional bottom row (forum name, icon text, action button). createView inflates the
 * layout once and caches every child view. updateCard then binds a PlayPicInfoCard on each call:
 * it sizes the banner, places the description according to getDescOnPic (1 means over the picture
 * via onTitle, 2 with a single image means topTitle, otherwise bottomTitle in bottomContainer),
 * hands BannerItem wrappers to the banner and installs click and page listeners. Those listeners
 * capture the card passed to the latest updateCard, and onSkinChanged reapplies colours to the
 * same cached views.
 */
package com.baidu.tieba.lego.card.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.adp.widget.IndicatorView;
import com.baidu.adp.widget.ListView.ListItem;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.LoginCheckUtil;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.viewpager.PagerItemClickHelper;
import com.baidu.tbadk.core.view.viewpager.bannerflow.BannerFlowData;
import com.baidu.tbadk.skin.SkinHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.card.CardManager;
import com.baidu.tieba.lego.LegoStatBuilder;
import com.baidu.tieba.lego.LegoStatFactory;
import com.baidu.tieba.lego.action.LegoActionDispatcher;
import com.baidu.tieba.lego.card.CardIconHelper;
import com.baidu.tieba.lego.card.model.IconTextInfo;
import com.baidu.tieba.lego.card.model.ImageButtonInfo;
import com.baidu.tieba.lego.card.model.PlayPicInfoCard;
import com.baidu.tieba.lego.view.BannerFlowView;
import com.baidu.tieba.lego.view.CommonImageButton;
import com.baidu.tieba.lego.view.ImageBannerAdapter;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes a TbPageContext rather than the standard view constructor signatures,
 * which is what the ViewConstructor lint check would flag.
 */
@SuppressLint({"ViewConstructor"})
public class PlayPicInfoCardView extends BaseCardView<PlayPicInfoCard> {
    public BannerFlowView bannerFlow;
    // Dot indicator beside bottomTitle; the page callbacks move and recount it only when
    // descriptions are not drawn over the picture.
    IndicatorView indicator;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomContainer;
    private TbImageView floatIcon;
    private TextView forumName;
    private TbImageView forumIcon;
    private TextView bottomText;
    private CommonImageButton noticeButton;
    // Description drawn over the picture, used when getDescOnPic is 1.
    private TextView onTitle;
    // Description shown above the banner, only for a single-image card whose getDescOnPic is 2.
    private TextView topTitle;
    // Description in the row under the banner (bottomContainer), next to the indicator when there
    // are several images.
    private TextView bottomTitle;
    private View rootView;

    public PlayPicInfoCardView(TbPageContext tbPageContext) {
        super(tbPageContext);
    }

    @Override
    protected View createView() {
        // Inflated without a parent; the returned root is what the caller attaches.
        this.rootView = LayoutInflater.from(this.mContext.getPageActivity()).inflate(R.layout.card_play_pic_info, null);
        this.bannerFlow = (BannerFlowView) findChildView(this.rootView, R.id.banner);
        // The banner gets the hosting activity as its swipe controller only when that activity
        // implements SwipeControlInterface; otherwise none is set.
        if (this.mContext.getPageActivity() instanceof SwipeBackLayout.SwipeControlInterface) {
            this.bannerFlow.setSwipeControlInterface((SwipeBackLayout.SwipeControlInterface) this.mContext.getPageActivity());
        }
        this.bannerFlow.setDisableParentEvent(false);
        this.bannerFlow.setMaxScrollCountLimit(100);
        this.floatIcon = (TbImageView) findChildView(this.rootView, R.id.float_icon);
        // The cast requires the banner's parent in card_play_pic_info to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bannerFlow.getLayoutParams();
        // Default banner height is half the screen width, rounded to nearest; a 1080 px wide
        // screen gives (int)(540 + 0.5) = 540.
        layoutParams.height = (int) ((UtilHelper.getScreenWidth(getContext()) * 0.5f) + 0.5f);
        this.bannerFlow.setLayoutParams(layoutParams);
        this.bottomTitle = (TextView) findChildView(this.rootView, R.id.title_bottom);
        this.bottomContainer = (LinearLayout) findChildView(this.rootView, R.id.ll_bottom);
        this.onTitle = (TextView) findChildView(this.rootView, R.id.title_on);
        this.indicator = (IndicatorView) findChildView(this.rootView, R.id.indicator);
        this.topTitle = (TextView) findChildView(this.rootView, R.id.title_top);
        this.bottomLayout = (RelativeLayout) findChildView(this.rootView, R.id.bottom_relative_layout);
        this.forumName = (TextView) findChildView(this.bottomLayout, R.id.forum_name);
        this.forumIcon = (TbImageView) findChildView(this.bottomLayout, R.id.icon);
        this.bottomText = (TextView) findChildView(this.bottomLayout, R.id.text);
        this.noticeButton = (CommonImageButton) findChildView(this.bottomLayout, R.id.notice_button);
        return this.rootView;
    }

    @Override
    protected void onSkinChanged(PlayPicInfoCard playPicInfoCard, int skinType) {
        // The per-image onTitle colour set in updateCard is reset to the plain skin colour at the
        // end, and stays that way until a page is selected or the card is bound again.
        SkinHelper.changeSkin(this.mContext, getRootView());
        SkinManager.setBackgroundResource(this.rootView, R.drawable.addresslist_item_bg);
        SkinManager.setViewTextColor(this.topTitle, R.color.cp_cont_b);
        SkinManager.setViewTextColor(this.bottomTitle, R.color.cp_cont_b);
        this.indicator.setSelector(SkinManager.getDrawable(R.drawable.dot_live_s));
        this.indicator.setDrawable(SkinManager.getDrawable(R.drawable.dot_live_n));
        SkinManager.setViewTextColor(this.forumName, R.color.cp_cont_g);
        SkinManager.setBackgroundResource(this.forumName, R.drawable.label_bg_tie_n);
        SkinManager.setViewTextColor(this.bottomText, R.color.cp_cont_e);
        updateOnTitle(null);
    }

    // A null argument applies the skin colour cp_cont_i; an ImageRes applies its day or night desc
    // colour through applyTextColor, with cp_cont_i as the fallback.
    private void updateOnTitle(PlayPicInfoCard.ImageRes imageRes) {
        if (imageRes == null) {
            SkinManager.setViewTextColor(this.onTitle, R.color.cp_cont_i);
        } else {
            applyTextColor(this.onTitle, imageRes.descColor, imageRes.descColorNight, R.color.cp_cont_i);
        }
    }

    @Override
    public void updateCard(final PlayPicInfoCard playPicInfoCard) {
        // Maximum line count for topTitle comes from the card rather than the layout.
        this.topTitle.setMaxLines(playPicInfoCard.getMaxLineForToptitle());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bannerFlow.getLayoutParams();
        // A positive ratio sets height = ratio × screen width, for example 0.6 × 1080 = 648. The
        // new height is applied only when it differs from the current one by more than 10 px. A
        // ratio of zero or less restores the half-width default.
        if (playPicInfoCard.getRatio() > 0.0d) {
            int bannerHeight = (int) (playPicInfoCard.getRatio() * UtilHelper.getScreenWidth(getContext()));
            if (Math.abs(bannerHeight - layoutParams.height) > 10) {
                layoutParams.height = bannerHeight;
                this.bannerFlow.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = (int) ((UtilHelper.getScreenWidth(getContext()) * 0.5f) + 0.5f);
            this.bannerFlow.setLayoutParams(layoutParams);
        }
        // The second flag tells the banner whether the first image has a description; a null or
        // empty image list passes false.
        if (playPicInfoCard.getImageResList() != null && playPicInfoCard.getImageResList().size() > 0) {
            this.bannerFlow.setDescOnPic(playPicInfoCard.getDescOnPic() == 1, !TextUtils.isEmpty(playPicInfoCard.getImageResList().get(0).desc));
        } else {
            this.bannerFlow.setDescOnPic(playPicInfoCard.getDescOnPic() == 1, false);
        }
        // The auto-scroll interval never goes below 5000: a duration of 3000 (or 0) becomes 5000,
        // while 8000 is kept.
        if (playPicInfoCard.getDuration() >= 5000) {
            this.bannerFlow.setAutoScrollIntervalTime(playPicInfoCard.getDuration());
        } else {
            this.bannerFlow.setAutoScrollIntervalTime(5000L);
        }
        // Banner data is rebuilt from the card on every bind.
        this.bannerFlow.setData(buildBannerItems(playPicInfoCard));
        // Below-picture mode. With several images, bottomTitle and the indicator share the row.
        // With exactly one image, it is topTitle when getDescOnPic is 2, otherwise the bottom row
        // without an indicator.
        if (playPicInfoCard.getDescOnPic() != 1) {
            this.onTitle.setVisibility(View.GONE);
            if (playPicInfoCard.getImageResList() != null && playPicInfoCard.getImageResList().size() > 1) {
                // Leave room for one indicator dot per image beside the title
                this.bottomTitle.setMaxWidth(UtilHelper.getScreenWidth(getContext()) - UtilHelper.getDimens(getContext(), R.dimen.ds24) - UtilHelper.getDimens(getContext(), R.dimen.ds20) - (UtilHelper.getDimens(getContext(), R.dimen.ds24) * playPicInfoCard.getImageResList().size()));
                this.bottomTitle.setText(playPicInfoCard.getImageResList().get(0).desc);
                this.indicator.setVisibility(View.VISIBLE);
                // The count is set first; setIndicatorViewPosition may then hide the indicator
                // again when getShowDot is 0 or unrecognised.
                this.indicator.setCount(playPicInfoCard.getImageResList().size());
                setIndicatorViewPosition(playPicInfoCard);
                this.bottomContainer.setVisibility(View.VISIBLE);
                this.topTitle.setVisibility(View.GONE);
            } else if (playPicInfoCard.getImageResList() != null && playPicInfoCard.getImageResList().size() == 1) {
                if (playPicInfoCard.getDescOnPic() == 2) {
                    this.topTitle.setText(playPicInfoCard.getImageResList().get(0).desc);
                    this.topTitle.setVisibility(View.VISIBLE);
                    this.bottomContainer.setVisibility(View.GONE);
                } else {
                    this.bottomContainer.setVisibility(View.VISIBLE);
                    this.bottomTitle.setMaxWidth(UtilHelper.getScreenWidth(getContext()) - UtilHelper.getDimens(getContext(), R.dimen.ds24));
                    this.bottomTitle.setText(playPicInfoCard.getImageResList().get(0).desc);
                    this.topTitle.setVisibility(View.GONE);
                    this.indicator.setVisibility(View.GONE);
                }
            }
        } else {
            // Over-picture mode always hides topTitle and the bottom row. onTitle shows the first
            // image's description and colour, and is hidden when there are no images.
            if (playPicInfoCard.getImageResList() != null && playPicInfoCard.getImageResList().size() > 0) {
                this.onTitle.setVisibility(View.VISIBLE);
                if (playPicInfoCard.getImageResList().size() > 1) {
                    // Same width reserve as the multi-image bottom title, so the text does not run
                    // under the dots.
                    this.onTitle.setMaxWidth(UtilHelper.getScreenWidth(getContext()) - UtilHelper.getDimens(getContext(), R.dimen.ds24) - UtilHelper.getDimens(getContext(), R.dimen.ds20) - (UtilHelper.getDimens(getContext(), R.dimen.ds24) * playPicInfoCard.getImageResList().size()));
                } else {
                    this.onTitle.setMaxWidth(UtilHelper.getScreenWidth(getContext()) - UtilHelper.getDimens(getContext(), R.dimen.ds24));
                }
                this.onTitle.setText(playPicInfoCard.getImageResList().get(0).desc);
                updateOnTitle(playPicInfoCard.getImageResList().get(0));
            } else {
                this.onTitle.setVisibility(View.GONE);
            }
            this.topTitle.setVisibility(View.GONE);
            this.bottomContainer.setVisibility(View.GONE);
        }
        // A banner item click acts only when its data is an ImageRes with a non-empty scheme. It
        // then marks the card clicked, sends a stat event carrying picId, scheme and this card's
        // stat position, and finally opens the scheme.
        this.bannerFlow.setOnItemClickListener(new PagerItemClickHelper.OnItemClickListener<BannerFlowData, ImageBannerAdapter.ImageHolder>() {
            @Override
            public void onItemClick(ImageBannerAdapter.ImageHolder imageHolder, BannerFlowData bannerData) {
                if (bannerData.getItemData() instanceof PlayPicInfoCard.ImageRes) {
                    PlayPicInfoCard.ImageRes imageRes = (PlayPicInfoCard.ImageRes) bannerData.getItemData();
                    if (!TextUtils.isEmpty(imageRes.scheme)) {
                        CardManager.getInstance().setCardClicked(true);
                        LegoStatBuilder statBuilder = LegoStatFactory.create(imageRes.statistics, imageRes.statTab, playPicInfoCard.getCardType(), playPicInfoCard.getItemId());
                        statBuilder.addStringParam("obj_id", imageRes.picId);
                        statBuilder.addStringParam("obj_url", imageRes.scheme);
                        statBuilder.addIntParam("obj_locate", PlayPicInfoCardView.this.getStatPosition());
                        statBuilder.send(playPicInfoCard);
                        SchemeRouter.openScheme(PlayPicInfoCardView.this.mContext, imageRes.scheme);
                    }
                }
            }
        });
        // Keeps the description in step with the selected page; a position at or beyond the list
        // size, or a null list, changes nothing.
        this.bannerFlow.setOnPageSelected(new BannerFlowView.PageListener() {
            @Override
            public void onPageSelected(int position) {
                List<PlayPicInfoCard.ImageRes> imageResList = playPicInfoCard.getImageResList();
                if (imageResList != null && imageResList.size() > position) {
                    // Over-picture mode: an empty description on the selected page hides onTitle,
                    // and the banner is told whether the current page has text.
                    if (playPicInfoCard.getDescOnPic() == 1) {
                        if (!TextUtils.isEmpty(imageResList.get(position).desc)) {
                            PlayPicInfoCardView.this.onTitle.setText(imageResList.get(position).desc);
                            PlayPicInfoCardView.this.updateOnTitle(imageResList.get(position));
                            PlayPicInfoCardView.this.onTitle.setVisibility(View.VISIBLE);
                        } else {
                            PlayPicInfoCardView.this.onTitle.setVisibility(View.GONE);
                        }
                        if (PlayPicInfoCardView.this.bannerFlow != null) {
                            PlayPicInfoCardView.this.bannerFlow.setDescOnPic(true, !TextUtils.isEmpty(imageResList.get(position).desc));
                            return;
                        }
                        return;
                    }
                    // Below-picture mode: an empty description on the selected page hides the
                    // bottom row, and a page with one shows it again.
                    PlayPicInfoCardView.this.onTitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(imageResList.get(position).desc)) {
                        PlayPicInfoCardView.this.bottomTitle.setText(imageResList.get(position).desc);
                        PlayPicInfoCardView.this.bottomContainer.setVisibility(View.VISIBLE);
                    } else {
                        PlayPicInfoCardView.this.bottomContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollPosition(float position) {
                // Scroll position and count reach the indicator only in below-picture mode; in
                // over-picture mode it is not driven by these callbacks.
                if (playPicInfoCard.getDescOnPic() != 1) {
                    PlayPicInfoCardView.this.indicator.setPosition(position);
                }
            }

            @Override
            public void onCountChanged(int count) {
                if (playPicInfoCard.getDescOnPic() != 1) {
                    PlayPicInfoCardView.this.indicator.setCount(count);
                }
            }
        });
        // A whole-card click listener exists only for exactly one image. With zero or several
        // images it is cleared, so a view bound earlier to a single-image card does not keep the
        // old handler, and clicks come only through the banner item listener.
        if (playPicInfoCard.getImageResList() == null || playPicInfoCard.getImageResList().size() != 1) {
            setCardOnClickListener(null);
        } else {
            setCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the single image's scheme and marks the card clicked; unlike the
                    // banner item path, no stat event is sent here.
                    if (playPicInfoCard.getImageResList().get(0) != null) {
                        SchemeRouter.openScheme(PlayPicInfoCardView.this.mContext, playPicInfoCard.getImageResList().get(0).scheme);
                        CardManager.getInstance().setCardClicked(true);
                    }
                }
            });
        }
        updateBottomInfo(playPicInfoCard);
        updateWaterMark(playPicInfoCard);
        // The banner also receives the getShowDot value for its own indicator placement.
        this.bannerFlow.setIndicatorViewPosition(playPicInfoCard.getShowDot());
    }

    // getShowDot 0 hides the dots, 1 anchors them bottom-right, 2 bottom-centre, and any other
    // value hides them. The LinearLayout.LayoutParams cast requires the indicator's parent to be a
    // LinearLayout.
    private void setIndicatorViewPosition(PlayPicInfoCard playPicInfoCard) {
        switch (playPicInfoCard.getShowDot()) {
            case 0:
                this.indicator.setVisibility(View.GONE);
                return;
            case 1:
                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) this.indicator.getLayoutParams();
                rightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                this.indicator.setLayoutParams(rightParams);
                this.indicator.setVisibility(View.VISIBLE);
                return;
            case 2:
                LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) this.indicator.getLayoutParams();
                centerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                this.indicator.setLayoutParams(centerParams);
                this.indicator.setVisibility(View.VISIBLE);
                return;
            default:
                this.indicator.setVisibility(View.GONE);
                return;
        }
    }

    // A null watermark hides floatIcon. Otherwise the day or night picture URL is chosen, and the
    // left and top margins are converted from dp with dip2px before loading.
    private void updateWaterMark(PlayPicInfoCard playPicInfoCard) {
        PlayPicInfoCard.WaterMark waterMark = playPicInfoCard.getWaterMark();
        if (waterMark == null) {
            this.floatIcon.setVisibility(View.GONE);
            return;
        }
        this.floatIcon.setVisibility(View.VISIBLE);
        String picUrl = waterMark.picUrl;
        if (isNightMode()) {
            picUrl = waterMark.nightPicUrl;
        }
        int marginLeft = UtilHelper.dip2px(this.mContext.getPageActivity(), waterMark.marginLeft);
        int marginTop = UtilHelper.dip2px(this.mContext.getPageActivity(), waterMark.marginTop);
        ((RelativeLayout.LayoutParams) this.floatIcon.getLayoutParams()).setMargins(marginLeft, marginTop, 0, 0);
        this.floatIcon.startLoad(picUrl, 10, false);
    }

    // The bottom row is shown only when getBottomInfo is non-null and isValid(). Inside it, the
    // forum name hides when empty, and the notice button hides when there is no button info.
    private void updateBottomInfo(PlayPicInfoCard playPicInfoCard) {
        final PlayPicInfoCard.BottomInfo bottomInfo = playPicInfoCard.getBottomInfo();
        if (bottomInfo != null && bottomInfo.isValid()) {
            this.bottomLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bottomInfo.mForumName)) {
                this.forumName.setVisibility(View.GONE);
            } else {
                this.forumName.setVisibility(View.VISIBLE);
                this.forumName.setText(bottomInfo.mForumName);
                // The forum name click opens forumScheme only when that scheme is non-empty.
                this.forumName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(bottomInfo.forumScheme)) {
                            SchemeRouter.openScheme(PlayPicInfoCardView.this.mContext, bottomInfo.forumScheme);
                        }
                    }
                });
            }
            if (bottomInfo.iconText != null) {
                bindBottomItem(this.bottomText, this.forumIcon, bottomInfo.iconText);
            }
            if (bottomInfo.button != null) {
                this.noticeButton.setVisibility(View.VISIBLE);
                // Enlarges the button's touch area by 20 on each side.
                UtilHelper.expandTouchArea(this.mContext.getPageActivity(), this.noticeButton, 20, 20, 20, 20);
                final ImageButtonInfo buttonInfo = bottomInfo.button;
                this.noticeButton.setData(bottomInfo.button);
                this.noticeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens unless the login check passes. The button action is
                        // dispatched, then the same ImageButtonInfo is set on the button again so
                        // it redraws from that object.
                        if (LoginCheckUtil.checkLogin(PlayPicInfoCardView.this.mContext.getPageActivity())) {
                            CommonImageButton commonImageButton = (CommonImageButton) view;
                            LegoActionDispatcher.getInstance().handleButtonAction(bottomInfo.button, bottomInfo.button.getActionData());
                            commonImageButton.setData(buttonInfo);
                        }
                    }
                });
                return;
            }
            this.noticeButton.setVisibility(View.GONE);
            return;
        }
        this.bottomLayout.setVisibility(View.GONE);
    }

    // A remote icon URL (the night URL in night mode) takes precedence; the text's compound
    // drawables are cleared so only the image view shows it. With no URL the image view hides and
    // a local drawable chosen by iconText.type is set to the left of the text.
    private void bindBottomItem(TextView textView, TbImageView tbImageView, IconTextInfo iconText) {
        String iconUrl = iconText.url;
        if (isNightMode()) {
            iconUrl = iconText.nightUrl;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tbImageView.setVisibility(View.VISIBLE);
            tbImageView.startLoad(iconUrl, 10, false);
        } else {
            tbImageView.setVisibility(View.GONE);
            textView.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getDrawable(CardIconHelper.getIconRes(iconText.type)), null, null, null);
        }
        textView.setText(iconText.content);
    }

    // Wraps each ImageRes in a BannerItem, keeping list order; a null or empty image list gives an
    // empty list.
    private List<ListItem> buildBannerItems(PlayPicInfoCard playPicInfoCard) {
        List<ListItem> bannerItems = new ArrayList<>();
        if (playPicInfoCard.getImageResList() != null && playPicInfoCard.getImageResList().size() != 0) {
            int size = playPicInfoCard.getImageResList().size();
            for (int i = 0; i < size; i++) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.setInfo(playPicInfoCard.getImageResList().get(i));
                bannerItems.add(bannerItem);
            }
        }
        return bannerItems;
    }

    // Adapts an ImageRes to BannerFlowData: the image URL is its pic field, and the item data is
    // the ImageRes itself, which the banner click listener recognises with instanceof. Being an
    // inner class, each instance also holds a reference to the card view.
    public class BannerItem extends BannerFlowData {
        private PlayPicInfoCard.ImageRes bannerInfo;
        private String url;

        public BannerItem() {
        }

        public void setInfo(PlayPicInfoCard.ImageRes imageRes) {
            this.url = imageRes.pic;
            this.bannerInfo = imageRes;
        }

        @Override
        public String getImageUrl() {
            return this.url;
        }

        @Override
        public Object getItemData() {
            return this.bannerInfo;
        }
    }
}
