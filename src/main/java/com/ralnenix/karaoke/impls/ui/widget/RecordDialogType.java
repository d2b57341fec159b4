package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name a record screen gives them; each is the MessageDialog guide type
 * that DialogManager shows.
 */
public final class RecordDialogType {

    private RecordDialogType() {
    }

    public static final class Type {
        public static final MessageDialog.DialogType recordVivo = MessageDialog.DialogType.recordVivo;
        public static final MessageDialog.DialogType record = MessageDialog.DialogType.record;

        private Type() {
        }
    }
}
