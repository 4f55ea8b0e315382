/*
 * Plays a video inside an inflated container, switching the video view, poster, mask, loading,
 * error and controller layers as playback moves through loading, playing, paused, finished and
 * failed states. Playback starts through performPlay or startPlay. The prepared listener then
 * applies mute state and the start position, a polling runnable reveals the video once its
 * position passes 100, and a 60 s runnable shows the error layer unless preparation cancels it
 * first. The host calls onConfigurationChanged on orientation changes; landscape switches to a
 * full screen mode where sound is on, the controller auto-hides after 3 s, and scroll gestures
 * seek or change the music-stream volume through float windows. Runnables are posted on
 * MainThreadHandler and share flags such as isVideoReady, isFullScreen and mStatus, and destroy
 * cancels them, stops the timer and unregisters the call-state receiver.
 */
package com.baidu.tieba.lego.card.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.handler.MainThreadHandler;
import com.baidu.adp.lib.util.NetworkUtil;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.lib.util.UtilHelper;
import com.baidu.adp.widget.SwipeBackLayout;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.dialog.DialogBuilder;
import com.baidu.tbadk.core.util.PlayTimeUtil;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.util.AudioFocusUtil;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.lego.card.utils.DeviceUtils;
import com.baidu.tieba.play.CallStateMessage;
import com.baidu.tieba.play.CallStateReceiver;
import com.baidu.tieba.play.QuickVideoView;
import com.baidu.tieba.play.VideoListMediaControllerView;
import com.baidu.tieba.play.VideoPlayerCallbacks;
import com.baidu.tieba.play.VideoTimer;
import com.baidu.tieba.recapp.RecAppManager;

import java.lang.ref.WeakReference;

public class VideoCardController2 {
    private View anchorView;
    private String statExtra;
    private String statSource;
    /**
     * Asked for its page in onPageChanged and told to stop when a different page is reported
     * there.
     */
    PagePlayListener pageListener;
    private WindowManager mWindowManager;
    /**
     * Optional. The full screen button disables swipe-back when entering and re-enables it when
     * leaving, and both calls are skipped while it is null.
     */
    SwipeBackLayout.SwipeControlInterface swipeControl;
    private VideoPlayerCallbacks.OnPreparedListener preparedListener;
    private PlayCompletionListener completionListener;
    /**
     * Set once the user accepts the mobile-network dialog in performPlay and never reset, so later
     * plays on this controller start without asking.
     */
    private boolean hasConfirmedMobile = false;
    /**
     * When false, scheduleAutoHide still fades the controller in but posts no hide.
     */
    private boolean isAutoHideEnabled = true;
    private FullScreenListener fullScreenListener;
    /**
     * Applied in onPrepared through initProgress and seekTo, and cleared to 0 on completion and in
     * stopPlay so the next play starts from the beginning.
     */
    private int mStartPosition = 0;
    private VideoListMediaControllerView mediaController;
    private QuickVideoView videoView;
    private FrameLayout danmuContainer;
    /**
     * Captured from the root view by updateLayoutToAnchor and put back when leaving landscape; it
     * stays null, and nothing is restored, if no anchor was ever applied.
     */
    protected FrameLayout.LayoutParams containerLayoutParams;
    private View mediaControllerLayout;
    private TbImageView thumbnailView;
    private View loadingView;
    private ImageView playIconView;
    private ImageView soundControlView;
    private ImageView fullScreenButton;
    private View blackMask;
    private View errorLayout;
    private ImageView playButton;
    private View controlLayout;
    private View titleLayout;
    private TextView titleView;
    private ImageView exitButton;
    protected View rootView;
    private Animation fadeOutAnim;
    private Animation fadeInAnim;
    private TbPageContext<?> mContext;
    /**
     * Inline mute state toggled by the sound button. Full screen always plays with sound, and
     * leaving full screen applies this flag again.
     */
    private boolean isSoundOn = false;
    private View floatVoiceView;
    private TextView floatTimeText;
    private ImageView progressArrowIcon;
    private ImageView voiceArrowIcon;
    private SeekBar voiceSeekBar;
    // 0: no gesture, 1: seeking by horizontal scroll, 2: adjusting volume by vertical scroll
    private int mStatus = 0;
    protected boolean isFullScreen = false;
    private AudioManager mAudioManager;
    /**
     * Static, so each new instance overwrites it with 100 divided by its stream maximum;
     * adjustVolume moves the volume one unit whenever the 0 to 100 gesture progress lands on a
     * multiple of it.
     */
    private static int volumeStep = 0;
    /**
     * Gesture progress on a 0 to 100 scale shown by the volume seek bar; it keeps its value
     * between gestures and is not read back from the stream.
     */
    private int mProgress;
    private int currentVolume;
    private int maxVolume;
    private GestureDetector mGestureDetector;
    /**
     * Target position built up during a horizontal scroll, starting from the current position and
     * moved 1000 per scroll event.
     */
    private int seekPosition = 0;
    /**
     * 0 when no seek step is pending, 1 after a step backwards and 2 after a step forwards; the
     * touch listener reads it on release to pick the arrow, then clears it.
     */
    private int seekDirection = 0;
    private int sideMargin = 0;
    private boolean isClosed = false;
    /**
     * Subtracted from the anchor's on-screen y in updateLayoutToAnchor, so the top margin is
     * measured from that y instead of the screen top.
     */
    private int topOffset = 0;
    private View floatProgressView;
    /**
     * Weak reference to the application, passed to AudioFocusUtil whenever sound is switched on or
     * off.
     */
    private WeakReference<Context> appContext = null;
    /**
     * Measured once in the constructor; onConfigurationChanged swaps width and height when it
     * sizes the root for landscape.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private VideoTimer videoTimer;
    private String videoUrl;
    private CallStateReceiver callStateReceiver;
    /**
     * True from the moment showVideoRunnable sees playback advance until completion, stopPlay or
     * surface loss. Pausing leaves it true, which lets the play button resume instead of
     * restarting.
     */
    private boolean isVideoReady = false;
    /**
     * Both fading flags stop a fade from being restarted while it runs; they are cleared by
     * cancelControllerAnimation and by their animation listeners.
     */
    private boolean isFadingIn = false;
    private boolean isFadingOut = false;

