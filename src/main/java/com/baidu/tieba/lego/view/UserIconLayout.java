/*
 * Builds a horizontal row in code from a left icon box, a user name and a right icon box, then
 * binds each part from caller data. setUsername shows or hides the name and can attach a link.
 * setLeftIcon and setRightIcon copy the icon list, load its icons and wire a click that opens the
 * first icon's URL. The click handlers read the copied lists at click time, so each setter both
 * feeds its box and decides what a click opens. Any link opens only when PageContextHelper
 * resolves the context to a TbPageContext; otherwise the click does nothing.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.base.PageContextHelper;
import com.baidu.adp.lib.util.DimensionHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.ClickGuard;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.UserIconBox;
import com.baidu.tbadk.data.IconData;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.OnCardInnerClickListener;
import com.baidu.tieba.lego.card.util.CardColorHelper;
import com.baidu.tieba.tbadkCore.UrlJumpHelper;

import java.util.ArrayList;
import java.util.List;

public class UserIconLayout extends LinearLayout {
    /**
     * Notified after the name link opens, with the name view as its argument; icon clicks do not
     * notify it.
     */
    private OnCardInnerClickListener cardInnerClickListener;
    /**
     * Copies of the last non-empty lists passed to the icon setters. Each is created on first use
     * and cleared and refilled on later calls, so it stays null until its setter gets a non-empty
     * list.
     */
    private List<IconData> leftIconList;
    private UserIconBox leftIconBox;
    private List<IconData> rightIconList;
    private UserIconBox rightIconBox;
    private TextView usernameView;
    /**
     * Each constructor sets this before init runs, because init builds the children from it and
     * the click handlers resolve the page context from it.
     */
    private Context mContext = null;
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the first icon's URL is used. A click is ignored when ClickGuard.canClick
            // refuses, the list is empty, the URL is null, or the context does not lead to a
            // TbPageContext.
            if (ClickGuard.canClick(UserIconLayout.this.mContext) && UserIconLayout.this.leftIconList != null && UserIconLayout.this.leftIconList.size() != 0) {
                String leftUrl = UserIconLayout.this.leftIconList.get(0).getUrl();
                if (leftUrl != null && (PageContextHelper.getPageContext(UserIconLayout.this.mContext) instanceof TbPageContext)) {
                    UrlJumpHelper.jumpTo((TbPageContext) PageContextHelper.getPageContext(UserIconLayout.this.mContext), leftUrl);
                }
            }
        }
    };
    /**
     * Follows the same rules as the left handler, applied to the right list.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick(UserIconLayout.this.mContext) && UserIconLayout.this.rightIconList != null && UserIconLayout.this.rightIconList.size() != 0) {
                String rightUrl = UserIconLayout.this.rightIconList.get(0).getUrl();
                if (rightUrl != null && (PageContextHelper.getPageContext(UserIconLayout.this.mContext) instanceof TbPageContext)) {
                    UrlJumpHelper.jumpTo((TbPageContext) PageContextHelper.getPageContext(UserIconLayout.this.mContext), rightUrl);
                }
            }
        }
    };

    public UserIconLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public UserIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setOnCardInnerClickListener(OnCardInnerClickListener listener) {
        this.cardInnerClickListener = listener;
    }

    /**
     * The colour is applied once, so a later skin change shows only after this is called again.
     */
    public void setTextColorBySkin(int dayColor, int nightColor) {
        // Falls back to the default skin color when either given color is not usable
        if (CardColorHelper.isInvalidColor(dayColor) || CardColorHelper.isInvalidColor(nightColor)) {
            SkinManager.setViewTextColor(this.usernameView, R.color.cp_cont_b);
        } else if (TbadkCoreApplication.getInst().getSkinType() == 1) {
            // Skin type 1 takes nightColor; any other skin type takes dayColor.
            this.usernameView.setTextColor(nightColor);
        } else {
            this.usernameView.setTextColor(dayColor);
        }
    }

    /**
     * An empty name hides the view and returns without changing its text or listener.
     */
    public void setUsername(final String username, final String jumpUrl) {
        if (TextUtils.isEmpty(username)) {
            this.usernameView.setVisibility(View.GONE);
            return;
        }
        this.usernameView.setVisibility(View.VISIBLE);
        this.usernameView.setText(username);
        // Without a link the listener is removed, so a name set earlier with a link stops
        // responding.
        if (TextUtils.isEmpty(jumpUrl)) {
            this.usernameView.setOnClickListener(null);
        } else {
            this.usernameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link and the card-inner callback both run only when the context resolves
                    // to a TbPageContext.
                    if (PageContextHelper.getPageContext(UserIconLayout.this.mContext) instanceof TbPageContext) {
                        UrlJumpHelper.jumpTo((TbPageContext) PageContextHelper.getPageContext(UserIconLayout.this.mContext), jumpUrl);
                        if (UserIconLayout.this.cardInnerClickListener != null) {
                            UserIconLayout.this.cardInnerClickListener.onCardInnerClick(UserIconLayout.this.usernameView);
                        }
                    }
                }
            });
        }
    }

    /**
     * A list that ListUtils.isEmpty reports as empty hides the box and drops its click. Otherwise
     * the entries are copied into leftIconList before loading, so a click opens the first of these
     * icons even if the caller later changes its own list.
     */
    public void setLeftIcon(List<IconData> leftIcon) {
        if (ListUtils.isEmpty(leftIcon)) {
            this.leftIconBox.setVisibility(View.GONE);
            this.leftIconBox.setOnClickListener(null);
            return;
        }
        this.leftIconBox.setVisibility(View.VISIBLE);
        if (this.leftIconList == null) {
            this.leftIconList = new ArrayList();
        } else {
            this.leftIconList.clear();
        }
        this.leftIconBox.setOnClickListener(this.leftClickListener);
        this.leftIconList.addAll(leftIcon);
        this.leftIconBox.loadIcon(leftIcon, 2, this.mContext.getResources().getDimensionPixelSize(R.dimen.ds36), this.mContext.getResources().getDimensionPixelSize(R.dimen.ds36), this.mContext.getResources().getDimensionPixelSize(R.dimen.ds8), true);
    }

    public void setRightIcon(List<IconData> rightIcon) {
        if (ListUtils.isEmpty(rightIcon)) {
            this.rightIconBox.setVisibility(View.GONE);
            this.rightIconBox.setOnClickListener(null);
            return;
        }
        this.rightIconBox.setVisibility(View.VISIBLE);
        if (this.rightIconList == null) {
            this.rightIconList = new ArrayList();
        } else {
            this.rightIconList.clear();
        }
        this.rightIconBox.setOnClickListener(this.rightClickListener);
        this.rightIconList.addAll(rightIcon);
        this.rightIconBox.loadIcon(rightIcon, 3, this.mContext.getResources().getDimensionPixelSize(R.dimen.ds30), this.mContext.getResources().getDimensionPixelSize(R.dimen.ds30), this.mContext.getResources().getDimensionPixelSize(R.dimen.ds8), true);
    }

    /**
     * The children are created in code and added in the order left box, name, right box, which
     * fixes their order in the row.
     */
    private void init() {
        // CENTER_VERTICAL centres the icon boxes against the name.
        LinearLayout.LayoutParams leftIconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rightIconLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams userNameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams isHostLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rightIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.leftIconBox = new UserIconBox(this.mContext);
        this.rightIconBox = new UserIconBox(this.mContext);
        this.usernameView = new TextView(this.mContext);
        // The "username" tag lets the name view be found with findViewWithTag.
        this.usernameView.setTag("username");
        // The left box gets a right margin and a bottom margin; the right box gets only a left
        // margin that separates it from the name.
        leftIconLayoutParams.setMargins(0, 0, DimensionHelper.getDimens(this.mContext, R.dimen.ds10), DimensionHelper.getDimens(this.mContext, R.dimen.ds4));
        rightIconLayoutParams.setMargins(DimensionHelper.getDimens(this.mContext, R.dimen.ds14), 0, 0, 0);
        userNameLayoutParams.setMargins(0, DimensionHelper.getDimens(this.mContext, R.dimen.ds2), 0, 0);
        isHostLayoutParams.setMargins(DimensionHelper.getDimens(this.mContext, R.dimen.ds10), 0, 0, 0);
        // The resolved dimension is in pixels and is applied without further scaling.
        this.usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionHelper.getDimens(this.mContext, R.dimen.fontsize24));
        // TextView applies this filter in setText, so a name longer than 14 characters shows only
        // its first 14.
        InputFilter[] filters = {new InputFilter.LengthFilter(14)};
        this.usernameView.setFilters(filters);
        this.leftIconBox.setLayoutParams(leftIconLayoutParams);
        this.rightIconBox.setLayoutParams(rightIconLayoutParams);
        this.usernameView.setLayoutParams(userNameLayoutParams);
        addView(this.leftIconBox);
        addView(this.usernameView);
        addView(this.rightIconBox);
    }
}
