package com.baidu.tieba.lego.card.view;

/**
 * The play switch of a card list, which a video page (LegoVideoHost) hands out: the list's one
 * place that decides which of its videos plays.
 */
public class PlaySwitchController {
}