    /**
     * Runs when the player is prepared. The reveal poll is removed before it is posted, so only
     * one chain of showVideoRunnable runs, and the 60 s error timeout armed by startPlay is
     * cancelled.
     */
    private VideoPlayerCallbacks.OnPreparedListener videoPreparedListener = new VideoPlayerCallbacks.OnPreparedListener() {
        @Override
        public void onPrepared(VideoPlayerCallbacks player) {
            MainThreadHandler.getInstance().removeCallbacks(VideoCardController2.this.showVideoRunnable);
            MainThreadHandler.getInstance().post(VideoCardController2.this.showVideoRunnable);
            MainThreadHandler.getInstance().removeCallbacks(VideoCardController2.this.showErrorRunnable);
            if (player != null && VideoCardController2.this.mediaController != null) {
                // Inline with sound off means silent playback without audio focus; full screen or
                // sound on means full volume with focus requested.
                if (!VideoCardController2.this.isSoundOn && !VideoCardController2.this.isFullScreen) {
                    player.setVolume(0.0f, 0.0f);
                    AudioFocusUtil.setAudioFocus(VideoCardController2.this.appContext, false);
                } else {
                    player.setVolume(1.0f, 1.0f);
                    AudioFocusUtil.setAudioFocus(VideoCardController2.this.appContext, true);
                }
                // The progress bar starts at the start position out of the player's duration, then
                // the player seeks there; a start of 0 skips the seek.
                VideoCardController2.this.mediaController.initProgress(VideoCardController2.this.mStartPosition, player.getDuration());
                if (VideoCardController2.this.mStartPosition != 0) {
                    player.seekTo(VideoCardController2.this.mStartPosition);
                }
                // The outside prepared listener runs last, after volume, progress and seek are
                // set, and receives videoView.getPlayer() rather than the callback argument.
                if (VideoCardController2.this.preparedListener != null) {
                    VideoCardController2.this.preparedListener.onPrepared(VideoCardController2.this.videoView.getPlayer());
                }
            }
        }
    };

