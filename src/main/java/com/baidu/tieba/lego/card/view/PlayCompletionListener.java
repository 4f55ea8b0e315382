/*
 * Declares the single callback that receives the url of a video which has just played to its end.
 */
package com.baidu.tieba.lego.card.view;

/**
 * Told when a video has played to its end.
 */
public interface PlayCompletionListener {
    void onPlayCompleted(String url);
}
