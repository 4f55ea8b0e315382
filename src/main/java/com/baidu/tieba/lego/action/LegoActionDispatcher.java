/*
 * Shared dispatcher that posts card actions to the server on one daemon background thread and
 * reports success back on the main thread. handlePost builds a URL-encoded form and reads from the
 * url's query whether a user or a forum is the target. It sends the post relative to the server
 * address and, only when the reply's error_code is 0, broadcasts the follow change and then runs
 * the caller's callback. handleButtonAction flips the button's state before posting, so the change
 * shows before the server answers.
 */
package com.baidu.tieba.lego.action;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tieba.lego.card.model.ImageButtonInfo;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Carries out card actions on the server. A follow post (a url with touid, or fid for a forum)
 * that succeeds announces CMD_ATTENTION_CHANGED, which the cards apply.
 */
public class LegoActionDispatcher {
    /**
     * Message id of the follow-change event; listeners register on it and receive an AttentionData
     * as data.
     */
    public static final int CMD_ATTENTION_CHANGED = 2016491;

    private static final LegoActionDispatcher INSTANCE = new LegoActionDispatcher();

    /**
     * A single thread runs posts one at a time, in the order they are submitted; as a daemon it
     * never keeps the process alive.
     */
    private final Executor background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "LegoActionDispatcher");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Handler on the main looper, so results are delivered where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A follow (isAttention) or unfollow of a user, or of a forum when isForum. */
    public static class AttentionData {
        public final boolean isForum;
        public final String id;
        public final boolean isAttention;

        AttentionData(boolean isForum, String id, boolean isAttention) {
            this.isForum = isForum;
            this.id = id;
            this.isAttention = isAttention;
        }
    }

    public static LegoActionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Posts to postUrl for target with the form params (op=unfollow undoes a follow); on success
     * the follow event is announced and callback runs, both on the main thread.
     */
    public void handlePost(Object target, String postUrl, Map<String, String> params, Runnable callback) {
        // The form body is built on the calling thread, before the post is queued.
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs join as key=value with '&' between; values are UTF-8 URL-encoded, keys are
                // not. Example: {op: unfollow} gives "op=unfollow".
                form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            }
        }
        Uri uri = Uri.parse(postUrl);
        // A fid in the url marks a forum target; without it the touid parameter names the user.
        String fid = uri.getQueryParameter("fid");
        // Counts as a follow unless op is exactly "unfollow"; with no params at all it is a
        // follow.
        AttentionData attention = new AttentionData(fid != null, fid != null ? fid : uri.getQueryParameter("touid"),
                params == null || !"unfollow".equals(params.get("op")));
        background.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // postUrl is resolved against the server address, so a relative path joins
                    // that host while an absolute url is used as it is.
                    String url = new URL(new URL(TbConfig.getServerAddress()), postUrl).toString();
                    byte[] answer = MessageManager.post(url, "application/x-www-form-urlencoded",
                            form.toString().getBytes(StandardCharsets.UTF_8));
                    // A missing error_code reads as -1, so only an explicit 0 counts as success;
                    // any other value returns without event or callback.
                    if (new JSONObject(new String(answer, StandardCharsets.UTF_8)).optInt("error_code", -1) != 0) {
                        return;
                    }
                } catch (Exception e) {
                    // Network, encoding or JSON failures end quietly too: no event and no
                    // callback.
                    return;
                }
                // Back on the main thread, listeners hear the change first, then the callback
                // runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(CMD_ATTENTION_CHANGED, attention));
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Presses a two-state button: it changes state at once and its action url is posted as a
     * follow, or an unfollow when it was done.
     */
    public void handleButtonAction(ImageButtonInfo button, String actionData) {
        // The state flips first, so isDone now holds the wanted state and picks the op; e.g. a
        // done button becomes not done and posts op=unfollow.
        button.isDone = !button.isDone;
        handlePost(button, actionData, Map.of("op", button.isDone ? "follow" : "unfollow"), null);
    }
}
