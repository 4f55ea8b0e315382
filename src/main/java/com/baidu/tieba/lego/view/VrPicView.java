/*
 * Shows a picture resource fetched from an advert's URL inside a layout that holds a GL texture
 * view, an error tip and a loading indicator. This layout is inflated only when a task is
 * registered for command 2016481. setInfo registers a listener tagged with the page id, then reads
 * the URL and size. On the first call it builds the player around the GL view; on later calls it
 * goes straight to start, which requests the resource through ResourceLoader. Window visibility
 * and detaching route to onPause, onResume and onDestroy.
 */
package com.baidu.tieba.lego.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.lib.resource.ResourceCallback;
import com.baidu.adp.lib.resource.ResourceLoader;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.image.ImageData;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.AdvertAppInfo;
import com.baidu.tieba.R;
import com.baidu.tieba.vr.player.framework.GLTextureView;

public class VrPicView extends RelativeLayout {
    /**
     * loadVideo requests nothing while this is null.
     */
    com.a.a.d.a.b videoDecoder;
    private View errorView;
    private GLTextureView glView;
    private View loadingView;
    private TbPageContext<?> pageContext;
    com.a.a.h player = null;
    private View rootView;
    private int videoHeight;
    private String videoUrl;
    private int videoWidth;
    /**
     * Both callbacks hold a reference to this view. The message listener is built for command
     * 2016487 and tagged with the page id in setInfo.
     */
    private ResourceCallback<ImageData> loadListener = new VrPicLoadCallback(this);
    private CustomMessageListener messageListener = new VrPicMessageListener(this, 2016487);

    public VrPicView(Context context) {
        super(context);
        init(context);
    }

    public VrPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VrPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Without that task no children are inflated, and the view fields stay null.
     */
    private void init(Context context) {
        if (MessageManager.getInstance().findTask(2016481) != null) {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.card_vr_pic_view, this, true);
            this.glView = (GLTextureView) this.rootView.findViewById(R.id.lego_gl_view);
            this.errorView = this.rootView.findViewById(R.id.error_tips);
            this.loadingView = this.rootView.findViewById(R.id.loading_img);
        }
    }

    /**
     * Does nothing if the page context, the advert or its picture info is null. The listener is
     * registered before the URL is checked, so an empty URL still leaves it registered and only
     * shows an error toast.
     */
    public void setInfo(TbPageContext<?> pageContext, AdvertAppInfo advertAppInfo) {
        if (pageContext != null && advertAppInfo != null && advertAppInfo.vrPicInfo != null) {
            this.pageContext = pageContext;
            this.messageListener.setTag(pageContext.getUniqueId());
            this.pageContext.registerListener(this.messageListener);
            this.videoUrl = advertAppInfo.vrPicInfo.picUrl;
            if (TextUtils.isEmpty(this.videoUrl)) {
                this.pageContext.showToast(R.string.lego_error_url);
                return;
            }
            this.videoWidth = advertAppInfo.vrPicInfo.width;
            this.videoHeight = advertAppInfo.vrPicInfo.height;
            // The first call builds the player and returns without calling start; later calls find
            // the player already built and call start directly.
            if (this.player == null) {
                this.player = com.a.a.h.d(pageContext.getPageActivity()).t(101).u(3).a(new VrPlayerCallback(this)).j(true).b(this.glView);
                this.player.S(this.pageContext.getPageActivity());
                return;
            }
            start(this.videoUrl);
        }
    }

    /**
     * Hides the error tip and shows the loading indicator, then asks ResourceLoader for the stored
     * URL with the stored width, height and page id; results go to loadListener.
     */
    final void loadVideo() {
        if (!StringUtils.isNull(this.videoUrl) && this.videoDecoder != null) {
            setErrorVisible(false);
            setLoadingVisible(true);
            ResourceLoader.getInstance().loadResource(this.videoUrl, 10, this.loadListener, this.videoWidth, this.videoHeight, this.pageContext.getUniqueId(), new Object[0]);
        }
    }

    /**
     * Loading uses the videoUrl stored by setInfo.
     */
    public void start(String url) {
        loadVideo();
    }

    /**
     * Releases the player and clears the field.
     */
    public void onDestroy() {
        if (this.player != null) {
            this.player.onDestroy();
            // The next setInfo builds a new player.
            this.player = null;
        }
    }

    /**
     * onResume and onPause act only once setInfo has built a player, and then pageContext is also
     * set, so getPageActivity has a context to read.
     */
    public void onResume() {
        if (this.player != null) {
            this.player.S(this.pageContext.getPageActivity());
        }
    }

    public void onPause() {
        if (this.player != null) {
            this.player.T(this.pageContext.getPageActivity());
        }
    }

    /**
     * Detaching destroys the player, so after reattaching, setInfo must be called again to rebuild
     * it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy();
    }

    /**
     * Calls onPause when the window becomes hidden and onResume when it becomes visible again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            onPause();
        } else if (visibility == View.VISIBLE) {
            onResume();
        }
    }

    final void setErrorVisible(boolean visible) {
        if (visible) {
            this.errorView.setVisibility(View.VISIBLE);
        } else {
            this.errorView.setVisibility(View.GONE);
        }
    }

    final void setLoadingVisible(boolean visible) {
        if (visible) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.GONE);
        }
    }
}
