/*
 * Index 0 to 2 hold the top three ranks, and index 3 holds the colour for every later rank.
 */
package com.baidu.tieba.lego;

import com.baidu.tieba.R;

/**
 * Rank badge backgrounds by position; positions past the last take the last.
 */
public class RankResources {
    public static final int[] rankBgColorIds = {R.color.rank_bg_1, R.color.rank_bg_2, R.color.rank_bg_3, R.color.rank_bg_other};
}
