package com.ralnenix.libs.jvm;

/**
 * Stand-in of the native libKaraokeTrc.so (not in this project), behind
 * com.ralnenix.libs.KaraokeTrc. The lyric encryption is the maker's and is not rebuilt: both
 * calls hand the text back as it came, so plain .trc text reads as it is and an encrypted .arc
 * file gives no lyric lines.
 */
public final class KaraokeTrcStandIn {
    private KaraokeTrcStandIn() {
    }

    public static String pass(String str) {
        return str;
    }
}
