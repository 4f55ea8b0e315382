/*
 * Runs the lego page end to end off a device. main starts LegoServer with port 0 over stubs/data,
 * reads back the port it got and points the app there through server.address, then runs the Screen
 * test with JUnitCore. Screen sends the open-page message, builds the recorded activity, lets the
 * main looper run for five seconds, and dumps the screen as text and PNG. The exit code is 0 only
 * when the test passed; each failure prints its trace.
 */
package com.baidu.tieba.lego.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.atomData.LegoListActivityConfig;
import com.baidu.tieba.lego.activity.LegoListActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.LegoServer;

/**
 * The module's start: the server stand-in with stubs/data, then, under Robolectric, the app as it
 * opens a lego page (message 2016447 with a LegoListActivityConfig). The page's activity is created
 * and resumed; when its loads are done, the visible screen is printed as text and drawn to
 * target/lego-start.png. Settings: page.id, page.type, item.id, and the app's own (skin.type,
 * account).
 */
public class LegoStart {
    public static void main(String[] args) throws Exception {
        LegoServer server = new LegoServer(0, new File("stubs/data"));
        // Must be set before runClasses, since the app under test is created inside it; the
        // trailing slash lets paths be appended directly.
        System.setProperty("server.address", "http://127.0.0.1:" + server.getPort() + "/");
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The server is stopped whatever the result; System.exit then ends any threads still
        // running.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The page under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Without properties this opens page 1 of type 2 with no item id; for example,
            // -Dpage.id=7 opens page 7.
            LegoListActivityConfig config = new LegoListActivityConfig(app, Long.getLong("page.id", 1),
                    Integer.getInteger("page.type", 2), System.getProperty("item.id", ""));
            MessageManager.getInstance().sendMessage(new CustomMessage<>(2016447, config));
            // Under Robolectric a started activity is only recorded, so its intent is read back
            // from the shadow application and the activity is built from it.
            Intent intent = shadowOf(app).getNextStartedActivity();
            // setup runs create, start, postCreate, resume and visible, so the window is attached
            // before the wait.
            Activity activity = Robolectric.buildActivity(LegoListActivity.class, intent).setup().get();
            View screen = activity.getWindow().getDecorView();
            // A fixed five-second wait rather than a done signal. Every 50 ms the main looper runs
            // its due tasks, so results posted to the main thread are applied. A page slower than
            // this is captured unfinished.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            StringBuilder text = new StringBuilder();
            describe(screen, text);
            System.out.print(text);
            // The bitmap takes the decor view's laid-out size; a view of zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/lego-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen drawn to " + png.getPath());
        }

        /** The visible texts and pictures, in drawing order. */
        private static void describe(View view, StringBuilder text) {
            // isShown also checks ancestors and attachment, so a hidden parent drops its whole
            // subtree.
            if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
                return;
            }
            // A TextView with text prints as one line with its line breaks turned into spaces.
            // Empty TextViews and ImageViews without a drawable print nothing.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                text.append("[picture]\n");
            }
            // Depth first in child index order, so all texts of one card print before the next
            // card.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    describe(((ViewGroup) view).getChildAt(i), text);
                }
            }
        }
    }
}
