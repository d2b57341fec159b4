package com.ralnenix.karaoke.impls.app.emoji;

import com.ralnenix.karaoke.config.StoragePaths;

/**
 * Where the downloaded emoji packs live: one folder per pack, named by its id, under "emoji/" of
 * the app's storage root.
 */
public class EmojiStorage {

    public static String getRootDir() {
        return StoragePaths.getRootDir() + "emoji/";
    }
}
