/*
 * TextView that shows a CardTextInfo's text and, when the info has a link, opens that link through
 * SchemeRouter on tap; it hides itself when given no info.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.card.model.CardTextInfo;
import com.baidu.tieba.tbadkCore.SchemeRouter;

public class MoreButton extends TextView {
    public MoreButton(Context context, AttributeSet attrs) {
        // Passes defStyle 0, the same as the one-argument constructor.
        this(context, attrs, 0);
    }

    public MoreButton(Context context) {
        super(context, null, 0);
    }

    public MoreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(final CardTextInfo textInfo, final TbPageContext pageContext) {
        if (textInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText(textInfo.getText());
        // The listener is cleared when the link is empty, so a reused button does not keep the
        // previous link.
        if (!TextUtils.isEmpty(textInfo.getLinkUrl())) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.openScheme(pageContext, textInfo.getLinkUrl());
                }
            });
        } else {
            setOnClickListener(null);
        }
    }
}
