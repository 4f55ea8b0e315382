/*
 * Each instance() call makes a new manager, which a page drives through its life-cycle calls.
 * onCreate stores the page, onResume and onPause set the resumed flag, and onDestory clears both.
 * The start, stop and save calls keep no state. canPlay reads the two: it is true after onCreate
 * and onResume, and false again after onPause.
 */
package com.baidu.tbadk.core.voice;

import android.app.Activity;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.VoiceData;

/**
 * A page's voice player, which follows the page's life: it may play only while the page is
 * resumed, and lets go of the page when it is destroyed.
 */
public class VoiceManager {
    /** A page that plays voices: its manager, and the view that shows a voice. */
    public interface VoiceHost {
        VoiceManager getVoiceManager();

        VoiceView getVoiceView(VoiceData.VoiceModel voiceModel);
    }

    /** A view that shows a voice message and its playing state. */
    public interface VoiceView {
    }

    private TbPageContext<?> page;
    private boolean resumed;

    public static VoiceManager instance() {
        return new VoiceManager();
    }

    public void onCreate(TbPageContext<?> pageContext) {
        this.page = pageContext;
    }

    public void onStart(TbPageContext<?> pageContext) {
    }

    public void onResume(TbPageContext<?> pageContext) {
        this.resumed = true;
    }

    public void onPause(TbPageContext<?> pageContext) {
        this.resumed = false;
    }

    public void onStop(TbPageContext<?> pageContext) {
    }

    public void onSaveInstanceState(Activity activity) {
    }

    public void onDestory(TbPageContext<?> pageContext) {
        this.resumed = false;
        // Dropping the page lets it be collected and keeps canPlay false until another onCreate,
        // even after a later onResume.
        this.page = null;
    }

    /**
     * True while its page is created and resumed.
     */
    public boolean canPlay() {
        return page != null && resumed;
    }
}
