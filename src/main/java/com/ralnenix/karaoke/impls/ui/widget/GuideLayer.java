package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the main screen gives them; each is the MessageDialog guide type
 * that DialogManager shows.
 */
public final class GuideLayer {

    private GuideLayer() {
    }

    public static final class Page {
        public static final MessageDialog.DialogType KMusic = MessageDialog.DialogType.KMusic;
        public static final MessageDialog.DialogType homePage = MessageDialog.DialogType.homePage;
        public static final MessageDialog.DialogType msg = MessageDialog.DialogType.msg;

        private Page() {
        }
    }
}
