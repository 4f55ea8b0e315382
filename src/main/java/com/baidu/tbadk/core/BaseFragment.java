/*
 * Lazily creates the fragment's page context once it is attached, and uses that context's id to
 * tag listeners. On destroy, the same id unregisters those listeners and drops pending requests.
 * The primary flag is set from outside; onPrimary is the hook run on start and when the flag is
 * set while the view exists.
 */
package com.baidu.tbadk.core;

import android.support.v4.app.Fragment;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.tbadk.TbPageContext;

/**
 * The app's fragments: a page context whose listeners and requests go with the fragment, and a
 * primary flag: the fragment the user sees is primary, and onPrimary runs when it becomes so.
 */
public class BaseFragment extends Fragment {
    private TbPageContext<BaseFragment> pageContext;
    private boolean primary;

    public TbPageContext<BaseFragment> getPageContext() {
        // Before attach there is no activity, so this returns null, and getUniqueId and
        // registerListener then throw NullPointerException.
        if (pageContext == null && getActivity() != null) {
            // Made once and then kept, so the fragment's id stays the same for its lifetime.
            pageContext = new TbPageContext<>(this, getActivity());
        }
        return pageContext;
    }

    public BdUniqueId getUniqueId() {
        return getPageContext().getUniqueId();
    }

    public void registerListener(MessageListener<?> listener) {
        getPageContext().registerListener(listener);
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
        // Without a view the flag is only stored; the onPrimary call in onStart comes later.
        if (getView() != null) {
            onPrimary();
        }
    }

    /**
     * Runs when the fragment becomes primary, and once its view exists if it is primary then.
     */
    public void onPrimary() {
    }

    @Override
    public void onStart() {
        super.onStart();
        onPrimary();
    }

    public void onChangeSkinType(int skinType) {
    }

    @Override
    public void onDestroy() {
        // Both calls use the same id, so the fragment's listeners and pending answers go away
        // together, before super.onDestroy.
        MessageManager.getInstance().unRegisterListener(getUniqueId());
        MessageManager.getInstance().removeMessage(getUniqueId());
        super.onDestroy();
    }
}
