/*
 * Fires an ACTION_VIEW intent for the link from the page's activity, and ignores a null or empty
 * link. If no app handles the link, startActivity throws ActivityNotFoundException, which is not
 * caught here.
 */
package com.baidu.tieba.tbadkCore;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tbadk.TbPageContext;

/**
 * Opens a link: the activity that handles the scheme starts from the page's activity.
 */
public class SchemeRouter {
    public static void openScheme(TbPageContext pageContext, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        pageContext.getPageActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
    }
}
