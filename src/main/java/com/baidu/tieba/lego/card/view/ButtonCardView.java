/*
 * Renders a button card that places a labelled button over a background picture or colour, all
 * scaled to the screen width. A click opens a dialog that offers to call a phone number through
 * the card's scheme and records a click stat. The dialog result and the card's first display are
 * also reported to the stat helper. Before each bind, reset() restores the background's visibility
 * and alpha, which setBackgroundAlpha may have changed.
 */
package com.baidu.tieba.lego.card.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.dialog.DialogBuilder;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.activity.LegoListFragment;
import com.baidu.tieba.lego.card.util.ColorUtil;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.ButtonCard;
import com.baidu.tieba.recapp.RecAppManager;
import com.baidu.tieba.tbadkCore.SchemeRouter;

public class ButtonCardView extends BaseCardView<ButtonCard> {
    private TbImageView backgroundImage;
    private Button button;
    private RelativeLayout layout;
    /**
     * Read once at construction, so it stays the same if the screen width changes later.
     */
    private final int screenWidth;
    /**
     * Holds the style of the last bound card; it is -1 until the first bind.
     */
    private int style;
    private int lastStyle;

    public void bindCardInfo(BaseLegoCardInfo baseCardInfo) {
        bindCard((ButtonCard) baseCardInfo);
    }

    public ButtonCardView(TbPageContext tbPageContext) {
        super(tbPageContext);
        this.style = -1;
        this.lastStyle = -1;
        this.screenWidth = UtilHelper.getScreenWidth(getContext());
    }

    protected View createContentView() {
        // The layout is inflated with the application context and no parent, so the root's layout
        // params are set by whoever adds it.
        this.layout = (RelativeLayout) LayoutInflater.from(this.mContext.getPageActivity().getApplicationContext()).inflate(R.layout.card_button, null);
        this.button = (Button) this.layout.findViewById(R.id.bt_phone);
        this.backgroundImage = (TbImageView) this.layout.findViewById(R.id.tb_phone_background);
        return this.layout;
    }

    @Override
    protected void onChangeSkinType(ButtonCard buttonCard, int skinType) {
    }

    public void bindCard(final ButtonCard buttonCard) {
        if (buttonCard != null) {
            // The background is made visible and opaque again first, so a reused view does not
            // keep an alpha set for an earlier card.
            reset();
            // Everything is scaled by screen width over card width. For example, a 1080 px screen
            // and a card 540 wide give scale 2, so a card height of 100 makes the layout 200 px
            // tall.
            float scale = (float) (this.screenWidth / buttonCard.getCardWidth());
            ViewGroup.LayoutParams layoutParams = this.layout.getLayoutParams();
            layoutParams.width = this.screenWidth;
            layoutParams.height = (int) (buttonCard.getCardHeight() * scale);
            this.layout.setLayoutParams(layoutParams);
            int bgColor = buttonCard.getBgColor();
            this.backgroundImage.setDefaultBgResource(R.color.transparent);
            // The background is chosen in this order: a picture URL first, then a valid background
            // colour, and transparent otherwise.
            if (!TextUtils.isEmpty(buttonCard.getPicUrl())) {
                this.backgroundImage.startLoad(buttonCard.getPicUrl(), 17, false);
            } else if (!ColorUtil.isInvalid(bgColor)) {
                this.backgroundImage.setBackgroundColor(bgColor);
            } else {
                this.backgroundImage.setDefaultBgResource(R.color.transparent);
            }
            // The button fills the layout height minus the scaled padding dimension. If that
            // dimension resolves to 20 px, a 200 px layout at scale 2 leaves a 160 px button.
            int buttonHeight = layoutParams.height - ((int) (scale * TbadkCoreApplication.getInst().getResources().getDimension(R.dimen.button_card_padding40)));
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) this.button.getLayoutParams();
            buttonParams.height = buttonHeight;
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.button.setText(buttonCard.getText());
            // The size is already in pixels and is not scaled again.
            this.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fontsize28));
            int textColor = buttonCard.getTextColor();
            // An invalid text colour leaves the button's current text colour untouched.
            if (!ColorUtil.isInvalid(textColor)) {
                this.button.setTextColor(textColor);
            }
            // Each bind replaces the listener, so a click always acts on the card bound most
            // recently.
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ButtonCardView.this.setDialog(buttonCard);
                    RecAppManager.getInstance().getStatHelper().statClick(buttonCard.getsExtras(), ButtonCardView.this.mFrom);
                }
            });
            this.style = buttonCard.getStyle();
            int buttonColor = buttonCard.getButtonColor();
            // Style 1 draws an outline in the button colour, style 2 fills the button with that
            // colour, and any other style leaves it transparent. In style 1, an invalid colour
            // gives a button with no stroke at all.
            switch (this.style) {
                case 1:
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // The fill is transparent, so only the stroke shows.
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    if (!ColorUtil.isInvalid(buttonColor)) {
                        gradientDrawable.setStroke(TbadkCoreApplication.getInst().getResources().getDimensionPixelSize(R.dimen.ds3), buttonColor);
                    }
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    this.button.setBackgroundDrawable(gradientDrawable);
                    break;
                case 2:
                    if (!ColorUtil.isInvalid(buttonColor)) {
                        this.button.setBackgroundColor(buttonColor);
                    } else {
                        this.button.setBackgroundColor(Color.TRANSPARENT);
                    }
                    break;
                default:
                    this.button.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            // The show stat is sent at most once per key in the static set shared through
            // LegoListFragment. The key is the card's toString(), so cards with equal strings
            // count as one and rebinds do not resend it.
            if (!LegoListFragment.shownCardKeys.contains(buttonCard.toString())) {
                LegoListFragment.shownCardKeys.add(buttonCard.toString());
                RecAppManager.getInstance().getStatHelper().statShow(buttonCard.getShowExtra(), this.mFrom);
            }
        }
    }

    /**
     * Builds and shows a confirmation dialog that asks whether to call the card's phone number.
     * Confirming opens the card's button scheme and logs "yes"; cancelling logs "no". Both buttons
     * dismiss the dialog.
     */
    private void setDialog(final ButtonCard buttonCard) {
        DialogBuilder dialogBuilder = new DialogBuilder(this.mContext.getPageActivity());
        dialogBuilder.setMessage("是否拨打电话:" + buttonCard.getPhoneNumber());
        dialogBuilder.setPositiveButton(R.string.call, new DialogBuilder.DialogClickListener() {
            public void onClick(DialogBuilder dialog) {
                SchemeRouter.openScheme(ButtonCardView.this.mContext, buttonCard.getBtnScheme());
                RecAppManager.getInstance().getStatHelper().statDialogResult(ButtonCardView.this.mFrom, "yes", buttonCard.getsExtras());
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogBuilder.DialogClickListener() {
            public void onClick(DialogBuilder dialog) {
                RecAppManager.getInstance().getStatHelper().statDialogResult(ButtonCardView.this.mFrom, "no", buttonCard.getsExtras());
                dialog.dismiss();
            }
        });
        dialogBuilder.create(this.mContext).show();
    }

    /**
     * Does nothing until createContentView has set the background view.
     */
    public void setBackgroundAlpha(float alpha) {
        if (this.backgroundImage != null) {
            this.backgroundImage.setAlpha(alpha);
        }
    }

    /**
     * Undoes any hiding or fading of the background.
     */
    public void reset() {
        if (this.backgroundImage != null) {
            this.backgroundImage.setVisibility(View.VISIBLE);
            this.backgroundImage.setAlpha(1);
        }
    }
}
