package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name a record screen gives them; each is the MessageDialog guide type
 * that DialogManager shows.
 */
public final class RecordType {

    private RecordType() {
    }

    public static final class Kind {
        public static final MessageDialog.DialogType recordVivo = MessageDialog.DialogType.recordVivo;
        public static final MessageDialog.DialogType record = MessageDialog.DialogType.record;

        private Kind() {
        }
    }
}
