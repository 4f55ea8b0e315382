/*
 * Turns the system phone-state broadcast into a CallStateMessage on the MessageManager bus.
 * register and unregister must be paired on the same activity; Android throws
 * IllegalArgumentException when unregistering a receiver that was never registered.
 */
package com.baidu.tieba.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.baidu.adp.framework.MessageManager;

/**
 * While registered with an activity, passes each change of the phone's call state to the message
 * bus as a CallStateMessage.
 */
public class CallStateReceiver extends BroadcastReceiver {
    public void register(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void unregister(Activity activity) {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The string extra is mapped to the int constants. The constant is compared first, so a
        // missing extra is not dereferenced. Any state other than ringing or off-hook, including
        // none, is reported as idle.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        int callState = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callState = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            callState = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        MessageManager.getInstance().dispatchResponsedMessage(new CallStateMessage(callState));
    }
}
