/*
 * Carries an int call state on the message bus under the fixed command CMD_CALL_STATE, so
 * listeners for that command can read it back with getCallState.
 */
package com.baidu.tieba.play;

import com.baidu.adp.framework.message.CustomResponsedMessage;

/**
 * The phone's call state (TelephonyManager.CALL_STATE_*), sent on the message bus when it changes.
 */
public class CallStateMessage extends CustomResponsedMessage<Integer> {
    public static final int CMD_CALL_STATE = 2016503;

    public CallStateMessage(int callState) {
        super(CMD_CALL_STATE, callState);
    }

    /**
     * Unboxes the stored Integer; the constructor always boxes an int, so it holds a value.
     */
    public int getCallState() {
        return getData();
    }
}
