/*
 * startLoad records the URL as the one wanted, clears the picture, shows the default background
 * and hands the download to a shared pool of two daemon threads. The decoded bitmap, or null on
 * any failure, is posted back to the main thread. There it is shown only if the URL is still the
 * one wanted, and dropped otherwise. An empty URL shows the error resource at once.
 */
package com.baidu.tbadk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.tbadk.TbConfig;

import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An image view that loads its picture from a URL (relative ones against the server address) on a
 * background thread. The default background shows while loading, the error resource on failure.
 */
public class TbImageView extends ImageView {
    /**
     * Shared by all image views: at most two downloads run at once and the rest wait. Daemon
     * threads don't keep the process alive.
     */
    private static final Executor LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TbImageView");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Views may only be changed on the main thread, so results come back through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int defaultBgResource;
    private int defaultErrorResource;
    private String loadingUrl;

    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultBgResource(int resId) {
        this.defaultBgResource = resId;
    }

    public void setDefaultErrorResource(int resId) {
        this.defaultErrorResource = resId;
    }

    /**
     * Shows the picture at url; a later call replaces a load still under way.
     */
    public void startLoad(String url, int type, boolean cache) {
        loadingUrl = url;
        // Clears the previous picture so it doesn't show while the new one loads.
        setImageDrawable(null);
        if (defaultBgResource != 0) {
            setBackgroundResource(defaultBgResource);
        }
        if (TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = TbConfig.getUrl(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Two loads of equal URLs both pass this check, but a null or different
                        // URL set since then drops this result.
                        if (!url.equals(loadingUrl)) {
                            return;
                        }
                        if (loaded == null) {
                            showError();
                        } else {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private void showError() {
        // With no error resource, the view stays empty over its default background.
        if (defaultErrorResource != 0) {
            setImageResource(defaultErrorResource);
        }
    }
}
