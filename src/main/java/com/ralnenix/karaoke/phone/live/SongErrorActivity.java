/*
 * Builds the root fragment by copying the "songId" int extra into the fragment's arguments, which
 * the fragment reads in its onCreate.
 */
package com.ralnenix.karaoke.phone.live;

import android.os.Bundle;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

/**
 * Hosts SongErrorFragment for the song given as the "songId" extra.
 */
public class SongErrorActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        SongErrorFragment fragment = new SongErrorFragment();
        Bundle args = new Bundle();
        // When the extra is missing, 0 is stored and becomes the song id the fragment reports.
        args.putInt("songId", getIntent().getIntExtra("songId", 0));
        fragment.setArguments(args);
        return fragment;
    }
}
