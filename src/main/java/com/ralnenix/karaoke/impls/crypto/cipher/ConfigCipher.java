package com.ralnenix.karaoke.impls.crypto.cipher;

/**
 * Stand-in for the cipher of the downloaded device config (devinfo.xml). The maker's encryption is
 * not rebuilt: decrypt refuses, so ShareHelper falls back to the bundled copy of the config.
 */
public final class ConfigCipher {
    private ConfigCipher() {
    }

    public static String decrypt(String body, String key) {
        throw new UnsupportedOperationException("config cipher not available");
    }
}
