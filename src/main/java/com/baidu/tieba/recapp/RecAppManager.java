/*
 * Stand-in for the app's ad service and its stats, which are not rebuilt here: each stat goes to
 * logcat under the tag RecAppManager.
 */
package com.baidu.tieba.recapp;

import android.util.Log;

/**
 * One shared instance whose getters return itself, so chains such as
 * getInstance().getStatLogger().statClick(...) all reach the same object.
 */
public class RecAppManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final RecAppManager INSTANCE = new RecAppManager();

    public static RecAppManager getInstance() {
        return INSTANCE;
    }

    public RecAppManager getStatHelper() {
        return this;
    }

    public RecAppManager getLandingPageTracker() {
        return this;
    }

    /**
     * Each stat method writes one Log.i line with its arguments joined by spaces; for example,
     * reportStayTime(3, "a", "b", 1200) logs "stay 3 a b 1200", and a null string prints as null.
     */
    public void reportStayTime(long pageId, String itemId, String source, long stayMs) {
        Log.i("RecAppManager", "stay " + pageId + " " + itemId + " " + source + " " + stayMs);
    }

    public RecAppManager getStatLogger() {
        return this;
    }

    public void logFullScreenClick(String extra, String source) {
        Log.i("RecAppManager", "full screen " + extra + " " + source);
    }

    public void statShow(String showExtra, int from) {
        Log.i("RecAppManager", "show " + showExtra + " from " + from);
    }

    public void statClick(String extras, int from) {
        Log.i("RecAppManager", "click " + extras + " from " + from);
    }

    /**
     * Logs the result before the extras, which differs from the parameter order.
     */
    public void statDialogResult(int from, String result, String extras) {
        Log.i("RecAppManager", "dialog " + result + " " + extras + " from " + from);
    }
}
