package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the password page gives them; each is the MessageDialog guide
 * type that DialogManager shows.
 */
public final class RoomConstants {

    private RoomConstants() {
    }

    public static final class Ids {
        public static final MessageDialog.DialogType myTlid = MessageDialog.DialogType.myTlid;

        private Ids() {
        }
    }
}
