package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the record screens give them; each is the MessageDialog guide
 * type that DialogManager shows.
 */
public final class DialogType {

    private DialogType() {
    }

    public static final class Kind {
        public static final MessageDialog.DialogType recordVivo = MessageDialog.DialogType.recordVivo;
        public static final MessageDialog.DialogType record = MessageDialog.DialogType.record;

        private Kind() {
        }
    }

    public static final class Type {
        public static final MessageDialog.DialogType recordZTE = MessageDialog.DialogType.recordZTE;

        private Type() {
        }
    }
}
