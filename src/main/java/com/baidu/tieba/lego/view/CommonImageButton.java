/*
 * Shows an ImageButtonInfo as a two-state TextView. Nothing updates it on its own, so setData must
 * be called again whenever isDone changes.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.model.ImageButtonInfo;

/**
 * A two-state button drawn from its info: the text, or the done text once done, each state in its
 * skin colour.
 */
public class CommonImageButton extends TextView {
    public CommonImageButton(Context context) {
        super(context);
    }

    public CommonImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The label, the selected flag and the text colour all come from isDone alone. A null info
     * throws here, on the first field read.
     */
    public void setData(ImageButtonInfo info) {
        setText(info.isDone ? info.textDone : info.text);
        setSelected(info.isDone);
        SkinManager.setBackgroundResource(this, R.drawable.btn_focus_border_bg);
        SkinManager.setViewTextColor(this, info.isDone ? R.color.cp_cont_d : R.color.btn_forum_focus_color);
    }
}
