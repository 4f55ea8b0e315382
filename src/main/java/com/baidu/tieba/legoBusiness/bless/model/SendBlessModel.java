/*
 * Sends a bless for one id and reports the outcome to a callback. The constructor registers an
 * HTTP task and a socket task, each with its response class, and then a listener on both command
 * numbers. sendBless always sends over HTTP, tagged with this model's unique id. The listener
 * recovers the bless id from the original request and routes each reply: an error code or a
 * non-zero status goes to onSendBlessResult, and a reply with no error and status 0 goes to
 * onBlessSuccess.
 */
package com.baidu.tieba.legoBusiness.bless.model;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BasePageContext;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tbadk.task.TbSocketMessageTask;
import com.baidu.tieba.tbadkCore.task.TaskUrlHelper;

public class SendBlessModel extends BdBaseModel {
    /**
     * May be null; replies that arrive while it is null are dropped without any call.
     */
    private SendBlessCallback callback;
    private NetMessageListener mNetMessageListener = new NetMessageListener(1003080, 309330) {
        public void onMessage(ResponsedMessage<?> responsedMessage) {
            // Stays -1 when the original message's extra is not a SendBlessRequest, and is then
            // passed to the callback unchanged.
            long blessId = -1;
            if (responsedMessage != null && SendBlessModel.this.callback != null) {
                if (responsedMessage.getOrginalMessage() != null && (responsedMessage.getOrginalMessage().getExtra() instanceof SendBlessRequest)) {
                    SendBlessRequest request = (SendBlessRequest) responsedMessage.getOrginalMessage().getExtra();
                    blessId = request.getBlessId();
                }
                // When an error code is set, onSendBlessResult receives the data's status even if
                // that status is 0, and only when decoded data is present.
                if (responsedMessage.getError() != 0) {
                    if (responsedMessage instanceof SendBlessHttpResponse) {
                        SendBlessHttpResponse httpResponse = (SendBlessHttpResponse) responsedMessage;
                        if (httpResponse.getResultData() != null) {
                            SendBlessModel.this.callback.onSendBlessResult(blessId, httpResponse.getResultData().status.intValue(), httpResponse.getResultData().status_msg, httpResponse.getResultData().can_bless.booleanValue());
                        }
                    } else if (responsedMessage instanceof SendBlessSocketResponse) {
                        SendBlessSocketResponse socketResponse = (SendBlessSocketResponse) responsedMessage;
                        if (socketResponse.getResultData() != null) {
                            SendBlessModel.this.callback.onSendBlessResult(blessId, socketResponse.getResultData().status.intValue(), socketResponse.getResultData().status_msg, socketResponse.getResultData().can_bless.booleanValue());
                        }
                    }
                } else if (responsedMessage instanceof SendBlessHttpResponse) {
                    SendBlessHttpResponse httpResponse = (SendBlessHttpResponse) responsedMessage;
                    if (httpResponse.getResultData() != null) {
                        if (httpResponse.getResultData().status.intValue() != 0) {
                            SendBlessModel.this.callback.onSendBlessResult(blessId, httpResponse.getResultData().status.intValue(), httpResponse.getResultData().status_msg, httpResponse.getResultData().can_bless.booleanValue());
                        } else {
                            SendBlessModel.this.callback.onBlessSuccess(blessId, httpResponse.getResultData().can_bless.booleanValue());
                        }
                    }
                } else if (responsedMessage instanceof SendBlessSocketResponse) {
                    SendBlessSocketResponse socketResponse = (SendBlessSocketResponse) responsedMessage;
                    if (socketResponse.getResultData() != null) {
                        if (socketResponse.getResultData().status.intValue() != 0) {
                            SendBlessModel.this.callback.onSendBlessResult(blessId, socketResponse.getResultData().status.intValue(), socketResponse.getResultData().status_msg, socketResponse.getResultData().can_bless.booleanValue());
                        } else {
                            SendBlessModel.this.callback.onBlessSuccess(blessId, socketResponse.getResultData().can_bless.booleanValue());
                        }
                    }
                }
            }
        }
    };

    /**
     * Both methods receive the bless id and the reply's can_bless value.
     */
    public interface SendBlessCallback {
        void onBlessSuccess(long blessId, boolean canBless);

        void onSendBlessResult(long blessId, int status, String statusMsg, boolean canBless);
    }

    /**
     * Registration happens here, so a model must be built before sendBless is used. The unique id
     * is set first so that the tag in sendBless refers to it.
     */
    public SendBlessModel(BasePageContext pageContext, BdUniqueId uniqueId) {
        super(pageContext);
        setUniqueId(uniqueId);
        registerHttpTask();
        registerSocketTask();
        registerListener(this.mNetMessageListener);
    }

    public void setCallback(SendBlessCallback callback) {
        this.callback = callback;
    }

    public void sendBless(long blessId) {
        SendBlessRequest blessRequest = new SendBlessRequest();
        blessRequest.setNetType(NetMessage.NetType.HTTP);
        // The tag ties the request to this model's unique id.
        blessRequest.setTag(getUniqueId());
        blessRequest.setBlessId(blessId);
        sendMessage(blessRequest);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    /**
     * Cancels this model's pending messages and always reports false.
     */
    public boolean cancelLoadData() {
        cancelMessage();
        return false;
    }

    private void registerSocketTask() {
        TbSocketMessageTask sendBlessSocketTask = new TbSocketMessageTask(309330);
        sendBlessSocketTask.setResponsedClass(SendBlessSocketResponse.class);
        // Socket payloads for this command are marked for compression.
        sendBlessSocketTask.setNeedCompress(true);
        MessageManager.getInstance().registerTask(sendBlessSocketTask);
    }

    private void registerHttpTask() {
        // The HTTP URL is built from the commit path together with the socket command number.
        String commitUrl = TaskUrlHelper.buildUrl("c/b/commit/sendBless", 309330);
        TbHttpMessageTask sendBlessHttpTask = new TbHttpMessageTask(1003080, commitUrl);
        sendBlessHttpTask.setIsNeedAddCommenParam(true);
        sendBlessHttpTask.setIsNeedTbs(true);
        sendBlessHttpTask.setResponsedClass(SendBlessHttpResponse.class);
        MessageManager.getInstance().registerTask(sendBlessHttpTask);
    }
}
