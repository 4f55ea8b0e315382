package com.baidu.tbadk.core;

import android.support.v4.app.FragmentActivity;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.tbadk.TbPageContext;

/**
 * The app's activities: a page context whose listeners go with the activity.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private TbPageContext<BaseFragmentActivity> pageContext;

    public TbPageContext<BaseFragmentActivity> getPageContext() {
        if (pageContext == null) {
            pageContext = new TbPageContext<>(this, this);
        }
        return pageContext;
    }

    public void registerListener(MessageListener<?> listener) {
        getPageContext().registerListener(listener);
    }

    @Override
    protected void onDestroy() {
        MessageManager.getInstance().unRegisterListener(getPageContext().getUniqueId());
        MessageManager.getInstance().removeMessage(getPageContext().getUniqueId());
        super.onDestroy();
    }
}
