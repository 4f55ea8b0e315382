/*
 * Adds the activity that hosts the page, so models and views can reach resources and strings. For
 * a fragment page, the page and the activity are different objects. registerListener stamps
 * listeners with this context's id, which BaseFragment and BaseFragmentActivity use on destroy to
 * unregister them.
 */
package com.baidu.tbadk;

import android.app.Activity;
import android.content.res.Resources;

import com.baidu.adp.base.BasePageContext;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;

/**
 * A page (activity or fragment) and the activity that shows it.
 */
public class TbPageContext<T> extends BasePageContext<T> {
    private final Activity pageActivity;

    public TbPageContext(T page, Activity pageActivity) {
        super(page);
        this.pageActivity = pageActivity;
    }

    public Activity getPageActivity() {
        return pageActivity;
    }

    public Resources getResources() {
        // Resources come from the hosting activity, so they follow its configuration.
        return pageActivity.getResources();
    }

    public String getString(int resId) {
        return pageActivity.getString(resId);
    }

    /**
     * Registers a listener that is removed with this page.
     */
    public void registerListener(MessageListener<?> listener) {
        // A tag that was set earlier is kept, so such a listener is not removed when this page is
        // destroyed.
        if (listener.getTag() == null) {
            listener.setTag(getUniqueId());
        }
        MessageManager.getInstance().registerListener(listener);
    }
}
