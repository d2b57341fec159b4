package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the camera and record screens give them; each is the
 * MessageDialog guide type that DialogManager shows.
 */
public final class GuideView {

    private GuideView() {
    }

    public static final class GuideType {
        public static final MessageDialog.DialogType cameraPlay = MessageDialog.DialogType.cameraPlay;
        public static final MessageDialog.DialogType recordVivo = MessageDialog.DialogType.recordVivo;
        public static final MessageDialog.DialogType record = MessageDialog.DialogType.record;

        private GuideType() {
        }
    }
}
