/*
 * Shows a grid of tags inside a given container as an animated overlay, and hides it again. show
 * inflates the grid, adds it to the container and plays the enter animation. Tapping a tag
 * dispatches message 2016448 and then message 2016449 carrying the tapped TagInfo, and then starts
 * dismissal. The view is detached from the container only when the exit animation ends, which is
 * also when isShow is cleared and the DismissListener is told. Both animations are loaded once
 * from the first Context passed in and then reused.
 */
package com.baidu.tieba.lego.indicator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.animation.SimpleAnimationListener;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.model.TagInfo;

import java.util.List;

public class MoreTagPopup {
    private ViewGroup container;
    private View rootView;
    /**
     * True from show until the exit animation ends, so a show call made during the exit animation
     * does nothing.
     */
    private boolean isShow = false;
    private TagAdapter tagAdapter;

    public MoreTagPopup(ViewGroup container) {
        this.container = container;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    private DismissListener dismissListener;
    private Animation inAnimation;
    private Animation outAnimation;

    public boolean isShowing() {
        return isShow;
    }

    /**
     * Each real show builds a fresh view and adapter, so the tag list and selected index from
     * earlier calls are not kept.
     */
    public void show(Context context, List<TagInfo> tagList, int selectedIndex) {
        if (!isShow) {
            isShow = true;
            rootView = createContentView(context, tagList, selectedIndex);
            container.addView(rootView);
            SkinManager.setBackgroundColor(rootView, R.color.cp_cont_g);
            rootView.startAnimation(getInAnimation(context));
        }
    }

    /**
     * Only starts the exit animation; removing the view and notifying the listener happen in the
     * listener set by getOutAnimation. Before the first show, rootView is null and nothing
     * happens.
     */
    public void dismiss(Context context) {
        if (rootView != null) {
            rootView.startAnimation(getOutAnimation(context));
        }
    }

    private View createContentView(final Context context, List<TagInfo> tagList, int selectedIndex) {

        View view = LayoutInflater.from(context).inflate(R.layout.lego_scroll_fragment_more, null);
        GridView gridView = (GridView) view.findViewById(R.id.scroll_fragment_more_content);

        // A transparent selector hides the grid's default pressed highlight, so only the
        // backgrounds chosen by TagAdapter are visible.
        gridView.setSelector(new ColorDrawable(context.getResources().getColor(
                android.R.color.transparent)));
        tagAdapter = new TagAdapter(context, selectedIndex);
        tagAdapter.setTagList(tagList);
        gridView.setAdapter(tagAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // getTagAt returns null for an out-of-range position, and in that case the 2016449
                // message carries null.
                TagInfo tag = tagAdapter.getTagAt(position);
                CustomResponsedMessage<?> selectMessage = new CustomResponsedMessage<Object>(2016448);
                MessageManager.getInstance().dispatchResponsedMessage(selectMessage);

                CustomResponsedMessage<?> tagMessage = new CustomResponsedMessage<Object>(
                        2016449, tag);
                MessageManager.getInstance().dispatchResponsedMessage(tagMessage);
                dismiss(context);
            }
        });
        return view;
    }

    private Animation getInAnimation(final Context context) {
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_ani_t2b_enter);
        }
        return inAnimation;
    }

    /**
     * The listener is set again on every call. It reads rootView and dismissListener when the
     * animation ends, not when it was attached.
     */
    private Animation getOutAnimation(final Context context) {
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_ani_t2b_exit);
        }
        // The popup is removed from its container once the exit animation ends.
        outAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isShow = false;
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
                container.removeView(rootView);
            }
        });
        return outAnimation;
    }

    public void updateSelection(int selectionIndex) {
        // Reapplies the popup background colour and asks the adapter to rebind its cells. The
        // adapter keeps the selected index it was built with.
        SkinManager.setBackgroundColor(rootView, R.color.cp_cont_g);
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once for each completed exit animation, after isShow is cleared and before the view
     * is removed from the container.
     */
    public interface DismissListener {
        public void onDismissed();
    }
}
