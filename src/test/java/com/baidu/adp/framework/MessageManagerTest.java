/*
 * Exercises the shared message manager under Robolectric: a sticky command that replays its last
 * response to a listener registered later, removal of listeners by tag, delivery of a response
 * dispatched from a worker thread only once the main looper runs, and a registered custom task
 * whose answer is dispatched to listeners. The `listener` helper registers at once and records
 * each delivery as "name data onMainThread" in `heard`. Because the manager is one instance across
 * all tests, each test unregisters its own tag at the end so its listeners cannot hear later
 * tests' messages.
 */
package com.baidu.adp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * `getInstance` hands every test the same manager, so registrations outlive a test unless they
     * are removed by tag.
     */
    private final MessageManager manager = MessageManager.getInstance();
    /**
     * JUnit builds a fresh test object for each test method, so this list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Registers the listener before returning it, so a sticky message can reach it during this
     * call, with no looper step.
     */
    private CustomMessageListener listener(int cmd, String name, BdUniqueId tag) {
        CustomMessageListener listener = new CustomMessageListener(cmd) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                // The last part of the record is true only when delivery runs on the main looper's
                // thread.
                heard.add(name + " " + message.getData() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        listener.setTag(tag);
        manager.registerListener(listener);
        return listener;
    }

    @Test
    public void stickyCommandKeepsLastMessageForLateListeners() {
        BdUniqueId tag = BdUniqueId.gen();
        // Sticky mode is set for 9001 before any dispatch; 9002 is never made sticky.
        manager.registerStickyMode(9001);
        manager.dispatchResponsedMessage(new CustomResponsedMessage<>(9001, "a"));
        manager.dispatchResponsedMessage(new CustomResponsedMessage<>(9001, "b"));
        manager.dispatchResponsedMessage(new CustomResponsedMessage<>(9002, "c"));
        // Registering the late 9001 listener replays only "b", the last sticky message; the late
        // 9002 listener hears nothing because "c" was not kept.
        listener(9001, "sticky", tag);
        listener(9002, "plain", tag);
        assertEquals(List.of("sticky b true"), heard);
        manager.unRegisterListener(tag);
    }

    @Test
    public void listenersAreRemovedByTagAndHearOnTheMainThread() throws Exception {
        BdUniqueId gone = BdUniqueId.gen();
        BdUniqueId kept = BdUniqueId.gen();
        listener(9003, "gone", gone);
        listener(9003, "kept", kept);
        // Only listeners with the "gone" tag are removed; the one tagged "kept" still hears 9003.
        manager.unRegisterListener(gone);
        // The dispatch runs on another thread, and join makes sure it has finished before the
        // first assertion.
        Thread worker = new Thread(() -> manager.dispatchResponsedMessage(new CustomResponsedMessage<>(9003, "x")));
        worker.start();
        worker.join();
        // Nothing is heard yet, so the delivery is waiting on the main looper rather than running
        // on the worker.
        assertEquals(List.of(), heard);
        // Running the main looper's queued work delivers the message, and it arrives on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kept x true"), heard);
        manager.unRegisterListener(kept);
    }

    @Test
    public void customTaskAnswerIsDispatched() {
        BdUniqueId tag = BdUniqueId.gen();
        listener(9004, "answer", tag);
        // The task answers 9005 with a 9004 response carrying the same data, or null when the data
        // is null.
        CustomMessageTask task = new CustomMessageTask(9005, message ->
                message.getData() == null ? null : new CustomResponsedMessage<>(9004, message.getData()));
        manager.registerTask(task);
        // The null-data send gives no answer, so the listener hears only the "q" send.
        manager.sendMessage(new CustomMessage<>(9005, null));
        manager.sendMessage(new CustomMessage<>(9005, "q"));
        assertEquals(List.of("answer q true"), heard);
        manager.unRegisterListener(tag);
    }
}
