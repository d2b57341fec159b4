package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the camera screen gives them; each is the MessageDialog guide
 * type that DialogManager shows.
 */
public final class DialogKinds {

    private DialogKinds() {
    }

    public static final class Kind {
        public static final MessageDialog.DialogType cameraPlay = MessageDialog.DialogType.cameraPlay;

        private Kind() {
        }
    }
}
