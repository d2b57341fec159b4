/*
 * Hosts a YYLiveRoomFragment and passes it the sub and top ids from the launching intent. It also
 * forwards pause and resume to that fragment.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

public class YYLiveRoomActivity extends BaseFragmentActivity {
    private YYLiveRoomFragment fragment;
    private String subId;
    private String topId;

    /**
     * Results from started activities are ignored, and the base method is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected BaseFragment createRootFragment() {
        fragment = new YYLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subIdString", subId);
        bundle.putString("topIdString", topId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        subId = getIntent().getStringExtra("subIdString");
        topId = getIntent().getStringExtra("topIdString");
        // The ids are read before super.onCreate so they are already set if the base class builds
        // the root fragment during that call.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing calls the fragment's onFirstFrame, and resuming calls its onPlayStop.
        fragment.onFirstFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.onPlayStop();
    }

}