    // Polls until playback has really started, then swaps the poster for the video
    private Runnable showVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 20 ms until the position passes 100, so a prepared player that
            // has not advanced yet keeps the poster and loading layer in place; positions 0, 40
            // and 120 reveal the video on the third check.
            if (VideoCardController2.this.videoView.getCurrentPosition() > 100) {
                VideoCardController2.this.isVideoReady = true;
                VideoCardController2.this.blackMask.setVisibility(View.GONE);
                VideoCardController2.this.errorLayout.setVisibility(View.GONE);
                VideoCardController2.this.loadingView.setVisibility(View.GONE);
                VideoCardController2.this.thumbnailView.setVisibility(View.GONE);
                // Cancelling first keeps a pending auto-hide or a running fade-out from hiding the
                // controller right after it is shown here.
                VideoCardController2.this.cancelControllerAnimation();
                if (VideoCardController2.this.mediaControllerLayout != null) {
                    VideoCardController2.this.mediaControllerLayout.setVisibility(View.VISIBLE);
                }
                VideoCardController2.this.mediaController.showProgress();
            } else {
                MainThreadHandler.getInstance().postDelayed(VideoCardController2.this.showVideoRunnable, 20L);
            }
        }
    };

    /**
     * Resets the ready flag and start position, so the play button later restarts from the
     * beginning through performPlay. Full screen keeps the controller visible with a fresh hide
     * timer and drops any float window; inline returns to the poster with the controller
     * invisible.
     */
    private VideoPlayerCallbacks.OnCompletionListener videoCompletionListener = new VideoPlayerCallbacks.OnCompletionListener() {
        @Override
        public void onCompletion(VideoPlayerCallbacks player) {
            VideoCardController2.this.isVideoReady = false;
            VideoCardController2.this.mStartPosition = 0;
            if (VideoCardController2.this.isFullScreen) {
                VideoCardController2.this.hideFloatWindows();
                VideoCardController2.this.showPlayReadyState();
                VideoCardController2.this.scheduleAutoHide();
            } else {
                VideoCardController2.this.resetToPoster();
            }
            // The completion listener receives the url stored by setVideoUrl.
            if (VideoCardController2.this.completionListener != null) {
                VideoCardController2.this.completionListener.onPlayCompleted(VideoCardController2.this.videoUrl);
            }
        }
    };

    /**
     * Shows the error layer, whose click plays again through performPlay, and returns true to
     * report the error as handled.
     */
    private VideoPlayerCallbacks.OnErrorListener videoErrorListener = new VideoPlayerCallbacks.OnErrorListener() {
        @Override
        public boolean onError(VideoPlayerCallbacks player, int what, int extra) {
            VideoCardController2.this.errorLayout.setVisibility(View.VISIBLE);
            VideoCardController2.this.loadingView.setVisibility(View.GONE);
            return true;
        }
    };

    /**
     * Armed by startPlay with a 60 s delay and removed by onPrepared, stopPlay, surface loss and
     * destroy, so it fires only if none of those happen first.
     */
    private Runnable showErrorRunnable = new Runnable() {
        @Override
        public void run() {
            VideoCardController2.this.errorLayout.setVisibility(View.VISIBLE);
            VideoCardController2.this.loadingView.setVisibility(View.GONE);
        }
    };

    /**
     * Losing the surface clears the ready flag and cancels both pending runnables, so neither the
     * reveal nor the error layer appears for a surface that is gone.
     */
    private QuickVideoView.OnSurfaceDestroyedListener surfaceDestroyedListener = new QuickVideoView.OnSurfaceDestroyedListener() {
        @Override
        public void onSurfaceDestroyed() {
            VideoCardController2.this.isVideoReady = false;
            MainThreadHandler.getInstance().removeCallbacks(VideoCardController2.this.showVideoRunnable);
            MainThreadHandler.getInstance().removeCallbacks(VideoCardController2.this.showErrorRunnable);
        }
    };

    /**
     * Dispatches on the clicked view's id. The play button and play icon share the last branch,
     * which pauses, resumes or starts playback; the error layer always starts playback again.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == VideoCardController2.this.errorLayout.getId()) {
                VideoCardController2.this.performPlay();
            } else if (view.getId() != VideoCardController2.this.playButton.getId() && view.getId() != VideoCardController2.this.playIconView.getId()) {
                // Logs an event and toggles swipe-back according to the current mode, then calls
                // close in both branches; no orientation change is made here.
                if (view.getId() == VideoCardController2.this.fullScreenButton.getId()) {
                    if (VideoCardController2.this.isFullScreen) {
                        if (VideoCardController2.this.swipeControl != null) {
                            VideoCardController2.this.swipeControl.enableSwipeBack();
                        }
                        TiebaStatic.log(new StatisticItem("c11714"));
                    } else {
                        if (VideoCardController2.this.swipeControl != null) {
                            VideoCardController2.this.swipeControl.disableSwipeBack();
                        }
                        TiebaStatic.log(new StatisticItem("c11710"));
                        RecAppManager.getInstance().getStatLogger().logFullScreenClick(VideoCardController2.this.statExtra, VideoCardController2.this.statSource);
                    }
                    VideoCardController2.this.close();
                } else if (view.getId() == VideoCardController2.this.exitButton.getId()) {
                    TiebaStatic.log(new StatisticItem("c11713"));
                    VideoCardController2.this.close();
                } else if (view.getId() == VideoCardController2.this.rootView.getId()) {
                    if (VideoCardController2.this.isVideoReady || VideoCardController2.this.isFullScreen) {
                        VideoCardController2.this.scheduleAutoHide();
                    }
                } else if (view.getId() == VideoCardController2.this.soundControlView.getId() && !VideoCardController2.this.isFullScreen) {
                    if (VideoCardController2.this.isSoundOn) {
                        VideoCardController2.this.videoView.setVolume(0.0f, 0.0f);
                        VideoCardController2.this.soundControlView.setImageResource(R.drawable.card_icon_sound_close);
                        AudioFocusUtil.setAudioFocus(VideoCardController2.this.appContext, false);
                        VideoCardController2.this.isSoundOn = false;
                    } else {
                        VideoCardController2.this.videoView.setVolume(1.0f, 1.0f);
                        VideoCardController2.this.soundControlView.setImageResource(R.drawable.card_icon_sound_open);
                        AudioFocusUtil.setAudioFocus(VideoCardController2.this.appContext, true);
                        VideoCardController2.this.isSoundOn = true;
                    }
                }
            } else if (!NetworkUtil.isNetworkAvailable()) {
                UtilHelper.showToast(VideoCardController2.this.mContext.getPageActivity(), VideoCardController2.this.mContext.getString(R.string.neterror));
            } else if (VideoCardController2.this.videoView.isPlaying()) {
                VideoCardController2.this.pausePlay();
            } else if (VideoCardController2.this.isVideoReady) {
                VideoCardController2.this.resumePlay();
            } else {
                VideoCardController2.this.performPlay();
            }
        }
    };

    /**
     * Hides the controller only when the fade-out reaches its end. cancelControllerAnimation
     * detaches this listener, so a cancelled fade leaves the controller visible.
     */
    private Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (VideoCardController2.this.mediaControllerLayout != null) {
                VideoCardController2.this.mediaControllerLayout.setVisibility(View.GONE);
                VideoCardController2.this.isFadingOut = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Clears the fading-in flag so a later fadeInController call can run again.
     */
    private Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            VideoCardController2.this.isFadingIn = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Posted by scheduleAutoHide 3 s after the controller is shown.
     */
    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            VideoCardController2.this.fadeOutController();
        }
    };

    // Pauses playback when a phone call comes in
    private CustomMessageListener callStateListener = new CustomMessageListener(2016503) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            // Only a ringing call pauses; other states leave playback as it is.
            if (message instanceof CallStateMessage && ((CallStateMessage) message).getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                VideoCardController2.this.pausePlay();
            }
        }
    };

    /**
     * Turns scrolls into seek or volume steps, only in full screen after the video is revealed.
     * Each onScroll call is one step whatever its distance, and the base result is returned, so
     * scrolls are not reported as consumed.
     */
    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (VideoCardController2.this.isFullScreen && VideoCardController2.this.isVideoReady) {
                // While paused, the centred play button is hidden during a seek and shown again by
                // the touch listener on release.
                if (!VideoCardController2.this.videoView.isPlaying() && VideoCardController2.this.playButton.getVisibility() == View.VISIBLE && VideoCardController2.this.mStatus == 1) {
                    VideoCardController2.this.playButton.setVisibility(View.GONE);
                }
                if (VideoCardController2.this.mStatus == 0) {
                    VideoCardController2.this.setImmersiveUi();
                    // The first scroll event of a gesture locks its mode: mostly horizontal means
                    // seek, anything else means volume. The mode is kept until hideFloatWindows()
                    // resets mStatus to 0 on ACTION_UP or ACTION_CANCEL.
                    if (Math.abs(distanceX) - Math.abs(distanceY) > 0.0f) {
                        VideoCardController2.this.mStatus = 1;
                        VideoCardController2.this.seekPosition = VideoCardController2.this.videoView.getCurrentPosition();
                        VideoCardController2.this.seekByScroll(distanceX, true);
                    } else {
                        VideoCardController2.this.mStatus = 2;
                        // Volume steps start from the stream's current level, which the keys may
                        // have changed since the last gesture.
                        VideoCardController2.this.currentVolume = VideoCardController2.this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        VideoCardController2.this.adjustVolume(distanceY);
                    }
                } else if (VideoCardController2.this.mStatus == 1) {
                    VideoCardController2.this.seekByScroll(distanceX, true);
                } else if (VideoCardController2.this.mStatus == 2) {
                    VideoCardController2.this.adjustVolume(distanceY);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Finds the views in the inflated layout, attaches listeners, reads screen size and the
     * music-stream range, and starts the timer, call-state receiver and message listener. The root
     * is added to the parent only when the parent is a FrameLayout; otherwise it is left
     * unattached.
     */
    public VideoCardController2(TbPageContext<?> context, View parentView) {
        this.mContext = context;
        this.appContext = new WeakReference<>(TbadkCoreApplication.getInst());
        this.rootView = createRootView(context);
        if (parentView instanceof FrameLayout) {
            ((FrameLayout) parentView).addView(this.rootView);
        }
        this.videoView = (QuickVideoView) this.rootView.findViewById(R.id.videoView);
        this.loadingView = this.rootView.findViewById(R.id.video_list_layout_loading);
        this.mediaController = (VideoListMediaControllerView) this.rootView.findViewById(R.id.media_controller);
        // The controller drives the same video view whose player listeners are set below.
        this.mediaController.setPlayer(this.videoView);
        this.blackMask = this.rootView.findViewById(R.id.black_mask);
        this.errorLayout = this.rootView.findViewById(R.id.layout_error);
        this.errorLayout.setOnClickListener(this.mOnClickListener);
        this.danmuContainer = (FrameLayout) this.rootView.findViewById(R.id.danmu_container);
        this.playIconView = (ImageView) this.rootView.findViewById(R.id.img_play_icon);
        this.playIconView.setOnClickListener(this.mOnClickListener);
        this.soundControlView = (ImageView) this.rootView.findViewById(R.id.img_sound_control);
        this.soundControlView.setOnClickListener(this.mOnClickListener);
        this.fullScreenButton = (ImageView) this.rootView.findViewById(R.id.card_img_full_screen);
        this.fullScreenButton.setOnClickListener(this.mOnClickListener);
        this.mediaControllerLayout = this.rootView.findViewById(R.id.card_layout_media_controller);
        this.controlLayout = this.rootView.findViewById(R.id.rl_control);
        this.videoView.setOnPreparedListener(this.videoPreparedListener);
        this.videoView.setOnCompletionListener(this.videoCompletionListener);
        this.videoView.setOnErrorListener(this.videoErrorListener);
        this.videoView.setOnSurfaceDestroyedListener(this.surfaceDestroyedListener);
        this.playButton = (ImageView) this.rootView.findViewById(R.id.img_play);
        this.playButton.setOnClickListener(this.mOnClickListener);
        this.thumbnailView = (TbImageView) this.rootView.findViewById(R.id.video_thumbnail);
        this.thumbnailView.setDefaultErrorResource(0);
        this.thumbnailView.setDefaultBgResource(R.drawable.pic_bg_video_frs);
        this.mScreenWidth = UtilHelper.getScreenWidth(this.mContext.getPageActivity());
        // Height comes from the real display metrics when available; width comes from UtilHelper.
        this.mScreenHeight = getScreenHeight(this.mContext.getPageActivity());
        this.exitButton = (ImageView) this.rootView.findViewById(R.id.img_exit);
        this.exitButton.setOnClickListener(this.mOnClickListener);
        this.titleView = (TextView) this.rootView.findViewById(R.id.video_title);
        this.titleLayout = this.rootView.findViewById(R.id.layout_title);
        this.titleLayout.setVisibility(View.GONE);
        this.fadeOutAnim = AnimationUtils.loadAnimation(this.mContext.getPageActivity(), R.anim.anim_alpha_1_to_0_duration_2000_accelerate);
        this.fadeInAnim = AnimationUtils.loadAnimation(this.mContext.getPageActivity(), R.anim.anim_alpha_0_to_1_duration_200_accelerate);
        this.mWindowManager = (WindowManager) this.mContext.getPageActivity().getSystemService(Context.WINDOW_SERVICE);
        this.mGestureDetector = new GestureDetector(this.mContext.getPageActivity(), new ScrollGestureListener());
        this.mAudioManager = (AudioManager) TbadkCoreApplication.getInst().getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 15 gives a volumeStep of 100 / 15 = 6, so one volume unit per six gesture
        // steps.
        this.maxVolume = this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.currentVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeStep = 100 / this.maxVolume;
        // Every touch goes to the gesture detector, and its result is returned. On ACTION_UP or
        // ACTION_CANCEL an active seek is finalised and any float window is removed.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean handled = VideoCardController2.this.mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (VideoCardController2.this.isFullScreen && VideoCardController2.this.isVideoReady) {
                        // A pending seek calls seekByScroll with seekTo false, so the position
                        // does not move again; the ±1000 only picks the arrow for the last
                        // direction, and the accumulated position goes to setCurrentDuration with
                        // true.
                        if (VideoCardController2.this.mStatus == 1 && VideoCardController2.this.seekDirection != 0) {
                            VideoCardController2.this.seekByScroll(VideoCardController2.this.seekDirection == 1 ? 1000.0f : -1000.0f, false);
                            VideoCardController2.this.seekDirection = 0;
                            VideoCardController2.this.seekPosition = 0;
                        }
                        if (!VideoCardController2.this.videoView.isPlaying() && View.GONE == VideoCardController2.this.playButton.getVisibility()) {
                            VideoCardController2.this.playButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs on every release, so mStatus ends at 0 and the next gesture picks its
                    // mode again.
                    VideoCardController2.this.hideFloatWindows();
                }
                return handled;
            }
        });
        // Started here and stopped in destroy; close only closes it.
        this.videoTimer = new VideoTimer(this.mContext.getPageActivity());
        this.videoTimer.start();
        this.sideMargin = UtilHelper.getDimens(this.mContext.getPageActivity(), R.dimen.ds16);
        // The receiver produces call-state messages for callStateListener, which pauses on
        // ringing; destroy unregisters the receiver.
        this.callStateReceiver = new CallStateReceiver();
        this.callStateReceiver.register(this.mContext.getPageActivity());
        this.mContext.registerListener(this.callStateListener);
    }

    public void setPagePlayListener(PagePlayListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setSwipeControlInterface(SwipeBackLayout.SwipeControlInterface swipeControl) {
        this.swipeControl = swipeControl;
    }

    /**
     * A subclass may inflate another layout, but it must contain every id looked up in the
     * constructor, or the casts and calls there fail.
     */
    protected View createRootView(TbPageContext<?> context) {
        return LayoutInflater.from(context.getPageActivity()).inflate(R.layout.card_float_video_container, null);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Marks the controller closed and closes the video timer; the video view keeps playing until
     * stopPlay or destroy.
     */
    public void close() {
        this.isClosed = true;
        if (this.videoTimer != null) {
            this.videoTimer.close();
        }
    }

    public QuickVideoView getVideoView() {
        return this.videoView;
    }

    public VideoListMediaControllerView getMediaController() {
        return this.mediaController;
    }

    public View getMediaControllerLayout() {
        return this.mediaControllerLayout;
    }

    /**
     * Affects the controller view and play icon only, not the controller layout that the fade
     * animations drive.
     */
    public void setControllerVisible(boolean visible) {
        if (visible) {
            this.mediaController.setVisibility(View.VISIBLE);
            this.playIconView.setVisibility(View.VISIBLE);
            return;
        }
        this.mediaController.setVisibility(View.GONE);
        this.playIconView.setVisibility(View.GONE);
    }

    public void setAutoHideEnabled(boolean autoHideEnabled) {
        this.isAutoHideEnabled = autoHideEnabled;
    }

    public void hide() {
        this.rootView.setVisibility(View.GONE);
    }

    public void show() {
        this.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Raises the control row above the bottom edge, more when the device has a navigation bar, and
     * hides the full screen button so the sound control moves to the right edge with a wider end
     * padding. Adding 0.5 before the int cast rounds to the nearest pixel: 20.6 becomes 21.
     */
    public void applyFullScreenLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.controlLayout.getLayoutParams();
        if (DeviceUtils.hasNavigationBar(this.mContext.getPageActivity())) {
            lp.bottomMargin = (int) (this.mContext.getResources().getDimension(R.dimen.ds40) + 0.5f);
        } else {
            lp.bottomMargin = (int) (this.mContext.getResources().getDimension(R.dimen.ds30) + 0.5f);
        }
        this.controlLayout.setLayoutParams(lp);
        this.fullScreenButton.setClickable(false);
        this.fullScreenButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams soundLp = (RelativeLayout.LayoutParams) this.soundControlView.getLayoutParams();
        if (soundLp != null) {
            soundLp.alignWithParent = true;
            int startPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds22) + 0.5f);
            int topPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds16) + 0.5f);
            int endPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds38) + 0.5f);
            int bottomPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds16) + 0.5f);
            this.soundControlView.setPadding(startPadding, topPadding, endPadding, bottomPadding);
            soundLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.soundControlView.setLayoutParams(soundLp);
        }
    }

    /**
     * Reverses applyFullScreenLayout: setting ALIGN_PARENT_RIGHT to 0 removes that rule, and the
     * sound control goes left of the shown full screen button again.
     */
    public void applyNormalLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.controlLayout.getLayoutParams();
        lp.bottomMargin = 0;
        this.controlLayout.setLayoutParams(lp);
        this.fullScreenButton.setClickable(true);
        this.fullScreenButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams soundLp = (RelativeLayout.LayoutParams) this.soundControlView.getLayoutParams();
        if (soundLp != null) {
            soundLp.alignWithParent = false;
            soundLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            soundLp.addRule(RelativeLayout.LEFT_OF, R.id.card_img_full_screen);
            int startPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds22) + 0.5f);
            int topPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds16) + 0.5f);
            int endPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds16) + 0.5f);
            int bottomPadding = (int) (this.mContext.getResources().getDimension(R.dimen.ds16) + 0.5f);
            this.soundControlView.setPadding(startPadding, topPadding, endPadding, bottomPadding);
            this.soundControlView.setLayoutParams(soundLp);
        }
    }

    /**
     * Sizes the root to the anchor and places it at the anchor's on-screen y minus topOffset; an
     * anchor at y 800 with topOffset 200 gives a top margin of 600. The root must carry
     * FrameLayout params for the cast, and nothing happens without an anchor.
     */
    public void updateLayoutToAnchor() {
        if (this.anchorView != null) {
            this.containerLayoutParams = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
            this.containerLayoutParams.width = this.anchorView.getWidth();
            this.containerLayoutParams.height = this.anchorView.getHeight();
            int[] position = new int[2];
            this.anchorView.getLocationOnScreen(position);
            this.containerLayoutParams.topMargin = position[1] - this.topOffset;
            this.rootView.setLayoutParams(this.containerLayoutParams);
        }
    }

    /**
     * Stops through the page listener only when the reported page differs from the listener's own
     * page; with no listener nothing happens.
     */
    public void onPageChanged(int page) {
        if (this.pageListener != null && page != this.pageListener.getPage()) {
            this.pageListener.stopPlay();
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    /**
     * Only landscape counts as full screen; every other orientation value runs the inline branch.
     */
    public void onConfigurationChanged(BaseFragmentActivity activity, Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.isFullScreen = true;
            this.soundControlView.setVisibility(View.GONE);
            this.videoView.setVolume(1.0f, 1.0f);
            AudioFocusUtil.setAudioFocus(this.appContext, true);
            // Width and height were measured at construction; measured in portrait as 1080 by
            // 1920, the root becomes 1920 wide and 1080 high.
            this.rootView.setLayoutParams(new FrameLayout.LayoutParams(this.mScreenHeight, this.mScreenWidth));
            setActivityFullScreen(activity, true);
            this.titleLayout.setVisibility(View.VISIBLE);
            setRootClickable(true);
            this.danmuContainer.setVisibility(View.GONE);
            if (this.fullScreenListener != null) {
                this.fullScreenListener.onEnterFullScreen();
            }
            scheduleAutoHide();
            this.fullScreenButton.setImageResource(R.drawable.icon_suoxiao);
            setControllerMargin(this.sideMargin);
            setImmersiveUi();
            return;
        }
        this.isFullScreen = false;
        this.soundControlView.setVisibility(View.VISIBLE);
        if (this.isSoundOn) {
            this.videoView.setVolume(1.0f, 1.0f);
            AudioFocusUtil.setAudioFocus(this.appContext, true);
        } else {
            this.videoView.setVolume(0.0f, 0.0f);
            AudioFocusUtil.setAudioFocus(this.appContext, false);
        }
        // Restores the inline size and top margin saved by updateLayoutToAnchor.
        if (this.containerLayoutParams != null) {
            this.rootView.setLayoutParams(this.containerLayoutParams);
        }
        setActivityFullScreen(activity, false);
        this.titleLayout.setVisibility(View.GONE);
        setRootClickable(false);
        this.danmuContainer.setVisibility(View.VISIBLE);
        if (this.fullScreenListener != null) {
            this.fullScreenListener.onExitFullScreen();
        }
        // Before the video is revealed the controller is hidden again, undoing the fade-in
        // scheduled on entering full screen.
        if (!this.isVideoReady && this.mediaControllerLayout != null) {
            this.mediaControllerLayout.clearAnimation();
            this.mediaControllerLayout.setVisibility(View.INVISIBLE);
        }
        // Drops any unfinished gesture and its float window.
        hideFloatWindows();
        this.fullScreenButton.setImageResource(R.drawable.icon_fangda);
        setControllerMargin(0);
        // Clears the flags set by setImmersiveUi.
        this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Applied only when the controller's params are RelativeLayout params; the same margin goes on
     * both sides, sideMargin in full screen and 0 inline.
     */
    private void setControllerMargin(int margin) {
        if (this.mediaController != null && (this.mediaController.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            RelativeLayout.LayoutParams controllerLp = (RelativeLayout.LayoutParams) this.mediaController.getLayoutParams();
            controllerLp.leftMargin = margin;
            controllerLp.rightMargin = margin;
            this.mediaController.setLayoutParams(controllerLp);
        }
    }

    /**
     * Setting a click listener also makes the view clickable; the inline branch only turns
     * clickability off and leaves the listener in place.
     */
    protected void setRootClickable(boolean isFullScreen) {
        if (isFullScreen) {
            this.rootView.setOnClickListener(this.mOnClickListener);
        } else {
            this.rootView.setClickable(false);
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    private void setActivityFullScreen(BaseFragmentActivity activity, boolean isFullScreen) {
        if (activity != null && activity.getWindow() != null) {
            if (isFullScreen) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // FLAG_FULLSCREEN is set in full screen. Below, only that bit is cleared and other
                // window flags are kept.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations in full
                // screen and is cleared again on exit.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                return;
            }
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Reflects the last onConfigurationChanged call, not an orientation read from the device.
     */
    public boolean isPortrait() {
        return !this.isFullScreen;
    }

    public void setPreparedListener(VideoPlayerCallbacks.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setCompletionListener(PlayCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Changes only the views; callers stop the player themselves, as pausePlay does.
     */
    public void setPauseState() {
        this.playIconView.setImageResource(R.drawable.icon_video_midpause);
        this.loadingView.setVisibility(View.GONE);
        this.playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Matches resetToPoster except that the controller layout stays visible; the completion
     * listener uses it in full screen. Nothing happens while the controller layout is missing.
     */
    public void showPlayReadyState() {
        if (this.mediaControllerLayout != null) {
            this.blackMask.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.playIconView.setImageResource(R.drawable.icon_video_midpause);
            this.mediaControllerLayout.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(View.GONE);
            this.mediaController.resetProgress();
            this.thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts loading the url and shows the loading layer over the poster; showVideoRunnable,
     * posted from onPrepared, later removes both. The error timeout is removed before posting, so
     * repeated calls keep one 60 s deadline counted from the latest call.
     */
    public void startPlay(String videoUrl) {
        this.videoView.setVideoPath(videoUrl);
        this.videoView.start();
        this.loadingView.setVisibility(View.VISIBLE);
        this.thumbnailView.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.GONE);
        this.playIconView.setImageResource(R.drawable.icon_video_midplay);
        this.errorLayout.setVisibility(View.GONE);
        MainThreadHandler.getInstance().removeCallbacks(this.showErrorRunnable);
        MainThreadHandler.getInstance().postDelayed(this.showErrorRunnable, 60000L);
    }

    /**
     * Hides the poster at once and arms no error timeout, unlike startPlay.
     */
    public void resumePlay() {
        this.videoView.start();
        this.playIconView.setImageResource(R.drawable.icon_video_midplay);
        this.thumbnailView.setVisibility(View.GONE);
        this.blackMask.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.mediaController.showProgress();
        this.playButton.setVisibility(View.GONE);
    }

    public void pausePlay() {
        this.videoView.pause();
        setPauseState();
    }

    /**
     * Pending reveal and error runnables are removed before stopping, so neither can change the
     * layers after the poster is restored.
     */
    public void stopPlay() {
        MainThreadHandler.getInstance().removeCallbacks(this.showVideoRunnable);
        MainThreadHandler.getInstance().removeCallbacks(this.showErrorRunnable);
        this.videoView.stopPlayback();
        this.isVideoReady = false;
        this.mStartPosition = 0;
        resetToPoster();
    }

    /**
     * Shows mask, poster and play button, resets progress and makes the controller layout
     * invisible rather than gone, so it keeps its space. Nothing happens while the controller
     * layout is missing.
     */
    public void resetToPoster() {
        if (this.mediaControllerLayout != null) {
            this.blackMask.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.playIconView.setImageResource(R.drawable.icon_video_midpause);
            this.mediaControllerLayout.setVisibility(View.INVISIBLE);
            this.errorLayout.setVisibility(View.GONE);
            this.mediaController.resetProgress();
            this.thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays at once off mobile data or after an earlier confirmation. Otherwise a dialog opens
     * whose confirm button records the choice and plays, and whose cancel button only dismisses.
     */
    public void performPlay() {
        if (!NetworkUtil.isMobileNetwork() || this.hasConfirmedMobile) {
            startPlay(this.videoUrl);
            return;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(this.mContext.getPageActivity());
        dialogBuilder.setMessage(TbadkCoreApplication.getInst().getString(R.string.play_video_mobile_tip));
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(DialogBuilder builder) {
                VideoCardController2.this.hasConfirmedMobile = true;
                VideoCardController2.this.startPlay(VideoCardController2.this.videoUrl);
                builder.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(DialogBuilder builder) {
                builder.dismiss();
            }
        });
        dialogBuilder.create(this.mContext).show();
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnailView.startLoad(thumbnail, 17, false);
    }

    /**
     * Stops playback, removes each runnable this class posts, stops the timer and unregisters the
     * call-state receiver; the timer and receiver are started only in the constructor.
     */
    public void destroy() {
        stopPlay();
        MainThreadHandler.getInstance().removeCallbacks(this.hideControllerRunnable);
        MainThreadHandler.getInstance().removeCallbacks(this.showVideoRunnable);
        MainThreadHandler.getInstance().removeCallbacks(this.showErrorRunnable);
        this.videoTimer.stop();
        this.callStateReceiver.unregister(this.mContext.getPageActivity());
    }

    public void reportDuration(long time) {
        PlayTimeUtil.record(time);
    }

    /**
     * Returns the ready flag, so it stays true while paused and is false while loading.
     */
    public boolean isVideoPlaying() {
        return this.isVideoReady;
    }

    public void clearAnimation() {
        cancelControllerAnimation();
    }

    /**
     * Runs only when the controller is visible and not already fading out. A running fade-in is
     * cleared first, and the listener is set again because cancelControllerAnimation detached it.
     */
    public void fadeOutController() {
        if (this.mediaControllerLayout != null && !this.isFadingOut && this.mediaControllerLayout.getVisibility() == View.VISIBLE) {
            cancelControllerAnimation();
            this.mediaControllerLayout.setVisibility(View.VISIBLE);
            this.fadeOutAnim.setAnimationListener(this.fadeOutListener);
            this.mediaControllerLayout.startAnimation(this.fadeOutAnim);
            this.isFadingOut = true;
        }
    }

    /**
     * Runs when the controller is hidden or fading out, and not already fading in. Clearing the
     * fade-out also drops its listener, so the controller is not hidden when that fade would have
     * ended.
     */
    public void fadeInController() {
        if (this.mediaControllerLayout != null && !this.isFadingIn && (this.isFadingOut || this.mediaControllerLayout.getVisibility() != View.VISIBLE)) {
            cancelControllerAnimation();
            this.mediaControllerLayout.setVisibility(View.VISIBLE);
            this.fadeInAnim.setAnimationListener(this.fadeInListener);
            this.mediaControllerLayout.startAnimation(this.fadeInAnim);
            this.isFadingIn = true;
        }
    }

    /**
     * Removes the pending hide, detaches both listeners and clears the running animation together.
     * Without a controller layout nothing happens and the flags keep their values.
     */
    private void cancelControllerAnimation() {
        if (this.mediaControllerLayout != null) {
            MainThreadHandler.getInstance().removeCallbacks(this.hideControllerRunnable);
            this.fadeInAnim.setAnimationListener(null);
            this.fadeOutAnim.setAnimationListener(null);
            this.mediaControllerLayout.clearAnimation();
            this.isFadingOut = false;
            this.isFadingIn = false;
        }
    }

    /**
     * Removing the pending hide before posting makes each call restart the 3 s countdown; taps at
     * 0 s and 2 s fade the controller out at 5 s.
     */
    public void scheduleAutoHide() {
        fadeInController();
        MainThreadHandler.getInstance().removeCallbacks(this.hideControllerRunnable);
        if (this.isAutoHideEnabled) {
            MainThreadHandler.getInstance().postDelayed(this.hideControllerRunnable, 3000L);
        }
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Keeps the controller shown within 3000 of the end of a full screen video; with a duration of
     * 60000, progress 57500 qualifies and 56000 does not.
     */
    public void onPlayProgress(int progress) {
        if (this.videoView.getDuration() - progress <= 3000 && this.isFullScreen) {
            cancelControllerAnimation();
            if (this.mediaControllerLayout != null) {
                this.mediaControllerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes effect at the next onPrepared and does not seek a video already playing.
     */
    public void setStartPosition(int startPosition) {
        this.mStartPosition = startPosition;
    }

    public boolean isShow() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Both values are used only by the full screen click logging.
     */
    public void setStatInfo(String extra, String source) {
        this.statExtra = extra;
        this.statSource = source;
    }

    /**
     * Calls Display.getRealMetrics through reflection, which counts system bars. If the call
     * throws or yields 0, the height from UtilHelper is returned; a null context gives 0.
     */
    public int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (context == null) {
            return 0;
        }
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenHeight == 0) {
            return UtilHelper.getScreenHeight(context);
        }
        return screenHeight;
    }

    /**
     * Does nothing while no gesture is active. Otherwise it resets mStatus and detaches whichever
     * float views are attached, ignoring IllegalArgumentException from removeView when the window
     * manager does not hold the view; the views stay inflated for reuse.
     */
    private void hideFloatWindows() {
        if (this.mStatus != 0) {
            this.mStatus = 0;
            if (this.floatProgressView != null && this.floatProgressView.getParent() != null) {
                try {
                    this.mWindowManager.removeView(this.floatProgressView);
                } catch (IllegalArgumentException e) {
                }
            }
            if (this.floatVoiceView != null && this.floatVoiceView.getParent() != null) {
                try {
                    this.mWindowManager.removeView(this.floatVoiceView);
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    /**
     * Inflates the float view for the current mode on first use and adds it only while it has no
     * parent, so repeated scroll steps never add it twice.
     */
    private void showFloatWindow() {
        if (this.mStatus == 1) {
            if (this.floatProgressView == null) {
                this.floatProgressView = LayoutInflater.from(this.mContext.getPageActivity()).inflate(R.layout.float_video_window_jindu, null);
                this.floatTimeText = (TextView) this.floatProgressView.findViewById(R.id.show_time);
                this.progressArrowIcon = (ImageView) this.floatProgressView.findViewById(R.id.arrow_icon);
            }
            if (this.floatProgressView.getParent() == null) {
                this.mWindowManager.addView(this.floatProgressView, createFloatLayoutParams());
            }
        } else if (this.mStatus == 2) {
            if (this.floatVoiceView == null) {
                this.floatVoiceView = LayoutInflater.from(this.mContext.getPageActivity()).inflate(R.layout.float_video_window_voice, null);
                this.voiceArrowIcon = (ImageView) this.floatVoiceView.findViewById(R.id.arrow_voice_icon);
                this.voiceSeekBar = (SeekBar) this.floatVoiceView.findViewById(R.id.show_voice_seekbar);
            }
            if (this.floatVoiceView.getParent() == null) {
                this.mWindowManager.addView(this.floatVoiceView, createFloatLayoutParams());
            }
        }
    }

    /**
     * The flags make the float window neither focusable nor touch-modal, so touches keep reaching
     * the video. The gravity centres it.
     */
    private WindowManager.LayoutParams createFloatLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Picks flags by API level: before 16 only the navigation bar is hidden, 16 to 18 hide the
     * status bar, and from 19 sticky immersive mode hides both and lays out behind them.
     */
    private void setImmersiveUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            this.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Each call moves mProgress by one within 0 to 100 and, when the new value is a multiple of
     * volumeStep, moves the stream volume by one within 0 and its maximum; a positive distanceY, a
     * move upwards, raises both. With volumeStep 6 and mProgress 11, one upward step gives 12 and
     * one more volume unit.
     */
    private void adjustVolume(float distanceY) {
        // If playback is not running the gesture mode is dropped, so the next scroll event decides
        // again.
        if (!this.videoView.isPlaying()) {
            this.mStatus = 0;
            return;
        }
        showFloatWindow();
        if (distanceY > 0.0f && this.mProgress < 100) {
            this.mProgress++;
        }
        if (distanceY < 0.0f && this.mProgress > 0) {
            this.mProgress--;
        }
        if (this.mProgress % volumeStep == 0) {
            if (distanceY > 0.0f && this.currentVolume < this.maxVolume) {
                this.currentVolume++;
            }
            if (distanceY < 0.0f && this.currentVolume > 0) {
                this.currentVolume--;
            }
        }
        if (this.currentVolume > 0) {
            this.voiceArrowIcon.setImageResource(R.drawable.icon_shengyin_open);
        } else {
            this.voiceArrowIcon.setImageResource(R.drawable.icon_shengyin_close);
        }
        // The music stream is the same one whose range was read in the constructor.
        // currentVolume is read from the stream when the gesture starts and written back on every
        // step.
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
        // The seek bar shows mProgress, not the stream level; flag 0 above asks for no system
        // volume panel.
        this.voiceSeekBar.setProgress(this.mProgress);
    }

    /**
     * With seekTo true, moves seekPosition by 1000 per call against the sign of distanceX, which
     * GestureDetector reports as previous minus current x, so dragging left rewinds; the result is
     * clamped to 0 and the duration. From 2500, three leftward steps give 1500, 500 and 0. With
     * seekTo false only the display and controller update.
     */
    private void seekByScroll(float distanceX, boolean seekTo) {
        if (seekTo) {
            if (distanceX > 0.0f) {
                this.seekPosition -= 1000;
                this.seekDirection = 1;
            } else {
                this.seekPosition += 1000;
                this.seekDirection = 2;
            }
            if (this.seekPosition < 0) {
                this.seekPosition = 0;
            } else if (this.seekPosition > this.videoView.getDuration()) {
                this.seekPosition = this.videoView.getDuration();
            }
        }
        showFloatWindow();
        String currentDuration = this.mediaController.formatTime(this.seekPosition);
        if (distanceX > 0.0f) {
            this.progressArrowIcon.setImageResource(R.drawable.icon_kuaitui);
        } else {
            this.progressArrowIcon.setImageResource(R.drawable.icon_kuaijin);
        }
        // The float text shows target and total, and only when formatTime returns text.
        if (!StringUtils.isNull(currentDuration)) {
            this.floatTimeText.setText(currentDuration + "/" + this.mediaController.formatTime(this.videoView.getDuration()));
        }
        // The second argument is true only on the release call from the touch listener.
        this.mediaController.setCurrentDuration(this.seekPosition, !seekTo);
    }

    /**
     * onEnterFullScreen is called when landscape is applied, and onExitFullScreen when any other
     * orientation is.
     */
    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }
}
