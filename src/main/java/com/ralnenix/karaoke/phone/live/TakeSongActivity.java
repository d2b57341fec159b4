package com.ralnenix.karaoke.phone.live;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.kmusicnew.KMusicMainFragment;

/**
 * Picking a song for the live room mic: hosts the K-song page, which reads the order state (mic
 * index, order index, order listener) from LiveRoomManager and shows its live tabs while a room
 * order is open.
 */
public class TakeSongActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        return new KMusicMainFragment();
    }
}
