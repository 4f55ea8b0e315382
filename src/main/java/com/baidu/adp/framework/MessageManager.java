/*
 * Routes messages by command number through the registered tasks. A CustomMessageTask answers at
 * once on the sending thread. An HttpMessageTask sends a POST on a background daemon thread and
 * keeps the request in a pending list until it is answered or removed. Every answer goes through
 * dispatchResponsedMessage, which moves to the main thread, stores the answer if its command is
 * sticky, and calls each listener of that command. Listeners and pending requests carry their
 * page's tag, so a page can drop both at once.
 */
package com.baidu.adp.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.framework.task.HttpMessageTask;
import com.baidu.adp.framework.task.MessageTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's message bus: tasks and listeners by command number. Listeners hear on the main thread;
 * a sticky command keeps its last message for listeners that register later.
 */
public class MessageManager {
    /** The error of a response whose request did not reach the server or got no answer. */
    public static final int ERROR_NETWORK = -1;

    /**
     * Created eagerly when the class loads, and its Handler is bound to the main looper.
     */
    private static final MessageManager INSTANCE = new MessageManager();

    /**
     * Holds one task per command: registering a second task for the same command replaces the
     * first.
     */
    private final Map<Integer, MessageTask> tasks = new HashMap<>();
    /**
     * A listener with several commands is added to the list of each of those commands.
     */
    private final Map<Integer, List<MessageListener<?>>> listeners = new HashMap<>();
    /**
     * Holds the commands whose latest answer is kept. stickyMessages stores that answer, and each
     * newer answer replaces it; nothing here ever removes one.
     */
    private final Set<Integer> stickyCmds = new HashSet<>();
    private final Map<Integer, ResponsedMessage<?>> stickyMessages = new HashMap<>();
    /**
     * Holds requests that were sent and not yet answered or removed; an answer is dispatched only
     * while its request is still in this list.
     */
    private final List<NetMessage> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool reuses an idle thread or starts a new one for each request; because the
     * threads are daemons, they don't keep the process alive.
     */
    private final Executor background = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MessageManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void registerTask(MessageTask task) {
        this.tasks.put(task.getCmd(), task);
    }

    public void registerStickyMode(int cmd) {
        this.stickyCmds.add(cmd);
    }

    public void registerListener(MessageListener<?> listener) {
        // A listener registered twice is added twice, and then hears each answer twice.
        for (int cmd : listener.getCmds()) {
            List<MessageListener<?>> list = this.listeners.get(cmd);
            if (list == null) {
                list = new ArrayList<>();
                this.listeners.put(cmd, list);
            }
            list.add(listener);
            // A listener that registers late gets the stored sticky answer at once, on the
            // registering thread.
            ResponsedMessage<?> sticky = this.stickyMessages.get(cmd);
            if (sticky != null) {
                deliver(listener, sticky);
            }
        }
    }

    public void unRegisterListener(BdUniqueId tag) {
        for (List<MessageListener<?>> list : this.listeners.values()) {
            Iterator<MessageListener<?>> it = list.iterator();
            while (it.hasNext()) {
                // Tags are compared by identity, so a null tag removes every untagged listener.
                if (it.next().getTag() == tag) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Drops the pending requests of this tag: their answers reach no listener.
     */
    public void removeMessage(BdUniqueId tag) {
        Iterator<NetMessage> it = this.pending.iterator();
        while (it.hasNext()) {
            // Comparison is by identity; a null tag drops every untagged pending request.
            if (it.next().getTag() == tag) {
                it.remove();
            }
        }
    }

    public void dispatchResponsedMessage(ResponsedMessage<?> message) {
        // When called from another thread, the dispatch is reposted, so the sticky store and the
        // listener calls always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResponsedMessage(message);
                }
            });
            return;
        }
        // The answer is stored before it is delivered, so a listener that registers during
        // delivery still gets it as sticky.
        if (this.stickyCmds.contains(message.getCmd())) {
            this.stickyMessages.put(message.getCmd(), message);
        }
        List<MessageListener<?>> list = this.listeners.get(message.getCmd());
        if (list != null) {
            // The loop walks a copy of the list, so a listener that registers or unregisters
            // inside onMessage doesn't break it; a listener added during the loop misses this
            // answer unless the command is sticky.
            for (MessageListener<?> listener : new ArrayList<>(list)) {
                deliver(listener, message);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(MessageListener listener, ResponsedMessage<?> message) {
        listener.onMessage(message);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendMessage(CustomMessage<?> message) {
        // If the command has no task, or its task is not a CustomMessageTask, the message is
        // dropped silently.
        MessageTask task = this.tasks.get(message.getCmd());
        if (task instanceof CustomMessageTask) {
            CustomMessageTask.CustomRunnable runnable = ((CustomMessageTask) task).getRunnable();
            // The runnable runs synchronously on the sending thread, and its answer is dispatched
            // right after.
            CustomResponsedMessage<?> answer = runnable.run(message);
            if (answer != null) {
                dispatchResponsedMessage(answer);
            }
        }
    }

    /**
     * POSTs the encoded request to its task's URL on a background thread; the decoded answer, or
     * a network error, is dispatched on the main thread unless the request was removed meanwhile.
     */
    public void sendMessage(NetMessage message) {
        MessageTask task = this.tasks.get(message.getCmd());
        // Without an HTTP task the message is not added to pending and nothing is dispatched, not
        // even an error.
        if (!(task instanceof HttpMessageTask)) {
            return;
        }
        HttpMessageTask httpTask = (HttpMessageTask) task;
        // The response's original message is this wrapper, not the NetMessage; listeners reach the
        // NetMessage through getExtra.
        HttpMessage request = new HttpMessage(message.getCmd());
        request.setTag(message.getTag());
        request.setExtra(message);
        // The request is added before the worker starts, so a removeMessage right after the send
        // still suppresses the answer.
        this.pending.add(message);
        this.background.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponsedMessage response;
                try {
                    // The response class needs a public constructor that takes the command number;
                    // if it has none, this throws on the worker thread and no answer is
                    // dispatched.
                    response = httpTask.getResponsedClass().getConstructor(int.class).newInstance(httpTask.getCmd());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                response.setOrginalMessage(request);
                try {
                    // Encoding, the POST and decoding share one try, so a failure in any of them
                    // becomes an ERROR_NETWORK answer carrying the exception's text.
                    byte[] body = post(httpTask.getUrl(), "application/x-protobuf", message.encodeInBackGround(httpTask.isNeedAddCommenParam()));
                    response.decodeInBackGround(httpTask.getCmd(), body);
                } catch (Exception e) {
                    response.setError(ERROR_NETWORK);
                    response.setErrorString(e.toString());
                }
                MessageManager.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // remove both tests and clears the entry, so a request that its page
                        // removed in the meantime gets no dispatch.
                        if (MessageManager.this.pending.remove(message)) {
                            dispatchResponsedMessage(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * POSTs body to url and returns the answer; a status other than 200 is an IOException.
     */
    public static byte[] post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory before it is returned.
                return in.readAllBytes();
            }
        } finally {
            // Runs in finally, so the connection is released even when writing or reading fails.
            connection.disconnect();
        }
    }
}
