package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.ugc.UgcCommentFragment;

/**
 * The comments of a work, or with work id -1 a user's comment wall: hosts UgcCommentFragment
 * with the work id, the user id and where the page was opened from.
 */
public class UserCommentActivity extends BaseFragmentActivity {

    @Override
    protected BaseFragment createRootFragment() {
        UgcCommentFragment fragment = new UgcCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", getIntent().getIntExtra("id", -1));
        bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
        bundle.putInt("from", getIntent().getIntExtra("from", 0));
        fragment.setArguments(bundle);
        return fragment;
    }
}
