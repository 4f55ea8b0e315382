/*
 * Gives video cards what they need from their page: the floating video, the list fragment and the
 * controller that switches playback.
 */
package com.baidu.tieba.lego;

import com.baidu.tieba.lego.activity.LegoListFragment;
import com.baidu.tieba.lego.card.view.PlaySwitchController;
import com.baidu.tieba.lego.card.view.VideoCardController2;

/**
 * A page that plays videos: its floating video, its card list and the list's play switch.
 */
public interface LegoVideoHost {
    PlaySwitchController getPlaySwitchController();

    VideoCardController2 getFloatVideoView();

    LegoListFragment getListFragment();
}
