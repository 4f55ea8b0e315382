/*
 * Packs a page's id, type and item id as intent extras at construction, then starts the activity
 * class given to startActivity with them. getIntent returns that same intent, so extras added to
 * it before startActivity are sent too.
 */
package com.baidu.tbadk.core.atomData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What opens a lego page: its id, type and item, and any other extras on the intent.
 */
public class LegoListActivityConfig {
    private final Context context;
    private final Intent intent = new Intent();

    public LegoListActivityConfig(Context context, long pageId, int pageType, String itemId) {
        this.context = context;
        intent.putExtra("page_id", pageId);
        intent.putExtra("page_type", pageType);
        intent.putExtra("item_id", itemId);
    }

    public Intent getIntent() {
        return intent;
    }

    public void startActivity(Class<?> activityClass) {
        intent.setClass(context, activityClass);
        // Android needs a new task to start an activity from a context that is not an Activity,
        // such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
