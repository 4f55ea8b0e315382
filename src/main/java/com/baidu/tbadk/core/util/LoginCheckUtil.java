/*
 * Stand-in for the app's sign-in service, which is not rebuilt here: the account is the setting
 * account (a system property). Without one, the user is asked to sign in.
 */
package com.baidu.tbadk.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.tieba.R;

public class LoginCheckUtil {
    public static boolean checkLogin(Context context) {
        // TextUtils.isEmpty treats an unset property (null) as empty, so no account means the user
        // is not signed in.
        if (!TextUtils.isEmpty(System.getProperty("account"))) {
            return true;
        }
        // The toast asks the user to sign in, and the false result tells the caller to stop the
        // action.
        UtilHelper.showToast(context, context.getString(R.string.login_first));
        return false;
    }
}
