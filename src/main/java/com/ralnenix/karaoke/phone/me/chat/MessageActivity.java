/*
 * Hosts MessageFragment as the root fragment of a BaseFragmentActivity and makes the window
 * fullscreen, hiding the status bar while this screen is shown.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

public class MessageActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment createRootFragment() {
        return new MessageFragment();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
