package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

/**
 * Hosts ShareToActivityFragment for the work whose id comes as the "id" extra; the fragment sets
 * this page's result when the work is shared.
 */
public class ShareToActivityActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        ShareToActivityFragment fragment = new ShareToActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("id"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
