/*
 * Base view for lego cards: the constructor builds the content once, and each bind stores the
 * card, applies the skin defaults, then hands the card down a chain of overridable hooks to
 * bindCard. Subclasses override the hooks they need. applyTextColor and applyBackgroundColor let a
 * colour the server sent replace the skin default only when it is valid. The bound card is kept so
 * changeSkin can run the whole bind again.
 */
package com.baidu.tieba.lego.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.LegoStatFactory;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.ICardInfo;
import com.baidu.tieba.lego.card.util.ColorUtil;
import com.baidu.tieba.tbadkCore.SchemeRouter;

/**
 * A card's view. Its content (createView, or createContentView) sits in a frame inside it; binding
 * a card runs the skin hook (onSkinChanged → onChangeSkinType) with the current skin, then
 * bindData → bindCardInfo → updateCard → bindCard, so the card's own colours win.
 */
public abstract class BaseLegoCardView<T extends BaseLegoCardInfo> extends LinearLayout {
    protected TbPageContext mContext;
    protected int mFrom;
    protected int mSkinType;
    /**
     * Set by the list before binding; 0 until then.
     */
    private int position;
    /**
     * Kept so changeSkin can rebind; null until the first bindData.
     */
    private T card;

    public BaseLegoCardView(TbPageContext pageContext) {
        super(pageContext.getPageActivity());
        this.mContext = pageContext;
        FrameLayout frame = new FrameLayout(getContext());
        // createView runs inside this constructor, before any subclass field initialisers, so
        // overrides must not rely on subclass fields. It must also return a view, because the
        // frame can't take a null child.
        frame.addView(createView());
        addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    /** The card's position in its list, which its stats report. */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public void bindData(ICardInfo info) {
        // The cast is erased to BaseLegoCardInfo, so only that type is checked here; a card of the
        // wrong subclass fails later, in the subclass's own code.
        this.card = (T) info;
        // Binding in the reverse order would let the skin defaults paint over the server's
        // colours.
        onSkinChanged(card, TbadkCoreApplication.getInst().getSkinType());
        bindCardInfo(card);
    }

    @SuppressWarnings("unchecked")
    public void bindCardInfo(BaseLegoCardInfo info) {
        updateCard((T) info);
    }

    public void updateCard(T card) {
        bindCard(card);
    }

    /**
     * Empty by default; subclasses fill their views here.
     */
    public void bindCard(T card) {
    }

    /**
     * Recolours the bound card's view for the skin by binding it again, so that it shows what a
     * page opened in that skin shows.
     */
    public void changeSkin(int skinType) {
        // The skinType argument is not used: bindData reads the application's current skin, so the
        // skin must already be switched. Does nothing before the first bind.
        if (card != null) {
            bindData(card);
        }
    }

    protected View createView() {
        return createContentView();
    }

    /**
     * Returns null unless a subclass overrides this method or createView.
     */
    protected View createContentView() {
        return null;
    }

    protected void onSkinChanged(T card, int skinType) {
        // Stored before the hook runs, so onChangeSkinType and later code can read mSkinType.
        this.mSkinType = skinType;
        onChangeSkinType(card, skinType);
    }

    protected void onChangeSkinType(T card, int skinType) {
    }

    protected View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    protected View findChildView(View parent, int id) {
        return findView(parent, id);
    }

    protected boolean isNightMode() {
        // Skin type 1 counts as night; any other value counts as day.
        return TbadkCoreApplication.getInst().getSkinType() == 1;
    }

    /**
     * The server's colour for the skin, or the skin's default colour when it sent none.
     */
    protected void applyTextColor(TextView view, int dayColor, int nightColor, int defaultColorRes) {
        // For example, in night skin with nightColor INVALID_COLOR, the view gets defaultColorRes
        // through SkinManager even when dayColor is set.
        int color = isNightMode() ? nightColor : dayColor;
        if (ColorUtil.isInvalid(color)) {
            SkinManager.setViewTextColor(view, defaultColorRes);
        } else {
            view.setTextColor(color);
        }
    }

    /**
     * Makes the same choice as applyTextColor, for the background.
     */
    protected void applyBackgroundColor(View view, int dayColor, int nightColor, int defaultColorRes) {
        int color = isNightMode() ? nightColor : dayColor;
        if (ColorUtil.isInvalid(color)) {
            SkinManager.setBackgroundColor(view, defaultColorRes);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public void setCardOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        // A null listener also makes the card not clickable.
        setClickable(listener != null);
    }

    /**
     * A click on the card opens its scheme, with its stat.
     */
    protected void handleCardClick(T card) {
        // An empty scheme means no stat and no navigation; when there is a scheme, the stat is
        // sent before it opens.
        if (!TextUtils.isEmpty(card.getScheme())) {
            LegoStatFactory.create(card).send(card);
            SchemeRouter.openScheme(mContext, card.getScheme());
        }
    }

    /**
     * A follow button: its text, enabled; done, the done text, disabled.
     */
    protected void setButtonState(TextView button, boolean isDone, String btnText, String btnDone) {
        button.setText(isDone ? btnDone : btnText);
        // Disabled once done, so the button can't be pressed again until the state is reset.
        button.setEnabled(!isDone);
        SkinManager.setViewTextColor(button, isDone ? R.color.cp_cont_d : R.color.btn_forum_focus_color);
    }
}
