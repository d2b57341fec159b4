/*
 * Feeds bytes into a fresh MD5 digest, either all at once or streamed from a file in 8 KB chunks.
 * The 16-byte result is written as 32 lower-case hex digits.
 */
package com.ralnenix.karaoke.impls.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text, of a string or of a file's bytes.
 */
public class Md5Utils {

    public static String md5Hex(byte[] data) {
        MessageDigest digest = newDigest();
        digest.update(data);
        return toHex(digest.digest());
    }

    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } finally {
            // Closes the stream even when a read throws.
            in.close();
        }
        return toHex(digest.digest());
    }

    /**
     * Makes a new digest on each call, so calls share no state.
     */
    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign extension. Byte 0x9c (-100) gives
            // (-100>>4)&0xf = 9 and -100&0xf = 12, so it is written as "9c".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
