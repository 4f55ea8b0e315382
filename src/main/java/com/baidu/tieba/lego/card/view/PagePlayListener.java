/*
 * Drives one card's inline video: setData loads the thumbnail and remembers the video, and
 * startPlay opens or resumes it. stopPlay, also run on completion and on error, stops playback and
 * shows the thumbnail again. playStarted is set when a path is first opened and cleared by
 * stopPlay, so a later start opens and logs the video again, while a start after pausePlay only
 * resumes it. Every start and stop asks the linked VideoCardController to refresh, and setData
 * must come before startPlay, which does nothing without data.
 */
package com.baidu.tieba.lego.card.view;

import android.app.Activity;
import android.view.View;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.LegoVideoHost;
import com.baidu.tieba.lego.card.model.ImmersiveVideoCardEx;
import com.baidu.tieba.play.QuickVideoView;
import com.baidu.tieba.play.VideoPlayerCallbacks;

/**
 * Plays a card's video in its container (a QuickVideoView under the thumbnail): the thumbnail until
 * the video is prepared, and again once it stops or ends. Starting and stopping refresh the
 * controller's play button. On a page with a play switch (a list page) the video plays in the
 * page's floating video instead.
 */
public class PagePlayListener {
    private final Activity pageActivity;
    private final View view;
    private final QuickVideoView videoView;
    private final TbImageView thumbnailView;
    private VideoCardController videoController;
    private ImmersiveVideoCardEx.VideoInfo videoInfo;
    private int page;
    private String statExtra;
    private String statSource;
    private boolean autoPlay;
    /**
     * True from opening a video path until stopPlay; pausing leaves it set.
     */
    private boolean playStarted;

    public PagePlayListener(TbPageContext<?> context, View view) {
        this.pageActivity = context.getPageActivity();
        this.view = view;
        this.videoView = (QuickVideoView) view.findViewById(R.id.videoView);
        this.thumbnailView = (TbImageView) view.findViewById(R.id.video_thumbnail);
        this.videoView.setOnPreparedListener(new VideoPlayerCallbacks.OnPreparedListener() {
            @Override
            public void onPrepared(VideoPlayerCallbacks player) {
                // An autoplay card plays muted, as inline video does by default.
                if (PagePlayListener.this.autoPlay) {
                    player.setVolume(0.0f, 0.0f);
                }
                // The thumbnail is hidden only once the player is prepared, so it covers the view
                // while the video loads.
                PagePlayListener.this.thumbnailView.setVisibility(View.GONE);
            }
        });
        this.videoView.setOnCompletionListener(new VideoPlayerCallbacks.OnCompletionListener() {
            @Override
            public void onCompletion(VideoPlayerCallbacks player) {
                stopPlay();
            }
        });
        this.videoView.setOnErrorListener(new VideoPlayerCallbacks.OnErrorListener() {
            @Override
            public boolean onError(VideoPlayerCallbacks player, int what, int extra) {
                // An error ends playback the same way a completion does.
                stopPlay();
                return true;
            }
        });
    }

    public void setVideoController(VideoCardController videoController) {
        this.videoController = videoController;
        // Links both ways; videoController must not be null here, whereas refreshController allows
        // no controller.
        videoController.setPlayer(this);
    }

    public void setStatExtra(String extra, String source) {
        this.statExtra = extra;
        this.statSource = source;
    }

    /**
     * A new video stops the one playing; the thumbnail is loaded either way.
     */
    public void setData(ImmersiveVideoCardEx.VideoInfo videoInfo, int page) {
        // Playback stops only when a different url replaces one already set, so rebinding the same
        // video keeps it playing. videoInfo must not be null, since its url and thumbnail are read
        // without a check.
        if (this.videoInfo != null && !this.videoInfo.videoUrl.equals(videoInfo.videoUrl)) {
            stopPlay();
        }
        this.videoInfo = videoInfo;
        this.page = page;
        this.thumbnailView.startLoad(videoInfo.thumbUrl, 17, false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * With autoplay on, a video not started yet starts now.
     */
    public void updateAutoPlayState(boolean autoPlay) {
        // The argument is not stored; muting on prepare follows the flag from setAutoPlay.
        if (autoPlay && !this.playStarted) {
            startPlay();
        }
    }

    public boolean isPlayStarted() {
        return this.playStarted;
    }

    public boolean isPlaying() {
        return this.videoView.isPlaying();
    }

    /**
     * Opens the video and logs the play, or resumes it when paused.
     */
    public void startPlay() {
        if (this.videoInfo == null) {
            return;
        }
        // On a LegoVideoHost with a play switch controller, playback is handed over with this
        // listener and the thumbnail url, and nothing starts or is logged here.
        PlaySwitchController playSwitch = this.pageActivity instanceof LegoVideoHost ? ((LegoVideoHost) this.pageActivity).getPlaySwitchController() : null;
        if (playSwitch != null) {
            playSwitch.play(this, this.videoInfo.thumbUrl);
            return;
        }
        // Only the first start after a stop sets the path and logs video_play; later starts resume
        // the same video.
        if (!this.playStarted) {
            this.playStarted = true;
            this.videoView.setVideoPath(this.videoInfo.videoUrl);
            TiebaStatic.log(new StatisticItem("video_play").param("extra", this.statExtra).param("source", this.statSource));
        }
        this.videoView.start();
        refreshController();
    }

    public void pausePlay() {
        this.videoView.pause();
    }

    public void stopPlay() {
        this.videoView.stopPlayback();
        // Clearing the flag makes the next startPlay reopen the path and log again.
        this.playStarted = false;
        this.thumbnailView.setVisibility(View.VISIBLE);
        refreshController();
    }

    public View getView() {
        return this.view;
    }

    public String getPlayUrl() {
        // Null before setData.
        return this.videoInfo != null ? this.videoInfo.videoUrl : null;
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    public int getPage() {
        return this.page;
    }

    private void refreshController() {
        // A listener with no controller still plays; only the refresh is skipped.
        if (this.videoController != null) {
            this.videoController.refreshVideoState();
        }
    }
}
