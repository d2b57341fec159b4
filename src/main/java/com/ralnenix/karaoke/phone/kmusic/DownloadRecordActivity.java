package com.ralnenix.karaoke.phone.kmusic;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

public class DownloadRecordActivity extends BaseFragmentActivity {
    DownloadRecordFragment downloadRecordFragment;

    @Override
    protected BaseFragment createRootFragment() {
        downloadRecordFragment = new DownloadRecordFragment();
        return downloadRecordFragment;
    }
}
