/*
 * Renders a titled list card with up to five fixed rows, taken in order from the layout. bindCard
 * fills one row per item, shows separators only between visible rows, and hides the unused rows.
 * It also makes rows with a scheme clickable: a click sends a position stat and then opens that
 * scheme. applySkin then colours the title and frame from the card's day and night colours,
 * falling back to skin resources.
 */
package com.baidu.tieba.lego.card.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.skin.SkinHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.card.CardManager;
import com.baidu.tieba.lego.LegoStatBuilder;
import com.baidu.tieba.lego.LegoStatFactory;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.FocusListCard;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

public class FocusListCardView extends BaseCardView<FocusListCard> {
    LinearLayout container;
    View rootView;
    TextView title;
    View topView;
    View bottomView;
    View rightView;
    /**
     * Row layouts one to five in order, so index i holds item i.
     */
    List<LinearLayout> lineLayouts;
    /**
     * Separator views for each row, with the same indexing as lineLayouts.
     */
    List<View> lines;

    public void bindCardInfo(BaseLegoCardInfo baseCardInfo) {
        bindCard((FocusListCard) baseCardInfo);
    }

    public FocusListCardView(TbPageContext tbPageContext) {
        super(tbPageContext);
    }

    protected View createContentView() {
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.card_focus_list, null);
        this.title = (TextView) findView(this.rootView, R.id.left_title);
        this.topView = findView(this.rootView, R.id.topView);
        this.bottomView = findView(this.rootView, R.id.bottomView);
        this.rightView = findView(this.rootView, R.id.rightView);
        this.container = (LinearLayout) findView(this.rootView, R.id.container);
        this.lineLayouts = new ArrayList<>();
        this.lineLayouts.add((LinearLayout) findView(this.container, R.id.one));
        this.lineLayouts.add((LinearLayout) findView(this.container, R.id.two));
        this.lineLayouts.add((LinearLayout) findView(this.container, R.id.three));
        this.lineLayouts.add((LinearLayout) findView(this.container, R.id.four));
        this.lineLayouts.add((LinearLayout) findView(this.container, R.id.five));
        this.lines = new ArrayList<>();
        this.lines.add(findView(this.container, R.id.one_line));
        this.lines.add(findView(this.container, R.id.two_line));
        this.lines.add(findView(this.container, R.id.three_line));
        this.lines.add(findView(this.container, R.id.four_line));
        this.lines.add(findView(this.container, R.id.five_line));
        return this.rootView;
    }

    /**
     * With a null card every colour comes from the skin. Otherwise the card's day and night
     * colours are used, falling back to the given skin colour, for the title's background and text
     * and for the three frame views.
     */
    private void applySkin(FocusListCard focusListCard) {
        if (focusListCard == null) {
            SkinManager.setBackgroundColor(this.title, R.color.cp_other_b);
            SkinManager.setBackgroundColor(this.topView, R.color.cp_other_b);
            SkinManager.setBackgroundColor(this.bottomView, R.color.cp_other_b);
            SkinManager.setBackgroundColor(this.rightView, R.color.cp_other_b);
        } else {
            int bgColor = focusListCard.getBgColor();
            int bgColorNight = focusListCard.getBgColorNight();
            applyBackgroundColor(this.title, bgColor, bgColorNight, R.color.cp_other_b);
            applyBackgroundColor(this.topView, bgColor, bgColorNight, R.color.cp_other_b);
            applyBackgroundColor(this.bottomView, bgColor, bgColorNight, R.color.cp_other_b);
            applyBackgroundColor(this.rightView, bgColor, bgColorNight, R.color.cp_other_b);
        }
        if (focusListCard == null) {
            SkinManager.setViewTextColor(this.title, R.color.cp_cont_i);
        } else {
            applyTextColor(this.title, focusListCard.getTitleColor(), focusListCard.getTitleColorNight(), R.color.cp_cont_i);
        }
        // The container and row backgrounds always follow the skin, whatever the card says.
        SkinManager.setBackgroundColor(this.container, R.color.cp_bg_line_d);
        if (this.lineLayouts != null && this.lineLayouts.size() > 0) {
            for (int i = 0; i < this.lineLayouts.size(); i++) {
                SkinManager.setBackgroundResource(this.lineLayouts.get(i), R.drawable.addresslist_item_bg);
            }
        }
    }

    /**
     * Colours only the subtitle, using the item's day and night colours; a null view or item is
     * skipped.
     */
    private void applyItemColor(TextView textView, FocusListCard.FocusItem focusItem) {
        if (textView != null && focusItem != null) {
            applyTextColor(textView, focusItem.subtitleColor, focusItem.subtitleColorNight, R.color.cp_other_b);
        }
    }

    @Override
    protected void onChangeSkinType(FocusListCard focusListCard, int skinType) {
        // Skin-based views are refreshed first, and card-specific colours are then laid over them
        // when a card is present.
        SkinHelper.changeSkin(this.mContext, getRootView());
        if (focusListCard != null) {
            applySkin(focusListCard);
        }
    }

    /**
     * Title and right text take fixed skin colours; only the subtitle follows the item's own
     * colours.
     */
    private void applyItemColors(TextView titleView, TextView subtitleView, TextView rightTextView, FocusListCard.FocusItem focusItem) {
        SkinManager.setViewTextColor(titleView, R.color.cp_cont_b);
        applyItemColor(subtitleView, focusItem);
        SkinManager.setViewTextColor(rightTextView, R.color.cp_cont_d);
    }

    public void bindCard(final FocusListCard focusListCard) {
        // With a null or empty item list, the rows keep whatever an earlier bind left in them and
        // only the skin is reapplied.
        if (focusListCard.getFocusItemList() != null && focusListCard.getFocusItemList().size() > 0) {
            this.title.setText(focusListCard.getCardTitle());
            int size = focusListCard.getFocusItemList().size();
            // Items past the fifth are ignored because only five rows exist.
            for (int i = 0; i < size && i < 5; i++) {
                this.lineLayouts.get(i).setVisibility(View.VISIBLE);
                // A separator shows only under a row that has another visible row after it. With 3
                // items, the separators at 0 and 1 show and the one at 2 is hidden.
                if (i < size - 1 && i < 4) {
                    this.lines.get(i).setVisibility(View.VISIBLE);
                    SkinManager.setBackgroundColor(this.lines.get(i), R.color.cp_bg_line_a);
                } else {
                    this.lines.get(i).setVisibility(View.GONE);
                }
                TextView titleView = (TextView) findView(this.lineLayouts.get(i), R.id.focus_title);
                TextView subtitleView = (TextView) findView(this.lineLayouts.get(i), R.id.subtitle);
                TextView rightTextView = (TextView) findView(this.lineLayouts.get(i), R.id.right);
                ImageView arrowView = (ImageView) findView(this.lineLayouts.get(i), R.id.rightIcon);
                applyItemColors(titleView, subtitleView, rightTextView, focusListCard.getFocusItemList().get(i));
                titleView.setText(focusListCard.getFocusItemList().get(i).title);
                subtitleView.setText(focusListCard.getFocusItemList().get(i).subtitle);
                rightTextView.setText(focusListCard.getFocusItemList().get(i).rightText);
                // A row with a scheme gets the arrow and no right margin. A row without one hides
                // the arrow and gives the right text a ds16 margin instead.
                if (!TextUtils.isEmpty(focusListCard.getFocusItemList().get(i).scheme)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTextView.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    rightTextView.setLayoutParams(layoutParams);
                    arrowView.setVisibility(View.VISIBLE);
                    SkinManager.setImageResource(arrowView, R.drawable.icon_arrow_tab);
                    // A final copy of the loop index, for the listener to capture.
                    final int index = i;
                    this.lineLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The scheme is read again when clicked, because the listener looks
                            // the item up in the card's list at that moment.
                            if (!TextUtils.isEmpty(focusListCard.getFocusItemList().get(index).scheme)) {
                                CardManager.getInstance().setCardClicked(true);
                                LegoStatBuilder statBuilder = LegoStatFactory.create(focusListCard);
                                // The stat position is 1-based: the first row reports 1.
                                statBuilder.addIntParam("obj_locate", index + 1);
                                statBuilder.addStringParam("obj_url", focusListCard.getFocusItemList().get(index).scheme);
                                statBuilder.addLongParam("obj_id", focusListCard.getFocusItemList().get(index).itemId);
                                statBuilder.send(focusListCard);
                                SchemeRouter.openScheme(FocusListCardView.this.mContext, focusListCard.getFocusItemList().get(index).scheme);
                            }
                        }
                    });
                } else {
                    arrowView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTextView.getLayoutParams();
                    layoutParams.setMargins(0, 0, UtilHelper.getDimens(getContext(), R.dimen.ds16), 0);
                    rightTextView.setLayoutParams(layoutParams);
                    // The listener is cleared so that a reused row bound to an item without a
                    // scheme is no longer clickable.
                    this.lineLayouts.get(i).setOnClickListener(null);
                }
            }
            // Hides the rows past the item count. With 3 items, rows 3 and 4 are hidden; with 5 or
            // more the loop does not run.
            for (int i = focusListCard.getFocusItemList().size(); i < 5; i++) {
                this.lineLayouts.get(i).setVisibility(View.GONE);
            }
        }
        // Runs even when the list is empty, so the title and frame colours always match the
        // current card.
        applySkin(focusListCard);
    }
}
