/*
 * Wires a card's play button and the page's lifecycle to a PagePlayListener. setPlayer() must be
 * called before any click or lifecycle call, since each one forwards to player. autoPlay and
 * pausedByHide together decide whether onPageShow() starts playback.
 */
package com.baidu.tieba.lego.card.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;

/**
 * The controls of a card's inline video: the play button over it, and playback as the page is
 * hidden (paused), shown again (resumed, or started when the card autoplays) and destroyed
 * (stopped).
 */
public class VideoCardController {
    private final ImageView playButton;
    private PagePlayListener player;
    private boolean autoPlay;
    private boolean pausedByHide;

    public VideoCardController(TbPageContext<?> context, ViewGroup rootView) {
        this.playButton = (ImageView) rootView.findViewById(R.id.img_play);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap calls startPlay(); refreshVideoState() hides the button once play has
                // started.
                VideoCardController.this.player.startPlay();
            }
        });
    }

    void setPlayer(PagePlayListener player) {
        this.player = player;
    }

    public void updateAutoPlayState(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onPageHide() {
        // Recorded even when false, so showing the page after a hide that paused nothing does not
        // start the video.
        this.pausedByHide = this.player.isPlaying();
        if (this.pausedByHide) {
            this.player.pausePlay();
        }
    }

    public void onPageShow() {
        // Autoplay cards start on every show, even when nothing was paused. The flag is cleared
        // afterwards, so a second show without a hide starts only autoplay cards.
        if (this.pausedByHide || this.autoPlay) {
            this.player.startPlay();
        }
        this.pausedByHide = false;
    }

    public void onPageDestroy() {
        this.player.stopPlay();
    }

    /**
     * The play button shows until the video is started, and again once it stops.
     */
    public void refreshVideoState() {
        this.playButton.setVisibility(this.player.isPlayStarted() ? View.GONE : View.VISIBLE);
    }
}
