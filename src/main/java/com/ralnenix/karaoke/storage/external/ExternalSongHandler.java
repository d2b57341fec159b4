package com.ralnenix.karaoke.storage.external;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

/**
 * Removes a song kept on external storage, alongside the download service's own record.
 */
public interface ExternalSongHandler {
    void deleteSong(IMvLibSongModel song);
}
