/*
 * Base for the lego card views: it keeps the page context in mContext and stacks the card's child
 * views vertically.
 */
package com.baidu.tieba.lego.card.view;

import android.widget.LinearLayout;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.card.model.BaseCardInfo;

public abstract class BaseCardView<T extends BaseCardInfo> extends BaseLegoCardView<T> {
    public BaseCardView(TbPageContext pageContext) {
        super(pageContext);
        this.mContext = pageContext;
        setOrientation(LinearLayout.VERTICAL);
    }
}
