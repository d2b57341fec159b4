package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name a record screen gives them; each is the MessageDialog guide type
 * that DialogManager shows.
 */
public final class GuideDialog {

    private GuideDialog() {
    }

    public static final class Type {
        public static final MessageDialog.DialogType recordZTE = MessageDialog.DialogType.recordZTE;

        private Type() {
        }
    }
}
