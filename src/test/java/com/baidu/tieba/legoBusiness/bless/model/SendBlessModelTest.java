/*
 * Runs SendBlessModel against the local LegoServer and records both the calls that reach its
 * callback and every response message, so a request that got an answer can be told apart from one
 * that reached the callback. A listener tagged with the page id collects responses for both
 * command ids. tearDown removes listeners by that tag, stops the server and clears the
 * server.address property. Responses are delivered through the main looper, so tests wait with
 * awaitResponses, which polls it.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BasePageContext;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.ResponsedMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.LegoServer;
import tbclient.SendBless.DataRes;
import tbclient.SendBless.SendBlessResIdl;

@RunWith(RobolectricTestRunner.class)
public class SendBlessModelTest {
    private final BdUniqueId page = BdUniqueId.gen();
    private final List<String> calls = new ArrayList<>();
    private final List<ResponsedMessage<?>> responses = new ArrayList<>();
    private LegoServer server;
    private SendBlessModel model;

    @Before
    public void setUp() throws Exception {
        server = new LegoServer(0, new File("stubs/data"));
        // Set before the model is created so that its requests go to the local server.
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
        model = new SendBlessModel(new BasePageContext<>(null), page);
        model.setCallback(new SendBlessModel.SendBlessCallback() {
            @Override
            public void onBlessSuccess(long blessId, boolean canBless) {
                calls.add("success " + blessId + " " + canBless);
            }

            @Override
            public void onSendBlessResult(long blessId, int status, String statusMsg, boolean canBless) {
                calls.add("result " + blessId + " " + status + " " + statusMsg + " " + canBless);
            }
        });
        NetMessageListener seen = new NetMessageListener(1003080, 309330) {
            @Override
            public void onMessage(ResponsedMessage<?> message) {
                responses.add(message);
            }
        };
        // The tag lets tearDown drop this listener through unRegisterListener(page).
        seen.setTag(page);
        MessageManager.getInstance().registerListener(seen);
    }

    @After
    public void tearDown() {
        MessageManager.getInstance().unRegisterListener(page);
        server.stop();
        System.clearProperty("server.address");
    }

    private void awaitResponses(int count) throws InterruptedException {
        // Polls for up to 10 s, sleeping 10 ms and draining the main looper each round so that
        // responses posted there are delivered. It then requires exactly count responses, failing
        // on too few and on any extra that arrived by then.
        for (long end = System.currentTimeMillis() + 10000; responses.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, responses.size());
    }

    @Test
    public void firstBlessSucceedsAndRepeatGetsStatus() throws Exception {
        model.sendBless(7);
        awaitResponses(1);
        model.sendBless(7);
        awaitResponses(2);
        // The server answers the first bless of id 7 with success and the repeat with status 1 and
        // its message, both with canBless false.
        assertEquals(List.of("success 7 false", "result 7 1 already blessed false"), calls);
    }

    @Test
    public void errorWithoutDataReachesNoCallback() throws Exception {
        model.sendBless(0);
        awaitResponses(1);
        // Bless id 0 gets error 1 with the server's message, and an error without data reaches
        // neither callback method.
        assertEquals(1, responses.get(0).getError());
        assertEquals("bless_id is missing", responses.get(0).getErrorString());
        assertEquals(List.of(), calls);
    }

    @Test
    public void errorWithDataReachesResult() throws Exception {
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        error.errorno = 5;
        DataRes.Builder data = new DataRes.Builder();
        data.status = 2;
        data.status_msg = "closed";
        SendBlessResIdl.Builder body = new SendBlessResIdl.Builder();
        body.error = error.build(false);
        body.data = data.build(false);
        // Builds the response by hand instead of going through the server: errorno 5 together with
        // data status 2.
        SendBlessHttpResponse response = new SendBlessHttpResponse(0);
        response.decodeInBackGround(1003080, body.build(false).toByteArray());
        SendBlessRequest request = new SendBlessRequest();
        request.setBlessId(9);
        HttpMessage original = new HttpMessage(1003080);
        original.setExtra(request);
        // The bless id in the result comes from the request attached as the original message's
        // extra, here 9.
        response.setOrginalMessage(original);
        MessageManager.getInstance().dispatchResponsedMessage(response);
        // This is checked right after dispatch with no looper idle, so delivery here is expected
        // to be synchronous.
        assertEquals(List.of("result 9 2 closed false"), calls);
    }

    @Test
    public void cancelledBlessAndUnreachableServerReachNoCallback() throws Exception {
        model.sendBless(3);
        // The cancelled bless must produce no response; with the server stopped, the next bless
        // fails with ERROR_NETWORK, and neither reaches the callback.
        model.cancelLoadData();
        server.stop();
        model.sendBless(4);
        awaitResponses(1);
        assertEquals(MessageManager.ERROR_NETWORK, responses.get(0).getError());
        assertEquals(List.of(), calls);
    }
}
