/*
 * Lists the downloaded songs in a multiple-choice ListView under a TitleBarView and, when the
 * right title button is pressed, deletes the ticked ones through DownloadManagerImpl. Rows are
 * built from the songs list in order, so a row position is also the index into songs. The
 * controller's listener does nothing on its loading and error callbacks. After the deletions the
 * controller is told to delete songs, and then the page closes.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.BatchDeleteSongsActivityControllerImpl;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IBatchDeleteSongsActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;

/**
 * Deletes several chosen songs at once: the downloaded songs are listed with a tick each, and the
 * title bar's right button deletes the ticked ones with their files.
 */
public class BatchDeleteSongsActivity extends BaseActivity {

    TitleBarView titleBar;
    ListView songList;
    /**
     * Kept for the page's life so that deleteCheckedSongs can map checked row positions back to
     * these models by index.
     */
    ArrayList<IMvLibSongModel> songs;
    IBatchDeleteSongsActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(ResourceUtil.getString(R.string.kmusic_alreadt_plsc));
        titleBar.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setRightText(ResourceUtil.getString(R.string.delete));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The left button leaves without deleting anything.
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                deleteCheckedSongs();
            }
        });
        root.addChild(titleBar);

        songs = DownloadManagerImpl.getInstance(this).getDownloadedSongs();
        ArrayList<String> names = new ArrayList<String>();
        for (IMvLibSongModel song : songs) {
            names.add(song.getName() + " - " + song.getSinger());
        }
        songList = new ListView(this);
        // Multiple choice makes the ListView track a checked flag for each row, which
        // deleteCheckedSongs reads back.
        songList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        songList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Placed below the title bar by its view id, filling the rest of the page.
        params.addRule(RelativeLayout.BELOW, titleBar.getViewId());
        root.addNativeView(songList, params);

        controller = new BatchDeleteSongsActivityControllerImpl();
        controller.setListener(new IBatchDeleteSongsActivityController.IBatchDeleteSongsActivityControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(BatchDeleteSongsActivity.this);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String message) {
            }

            @Override
            public void hideLoading() {
            }
        });
        controller.init();
    }

    void deleteCheckedSongs() {
        // Positions that were never ticked read as false, so with three songs and rows 0 and 2
        // ticked, the first and third songs are deleted.
        SparseBooleanArray checked = songList.getCheckedItemPositions();
        for (int i = 0; i < songs.size(); i++) {
            if (checked.get(i)) {
                DownloadManagerImpl.getInstance(this).deleteSong(songs.get(i));
            }
        }
        // Runs, and the page closes, even when nothing was ticked.
        controller.deleteSongs();
        finish();
    }
}
