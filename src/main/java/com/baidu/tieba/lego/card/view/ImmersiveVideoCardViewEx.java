/*
 * Shows a video card and exposes it to feed code as something it can play and drive through page
 * lifecycle events. createContentView builds a player wrapper over the layout's video container
 * and a controller over the whole layout, then links the two. bindCard feeds the video info and
 * auto-play flag to both. The playback and lifecycle methods forward to the player or the
 * controller; before createContentView runs they do nothing and return false, null or 0.
 */
package com.baidu.tieba.lego.card.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.model.BaseLegoCardInfo;
import com.baidu.tieba.lego.card.model.ImmersiveVideoCardEx;
import com.baidu.tieba.play.VideoCardCallback;
import com.baidu.tieba.play.VideoPlayable;

public class ImmersiveVideoCardViewEx extends BaseCardView<ImmersiveVideoCardEx> implements VideoPlayable, VideoCardCallback {
    private ViewGroup mRootView;
    /**
     * Plays the video inside the layout's video container and answers the playback queries.
     */
    private PagePlayListener videoPlayer;
    /**
     * Receives the page show, hide and destroy events and refreshes the video state.
     */
    private VideoCardController videoController;

    public void bindCardInfo(BaseLegoCardInfo baseCardInfo) {
        bindCard((ImmersiveVideoCardEx) baseCardInfo);
    }

    public ImmersiveVideoCardViewEx(TbPageContext tbPageContext) {
        super(tbPageContext);
    }

    protected View createContentView() {
        this.mRootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.card_item_video_thread, null);
        this.videoPlayer = new PagePlayListener(this.mContext, this.mRootView.findViewById(R.id.layout_video_container));
        this.videoController = new VideoCardController(this.mContext, this.mRootView);
        // Links the controller to the player so the two can work together on the same video.
        this.videoPlayer.setVideoController(this.videoController);
        return this.mRootView;
    }

    @Override
    protected void onChangeSkinType(ImmersiveVideoCardEx immersiveVideoCardEx, int skinType) {
    }

    public void bindCard(ImmersiveVideoCardEx immersiveVideoCardEx) {
        // A card without video info leaves the view as it was.
        if (immersiveVideoCardEx.getVideoInfo() != null) {
            this.videoPlayer.setStatExtra(immersiveVideoCardEx.getShowExtra(), "feed");
            this.videoPlayer.setData(immersiveVideoCardEx.getVideoInfo(), immersiveVideoCardEx.getPage());
            // The same auto-play flag goes to the player and to the controller so they agree on
            // whether playback starts by itself.
            boolean autoPlay = immersiveVideoCardEx.getVideoInfo().autoPlay;
            this.videoPlayer.setAutoPlay(autoPlay);
            this.videoPlayer.updateAutoPlayState(autoPlay);
            this.videoController.updateAutoPlayState(autoPlay);
            // The view puts itself in its own tag, so code holding only the View can reach the
            // VideoPlayable.
            setTag(this);
            // Runs after the new data is set, so the refreshed state matches the newly bound
            // video.
            refreshVideoState();
        }
    }

    @Override
    public void onPageHide() {
        if (this.videoController != null) {
            this.videoController.onPageHide();
        }
    }

    @Override
    public void onPageShow() {
        if (this.videoController != null) {
            this.videoController.onPageShow();
        }
    }

    @Override
    public void onPageDestroy() {
        if (this.videoController != null) {
            this.videoController.onPageDestroy();
        }
    }

    public void refreshVideoState() {
        if (this.videoController != null) {
            this.videoController.refreshVideoState();
        }
    }

    @Override
    public boolean isPlayStarted() {
        return this.videoPlayer != null && this.videoPlayer.isPlayStarted();
    }

    @Override
    public boolean isPlaying() {
        return this.videoPlayer != null && this.videoPlayer.isPlaying();
    }

    @Override
    public void startPlay() {
        if (this.videoPlayer != null) {
            this.videoPlayer.startPlay();
        }
    }

    @Override
    public void stopPlay() {
        if (this.videoPlayer != null) {
            this.videoPlayer.stopPlay();
        }
    }

    @Override
    public View getVideoContainer() {
        return this.videoPlayer != null ? this.videoPlayer.getView() : null;
    }

    @Override
    public String getPlayUrl() {
        return this.videoPlayer != null ? this.videoPlayer.getPlayUrl() : null;
    }

    @Override
    public int getCurrentPosition() {
        if (this.videoPlayer != null) {
            return this.videoPlayer.getCurrentPosition();
        }
        return 0;
    }
}
