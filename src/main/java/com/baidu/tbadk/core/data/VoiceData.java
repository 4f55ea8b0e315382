/*
 * Only holds the VoiceModel type, which VoiceManager.VoiceHost takes to find the view for a voice.
 */
package com.baidu.tbadk.core.data;

public class VoiceData {
    /**
     * A voice message that a page can play.
     */
    public static class VoiceModel {
    }
}
