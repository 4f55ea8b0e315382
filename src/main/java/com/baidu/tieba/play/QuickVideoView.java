/*
 * Plays one video at a time through a private MediaPlayer, which setVideoPath replaces, and draws
 * onto the view's surface whenever one exists. Two flags carry the state: prepared guards every
 * call that needs a prepared player, and startWhenPrepared records a start request. stopPlayback
 * and errors clear both flags, and completion clears the request. The surface callback gives each
 * new surface to the current player and releases the player when the surface is destroyed. After
 * that, setVideoPath must be called again before anything plays. Listeners receive this view as
 * their VideoPlayerCallbacks.
 */
package com.baidu.tieba.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.baidu.adp.lib.handler.MainThreadHandler;
import com.baidu.tbadk.TbConfig;

import java.io.IOException;

/**
 * A VideoView that plays through its own MediaPlayer, so that it can set the volume and tell of
 * its surface going away, which VideoView cannot. Like VideoView, start() before the player is
 * prepared starts it once prepared, and a source that cannot be opened is reported as an error.
 * A relative path is resolved against the server address, as pictures are.
 */
public class QuickVideoView extends VideoView implements VideoPlayerCallbacks {
    /**
     * Null before the first setVideoPath and after stopPlayback; every use is behind a null check
     * or prepared, which is only true while a player exists.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from the player's onPrepared until stopPlayback or an error; only then do start, seek,
     * position and length reach the player.
     */
    private boolean prepared;
    /**
     * Set by start and cleared by pause, stopPlayback, completion and error; onPrepared starts the
     * player only if it is still set.
     */
    private boolean startWhenPrepared;
    /**
     * The live surface, or null while none exists; it is kept so that a player created later can
     * be attached in setVideoPath.
     */
    private SurfaceHolder surfaceHolder;
    private VideoPlayerCallbacks.OnPreparedListener preparedListener;
    private VideoPlayerCallbacks.OnCompletionListener completionListener;
    private VideoPlayerCallbacks.OnErrorListener errorListener;
    private OnSurfaceDestroyedListener surfaceDestroyedListener;

    public QuickVideoView(Context context) {
        this(context, null);
    }

    public QuickVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                QuickVideoView.this.surfaceHolder = holder;
                // A player created before the surface existed had no display; it gets one here.
                if (QuickVideoView.this.mediaPlayer != null) {
                    QuickVideoView.this.mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                QuickVideoView.this.surfaceHolder = null;
                // A player is not kept without a surface: it is released, so playing again needs a
                // new setVideoPath. The start request is cleared too, so isStartRequested is
                // already false when the listener runs.
                stopPlayback();
                if (QuickVideoView.this.surfaceDestroyedListener != null) {
                    QuickVideoView.this.surfaceDestroyedListener.onSurfaceDestroyed();
                }
            }
        });
    }

    /**
     * Hands out the view through the narrow interface its listeners receive.
     */
    public VideoPlayerCallbacks getPlayer() {
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        // The earlier player is released and both flags are cleared first. A start() called before
        // setVideoPath is therefore lost, so start must follow setVideoPath.
        stopPlayback();
        MediaPlayer player = new MediaPlayer();
        this.mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set before the listener runs, so the listener can already read the
                // duration or seek. If the listener calls start, that call starts the player
                // itself.
                QuickVideoView.this.prepared = true;
                if (QuickVideoView.this.preparedListener != null) {
                    QuickVideoView.this.preparedListener.onPrepared(QuickVideoView.this);
                }
                if (QuickVideoView.this.startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the request is dropped: prepared stays true, so start can replay from the
                // end state and seekTo still works.
                QuickVideoView.this.startWhenPrepared = false;
                if (QuickVideoView.this.completionListener != null) {
                    QuickVideoView.this.completionListener.onCompletion(QuickVideoView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A player in error is out of play, as in VideoView.
                QuickVideoView.this.prepared = false;
                QuickVideoView.this.startWhenPrepared = false;
                // Returning false, or having no listener, makes MediaPlayer go on to call the
                // completion listener, as its API does for unhandled errors.
                return QuickVideoView.this.errorListener != null && QuickVideoView.this.errorListener.onError(QuickVideoView.this, what, extra);
            }
        });
        try {
            // setDataSource throws for a source it cannot open; that is caught below.
            player.setDataSource(TbConfig.getUrl(path).toString());
            // With no surface yet, surfaceCreated attaches the display later.
            if (this.surfaceHolder != null) {
                player.setDisplay(this.surfaceHolder);
            }
            // Returns at once; onPrepared or onError follows later through the listeners set
            // above.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // Drops the failed player, so prepared stays false and the other methods ignore it.
            stopPlayback();
            // Reported later, as a player reports its errors, so the caller's own setup runs first.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so one set just after
                    // setVideoPath still gets the error. what is MEDIA_ERROR_UNKNOWN and extra is
                    // 0, since the exception carries no player code.
                    if (QuickVideoView.this.errorListener != null) {
                        QuickVideoView.this.errorListener.onError(QuickVideoView.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        // Before preparation this only records the request, which onPrepared then acts on.
        this.startWhenPrepared = true;
        if (this.prepared) {
            this.mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Clearing the request first also cancels a start that is still waiting for preparation.
        this.startWhenPrepared = false;
        if (isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void stopPlayback() {
        // Can be called repeatedly; with no player it only clears the flags.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.prepared = false;
        this.startWhenPrepared = false;
    }

    /**
     * Whether it plays or is to start once prepared: start() came and no pause, stop, completion or
     * error since.
     */
    public boolean isStartRequested() {
        return this.startWhenPrepared;
    }

    @Override
    public boolean isPlaying() {
        return this.prepared && this.mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Reads 0 before preparation, so a progress view shows 00:00.
        return this.prepared ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // -1 before preparation, so it must not be used as a length; formatTime shows it as 00:00,
        // because -1 / 1000 is 0.
        return this.prepared ? this.mediaPlayer.getDuration() : -1;
    }

    @Override
    public void seekTo(int position) {
        // A seek before preparation is dropped, not queued.
        if (this.prepared) {
            this.mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        // Needs a player but not preparation. The volume is not stored, so each setVideoPath,
        // which creates a new player, needs it set again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(left, right);
        }
    }

    public void setOnPreparedListener(VideoPlayerCallbacks.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(VideoPlayerCallbacks.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(VideoPlayerCallbacks.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSurfaceDestroyedListener(OnSurfaceDestroyedListener listener) {
        this.surfaceDestroyedListener = listener;
    }

    public interface OnSurfaceDestroyedListener {
        void onSurfaceDestroyed();
    }
}
