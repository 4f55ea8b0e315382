/*
 * Shows up to four sub-link entries side by side with equal widths, followed by a short vertical
 * separator. setSubUrls rebuilds the children and the subUrlLayouts list, and hides the whole view
 * when no entry has text. bindCard later recolors the stored entries from a card's link colors,
 * matching each entry to the card's sub-URL array by index.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.model.AdCard;
import com.baidu.tieba.lego.card.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class SubUrlView extends LinearLayout {
    private View separateLine;
    /**
     * One slot per entry considered, in input order. Skipped entries hold null, so each index
     * lines up with the input array when bindCard uses it.
     */
    public List<LinearLayout> subUrlLayouts;

    public SubUrlView(Context context) {
        super(context);
        initUI();
    }

    public SubUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SubUrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubUrls(AdCard.SubUrlInfo[] subUrlInfos) {
        boolean isVisible = false;
        // The old children are removed first, so repeated calls do not stack up entries.
        removeAllViews();
        if (subUrlInfos == null || subUrlInfos.length <= 0) {
            isVisible = false;
        } else {
            int len;
            if (this.subUrlLayouts != null) {
                this.subUrlLayouts.clear();
            } else {
                this.subUrlLayouts = new ArrayList();
            }
            // Only the first four entries are considered; with six inputs, indices 0 to 3 are
            // used.
            len = subUrlInfos.length >= 4 ? 4 : subUrlInfos.length;
            for (int i = 0; i < len; i++) {
                AdCard.SubUrlInfo subUrl = subUrlInfos[i];
                // An entry without text adds no view, only a null slot.
                if (subUrl == null || TextUtils.isEmpty(subUrl.text)) {
                    this.subUrlLayouts.add(null);
                } else {
                    isVisible = true;
                    addView(createSubUrlItem(subUrl));
                }
            }
        }
        // The separator is recreated on each call and appended after the last entry.
        if (isVisible) {
            setVisibility(View.VISIBLE);
            this.separateLine = new View(getContext());
            SkinManager.setBackgroundColor(this.separateLine, R.color.sub_url_separate);
            LayoutParams layoutParams = new LayoutParams((int) getContext().getResources().getDimension(R.dimen.ds2), (int) getContext().getResources().getDimension(R.dimen.ds20));
            this.separateLine.setLayoutParams(layoutParams);
            // Centered vertically, so the short ds20 separator lines up with the items.
            setGravity(Gravity.CENTER_VERTICAL);
            addView(this.separateLine);
            return;
        }
        setVisibility(View.GONE);
    }

    /**
     * Zero width with weight 1 splits the space left after the ds2 separator evenly; for example,
     * three entries each take a third of it.
     */
    private LinearLayout createSubUrlItem(AdCard.SubUrlInfo data) {
        LinearLayout subUrlItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sub_url_layout, null);
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        subUrlItem.setLayoutParams(layoutParams);
        ((TextView) subUrlItem.findViewById(R.id.sub_url_title)).setText(data.text);
        bindSubUrlItem(subUrlItem, data);
        // Adding to the list here keeps the slot order in step with the loop index in setSubUrls.
        this.subUrlLayouts.add(subUrlItem);
        return subUrlItem;
    }

    /**
     * Custom colors apply only when both the day and night colors are present: skin type 1 picks
     * the night color and any other type picks the day color. Otherwise the theme's link color is
     * used.
     */
    private void bindSubUrlItem(LinearLayout item, AdCard.SubUrlInfo data) {
        if (item != null) {
            SkinManager.setBackgroundColor(item.findViewById(R.id.sub_separate_line), R.color.sub_url_separate);
            TextView subTitle = (TextView) item.findViewById(R.id.sub_url_title);
            if (data == null || TextUtils.isEmpty(data.dayTextColor) || TextUtils.isEmpty(data.nightTextColor)) {
                SkinManager.setTextColor(subTitle, R.color.cp_link_tip_c);
            } else if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                subTitle.setTextColor(ColorUtils.parseColor(data.nightTextColor));
            } else {
                subTitle.setTextColor(ColorUtils.parseColor(data.dayTextColor));
            }
        }
    }

    /**
     * Null slots are passed through, and bindSubUrlItem ignores them. A slot past the end of the
     * card's array falls back to the theme's link color. The separator is also recolored.
     */
    public void bindCard(AdCard data) {
        if (this.subUrlLayouts != null && this.subUrlLayouts.size() > 0) {
            int len = this.subUrlLayouts.size();
            for (int i = 0; i < len; i++) {
                LinearLayout layout = this.subUrlLayouts.get(i);
                if (data == null || data.subUrlInfos == null || data.subUrlInfos.length <= i) {
                    bindSubUrlItem(layout, null);
                } else {
                    bindSubUrlItem(layout, data.subUrlInfos[i]);
                }
            }
        }
        if (this.separateLine != null) {
            SkinManager.setBackgroundColor(this.separateLine, R.color.sub_url_separate);
        }
    }
}
