/*
 * Shows a card's bottom strip: a forum label that can open a scheme link, a reply time, and up to
 * two icon-and-count entries. The constructors inflate card_post_bottom into this layout and cache
 * its child views. bindData then fills or hides each part from its arguments, and hides the whole
 * strip when there is nothing to show. bindIconText picks a day or night icon URL by skin and
 * falls back to a type-based drawable. onChangeSkinType recolours text after a skin switch,
 * because bindData applies colours only while binding.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.CardIconHelper;
import com.baidu.tieba.lego.card.model.CardIcon;
import com.baidu.tieba.tbadkCore.SchemeRouter;

import java.util.List;

public class PostBottomLayout extends LinearLayout {
    /**
     * Read at click time, so setting it after bindData still takes effect on the forum label.
     */
    private View.OnClickListener afterClickListener;
    private TextView barNameView;
    private LinearLayout leftContainer;
    private TbImageView leftIcon;
    private TextView leftText;
    private View mRootView;
    private LinearLayout rightContainer;
    private TbImageView rightIcon;
    private TextView rightText;
    private TextView replyTimeView;

    public void setAfterClickListener(View.OnClickListener afterClickListener) {
        this.afterClickListener = afterClickListener;
    }

    public PostBottomLayout(Context context) {
        super(context);
        init(context);
    }

    public PostBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so mRootView is the whole
        // strip and hiding it hides every child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_post_bottom, this, true);
        this.mRootView = rootView;
        this.barNameView = (TextView) rootView.findViewById(R.id.thread_info_bar_name);
        this.replyTimeView = (TextView) rootView.findViewById(R.id.thread_info_reply_time);
        this.leftContainer = (LinearLayout) rootView.findViewById(R.id.ll_left);
        this.leftIcon = (TbImageView) rootView.findViewById(R.id.iconLeft);
        this.leftText = (TextView) rootView.findViewById(R.id.textLeft);
        this.rightContainer = (LinearLayout) rootView.findViewById(R.id.ll_right);
        this.rightIcon = (TbImageView) rootView.findViewById(R.id.iconRight);
        this.rightText = (TextView) rootView.findViewById(R.id.textRight);
    }

    public void bindData(TbPageContext pageContext, final String barName, final String jumpUrl, long replyTime, List<CardIcon> iconList) {
        // The strip collapses only when all three inputs are absent: StringUtils.isNull holds for
        // the name, the time is 0, and the icon list is null or empty.
        if (StringUtils.isNull(barName) && replyTime == 0 && (iconList == null || iconList.size() == 0)) {
            this.mRootView.setVisibility(View.GONE);
            return;
        }
        this.mRootView.setVisibility(View.VISIBLE);
        if (!StringUtils.isNull(barName)) {
            this.barNameView.setVisibility(View.VISIBLE);
            SkinManager.setViewTextColor(this.barNameView, R.color.cp_cont_g);
            SkinManager.setBackgroundResource(this.barNameView, R.drawable.label_bg_tie_n);
            // The name is shortened by UtilHelper.getFixedBarText with a limit of 5 before it goes
            // into the chosen_pb_original_bar string.
            String shortBarName = UtilHelper.getFixedBarText(barName, 5, true);
            this.barNameView.setText(getContext().getString(R.string.chosen_pb_original_bar, shortBarName));
            // Clearing the listener matters on rebinding, because otherwise a link from an earlier
            // bind would stay active on a label that now has none.
            if (TextUtils.isEmpty(jumpUrl)) {
                this.barNameView.setOnClickListener(null);
            } else {
                this.barNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openScheme(pageContext, jumpUrl);
                        if (PostBottomLayout.this.afterClickListener != null) {
                            PostBottomLayout.this.afterClickListener.onClick(v);
                        }
                    }
                });
            }
        } else {
            this.barNameView.setVisibility(View.GONE);
        }
        if (replyTime == 0) {
            this.replyTimeView.setVisibility(View.GONE);
        } else {
            // replyTime is taken as seconds and scaled to milliseconds, so 1500000000 is formatted
            // as 1500000000000.
            String showTime = StringHelper.formatTime(1000 * replyTime);
            this.replyTimeView.setVisibility(View.VISIBLE);
            SkinManager.setViewTextColor(this.replyTimeView, R.color.cp_cont_e);
            this.replyTimeView.setText(showTime);
        }
        // Both slots start hidden and are reopened by list size. One entry shows only the left
        // slot, two or more show both, and entries after the second are ignored.
        if (iconList != null) {
            this.leftContainer.setVisibility(View.GONE);
            this.rightContainer.setVisibility(View.GONE);
            if (iconList.size() > 0) {
                this.leftContainer.setVisibility(View.VISIBLE);
                bindIconText(this.leftText, this.leftIcon, iconList.get(0));
            }
            if (iconList.size() > 1) {
                this.rightContainer.setVisibility(View.VISIBLE);
                bindIconText(this.rightText, this.rightIcon, iconList.get(1));
                return;
            }
            return;
        }
        // Reached only for a null list, which hides both slots just as an empty list does.
        this.leftContainer.setVisibility(View.GONE);
        this.rightContainer.setVisibility(View.GONE);
    }

    /**
     * Shows either the loaded image or a left compound drawable, never both: the URL branch clears
     * the drawable and the fallback branch hides the image view.
     */
    private void bindIconText(TextView textView, TbImageView icon, CardIcon cardIcon) {
        String url;
        // Skin type 1 uses urlNight, so an empty night URL falls back to the drawable even when a
        // day URL exists.
        if (isDarkSkin()) {
            url = cardIcon.urlNight;
        } else {
            url = cardIcon.url;
        }
        if (!TextUtils.isEmpty(url)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            icon.setVisibility(View.VISIBLE);
            icon.startLoad(url, 10, false);
        } else {
            icon.setVisibility(View.GONE);
            int resource = CardIconHelper.getIconRes(cardIcon.type);
            Drawable drawable = SkinManager.getDrawable(resource);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Numeric content goes through StringHelper.formatNumber, so "12345" is formatted as
        // 12345. Text such as "hot", or null content, throws NumberFormatException and is shown as
        // is.
        try {
            long count = Long.parseLong(cardIcon.content);
            textView.setText(StringHelper.formatNumber(count));
        } catch (NumberFormatException e) {
            textView.setText(cardIcon.content);
        }
    }

    private boolean isDarkSkin() {
        return TbadkCoreApplication.getInst().getSkinType() == 1;
    }

    /**
     * Only colours and the label background are reapplied here. Icons chosen by day or night URL
     * keep their image until the next bindData.
     */
    public void onChangeSkinType() {
        SkinManager.setViewTextColor(this.barNameView, R.color.cp_cont_g);
        SkinManager.setBackgroundResource(this.barNameView, R.drawable.label_bg_tie_n);
        SkinManager.setViewTextColor(this.replyTimeView, R.color.cp_cont_e);
        SkinManager.setViewTextColor(this.leftText, R.color.cp_cont_e);
        SkinManager.setViewTextColor(this.rightText, R.color.cp_cont_e);
    }
}
