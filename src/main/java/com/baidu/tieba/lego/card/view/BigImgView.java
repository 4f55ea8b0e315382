/*
 * Shows a card as a single image that spans the screen width. Its height comes from the card's
 * ratio, or is half the screen width when the card has no positive ratio, and then the card's URL
 * is loaded into it.
 */
package com.baidu.tieba.lego.card.view;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.BigImgCard;

public class BigImgView extends BaseCardView<BigImgCard> {
    /**
     * Entry point for generic binding; the info must be a BigImgCard or the cast throws
     * ClassCastException.
     */
    public void bindCardInfo(BaseLegoCardInfo baseCardInfo) {
        bindCard((BigImgCard) baseCardInfo);
    }

    /**
     * Created in createContentView, and bindCard relies on that having run first.
     */
    private TbImageView imageView;

    public BigImgView(TbPageContext tbPageContext) {
        super(tbPageContext);
    }

    protected View createContentView() {
        this.imageView = new TbImageView(getContext());
        return this.imageView;
    }

    @Override
    protected void onChangeSkinType(BigImgCard bigImgCard, int skinType) {
    }

    public void bindCard(BigImgCard bigImgCard) {
        // The cast assumes the image sits directly in a FrameLayout-based parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.imageView.getLayoutParams();
        if (bigImgCard.getRatio() > 0.0d) {
            int height = (int) (UtilHelper.getScreenWidth(getContext()) * bigImgCard.getRatio());
            // The layout is redone only when the new height differs from the current one by more
            // than 10 px. For example, width 1080 and ratio 0.5 give 540, so a current height of
            // 535 is kept.
            if (Math.abs(height - layoutParams.height) > 10) {
                layoutParams.height = height;
                this.imageView.setLayoutParams(layoutParams);
            }
        } else {
            // Without a positive ratio the height is always reset to half the screen width,
            // rounded to the nearest pixel: 1080 wide gives (int) 540.5 = 540.
            layoutParams.height = (int) ((UtilHelper.getScreenWidth(getContext()) * 0.5f) + 0.5f);
            this.imageView.setLayoutParams(layoutParams);
        }
        this.imageView.startLoad(bigImgCard.getUrl(), 10, false);
    }
}
