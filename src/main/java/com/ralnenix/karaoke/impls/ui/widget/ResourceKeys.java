package com.ralnenix.karaoke.impls.ui.widget;

/**
 * The guide kinds under the name the warm tips page gives them; each is the MessageDialog guide
 * type that DialogManager shows.
 */
public final class ResourceKeys {

    private ResourceKeys() {
    }

    public static final class Tlid {
        public static final MessageDialog.DialogType myTlid = MessageDialog.DialogType.myTlid;

        private Tlid() {
        }
    }
}
