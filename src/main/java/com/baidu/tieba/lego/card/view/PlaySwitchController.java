/*
 * Moves a card's video into one shared floating player and keeps that player laid over the card.
 * play() reads the card's position, stops its inline player and hands the url, thumbnail and
 * position to the floating video. onScroll() then either lays it over the card again or stops and
 * hides it. onPageHide() and onPageShow() pause and resume it as the page's visibility changes.
 * setFloatVideoView() must be called first, because every other method dereferences
 * floatVideoView; pageHidden and pausedByHide are the only state kept between calls.
 */
package com.baidu.tieba.lego.card.view;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.baidu.tieba.play.QuickVideoView;

/**
 * The play switch of a card list, which a video page (LegoVideoHost) hands out: the list's one
 * place that decides which of its videos plays. A card's video plays in the page's floating video,
 * laid over the card's video container; it follows the card while the list scrolls and stops once
 * the card has left the list.
 */
public class PlaySwitchController {
    /**
     * The one floating player shared by every card of the list; each play() rebinds it to a new
     * card.
     */
    private VideoCardController2 floatVideoView;
    /**
     * Set by onPageHide() and cleared by onPageShow(); while it is true, play() requests are
     * dropped.
     */
    private boolean pageHidden;
    /**
     * Whether the last hide actually paused something, which decides whether onPageShow() has
     * anything to restart.
     */
    private boolean pausedByHide;

    public void setFloatVideoView(VideoCardController2 floatVideoView) {
        this.floatVideoView = floatVideoView;
    }

    /**
     * The card's inline player stops and the floating video takes over from its position. A hidden
     * page plays nothing: as it shows again, onPageShow() resumes what its hide paused. The card
     * that the floating video already shows keeps it as it is.
     */
    public void play(PagePlayListener card, String thumbUrl) {
        // A play asked for while hidden is dropped rather than remembered, so onPageShow() never
        // starts this card. A repeat for the card already on show returns here so its video is not
        // restarted.
        if (this.pageHidden || (this.floatVideoView.pageListener == card && this.floatVideoView.isShow())) {
            return;
        }
        // Read before the inline player is stopped, so the floating video starts from the point
        // the card had reached.
        int position = card.getCurrentPosition();
        card.stopPlay();
        // Ends whatever card the floating video was playing before it is rebound to this one.
        this.floatVideoView.stopPlay();
        this.floatVideoView.setPagePlayListener(card);
        this.floatVideoView.setAnchorView(card.getView());
        // Runs after setAnchorView(), so the offset and layout are taken from this card's view.
        followAnchor();
        this.floatVideoView.setVideoUrl(card.getPlayUrl());
        this.floatVideoView.setThumbnail(thumbUrl);
        this.floatVideoView.setStartPosition(position);
        this.floatVideoView.show();
        this.floatVideoView.performPlay();
    }

    /**
     * Full screen keeps its own layout.
     */
    public void onScroll(AbsListView listView) {
        View anchor = this.floatVideoView.getAnchorView();
        if (anchor == null || !this.floatVideoView.isShow() || !this.floatVideoView.isPortrait()) {
            return;
        }
        // Walks up the parents of the card view; a card view that is no longer inside listView
        // means the card has left the list.
        for (ViewParent parent = anchor.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == listView) {
                followAnchor();
                return;
            }
        }
        // Reached when the walk ends without meeting listView: playback stops and the floating
        // view hides.
        this.floatVideoView.stopPlay();
        this.floatVideoView.hide();
    }

    /**
     * Lays the floating video over its card. Its frame's top on screen is read each time, because a
     * card may play before the page's first layout has placed the frame.
     */
    private void followAnchor() {
        // getLocationOnScreen fills index 0 with x and index 1 with y; only y is passed on, as the
        // top offset, before the layout is matched to the anchor.
        int[] parentPosition = new int[2];
        ((View) this.floatVideoView.rootView.getParent()).getLocationOnScreen(parentPosition);
        this.floatVideoView.setTopOffset(parentPosition[1]);
        this.floatVideoView.updateLayoutToAnchor();
    }

    /**
     * A floating video playing, or still preparing to, pauses where it is.
     */
    public void onPageHide() {
        this.pageHidden = true;
        QuickVideoView videoView = this.floatVideoView.getVideoView();
        // isStartRequested() also covers a video that is still preparing, which isPlaying() would
        // miss.
        this.pausedByHide = this.floatVideoView.isShow() && videoView.isStartRequested();
        if (this.pausedByHide) {
            // The position is saved only while the video is really playing, so one that is still
            // preparing keeps the start position play() gave it.
            if (videoView.isPlaying()) {
                this.floatVideoView.setStartPosition(videoView.getCurrentPosition());
            }
            this.floatVideoView.pausePlay();
        }
    }

    /**
     * What the hide paused plays on; a player that went with its surface while hidden opens again
     * from where it was.
     */
    public void onPageShow() {
        this.pageHidden = false;
        if (this.pausedByHide) {
            // When the player still exists it is resumed from its pause; otherwise performPlay()
            // opens it again using the start position stored by onPageHide() or play().
            // pausedByHide is not cleared here; the next onPageHide() overwrites it.
            if (this.floatVideoView.isVideoPlaying()) {
                this.floatVideoView.resumePlay();
            } else {
                this.floatVideoView.performPlay();
            }
        }
    }
}
