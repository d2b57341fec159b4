package com.ralnenix.karaoke.impls.prefs;

import com.ralnenix.karaoke.interfaces.utils.IMd5Utils;

import java.nio.charset.Charset;

/**
 * The factory's MD5 helper: the digest of a string's UTF-8 bytes.
 */
public class Md5UtilsImpl implements IMd5Utils {
    private static final Md5UtilsImpl instance = new Md5UtilsImpl();

    public static Md5UtilsImpl getInstance() {
        return instance;
    }

    @Override
    public String md5(String md5String) {
        return Md5Utils.md5Hex(md5String.getBytes(Charset.forName("UTF-8")));
    }
}
