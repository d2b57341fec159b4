/*
 * Shows the user's video works from the WorkManager singleton in a recycler list and lets the user
 * open, upload, re-download or delete them. downloadListener is registered with WorkManager when
 * the list is built and removed in onDestroy; while registered, it shows toasts and refreshes the
 * list as works are added, changed or removed. A click opens a finished work, or passes any other
 * work to uploadWork. A finished work whose file is gone is first offered for re-download as a
 * fresh copy. A long click asks for confirmation and then deletes the work.
 */
package com.ralnenix.karaoke.phone.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.WorkListItem;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.FileUtils;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class GeYouSongsFragment extends BaseFragment {
    IUIRecyclerViewWithData<WorkModel> songList;
    ArrayList<WorkModel> songs = new ArrayList<WorkModel>();
    IPageSwitcher pageSwitcher;
    /**
     * Called by WorkManager while registered. It updates this fragment through songList and
     * getActivity, which is why it is removed again in onDestroy.
     */
    private WorkManager.WorkListener downloadListener = new WorkManager.WorkListener() {
        @Override
        public void onWorkAdded(WorkModel work) {
            IMvLibSongModel.DownloadStatus status = work.getDownloadStatus();
            // A waiting work gets an "added" toast with its name; a work already downloading only
            // refreshes the list; other statuses do nothing. The toast offset is 13 * 12 = 156.
            if (status == IMvLibSongModel.DownloadStatus.download_status_wait) {
                Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_add), work.getName()), 13 * 12);
            } else if (status == IMvLibSongModel.DownloadStatus.download_status_download) {
                songList.completeRefresh();
            }

        }

        @Override
        public void onWorkChanged(WorkModel work) {
            Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.down_works_complete), work.getName()), 13 * 12);
            songList.completeRefresh();
        }

        @Override
        public void onWorkRemoved(WorkModel work) {
            // A removal shows the ty_noNetError string and does not refresh the list.
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), 13 * 12);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true consumes every touch that reaches the root view.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The switcher and the list must exist before refreshList, which writes into songList.
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        initSongList();
        refreshList();

    }

    void refreshList() {

        // Replaces the field with WorkManager's current video works. A null or empty result calls
        // showLoading instead of setItems, so the list is not rebound in that case.
        songs = WorkManager.getInstance().getVideoWorks();
        if (songs != null && songs.size() > 0) {
            Logger.i("refreshListView", "userSongsList:" + songs.size());
            songList.setItems(songs);
        } else {
            songList.showLoading();
        }
    }

    /**
     * Indexes WorkManager's video-work list directly, so the index must fall within that list and
     * its order must match the rows shown.
     */
    void handleItemAction(int index) {

        WorkModel song = (WorkModel) WorkManager.getInstance().getVideoWorks().get(index);
        IMvLibSongModel.DownloadStatus status = song.getDownloadStatus();
        if (status == IMvLibSongModel.DownloadStatus.download_status_done) {
            pageSwitcher.showPageIdPair(index, 1);
        } else {
            WorkManager.getInstance().uploadWork(song);
        }


    }

    void initSongList() {
        WorkManager.getInstance().addListener(downloadListener);
        songList = new RecyclerViewWithData(getActivity());
        songList.setBgColor(33);
        songList.setSize(-1, -1);
        songList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        songList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.not_downloaded_other_songs), false));
        // Mode DISABLED is set on the list; new rows come only from refreshList and the
        // WorkManager callbacks.
        songList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        songList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<WorkModel> getListItem() {
                final WorkListItem listItem = new WorkListItem(getActivity(), 1);
                listItem.setSelectable(false);
                listItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The work is looked up by the row's position when the long click happens.
                        // The same lookup runs again on confirm, so the deleted work is the one at
                        // that position at confirmation time.
                        DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.sure_delete_ty) + songList.getData().get(listItem.getPosition()).getName() + ResourceUtil.getString(R.string.rhetorical_question), new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase iuiViewBase) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase iuiViewBase) {
                                WorkManager.getInstance().deleteWork(songList.getData().get(listItem.getPosition()), getActivity());
                                refreshList();
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        return true;
                    }
                });
                return listItem;
            }
        });
        songList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final WorkModel song = (WorkModel) WorkManager.getInstance().getVideoWorks().get(position);
                // A finished work whose file no longer exists is not opened. The user is asked to
                // reload it, and return skips handleItemAction.
                if (song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done && !FileUtils.isFileExists(song.getFilePath())) {
                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            // The copy is taken before deleteWork, and the copy is what gets added
                            // back. The old entry is dropped, and the copy is registered with
                            // WorkManager as a new work.
                            WorkModel newSong = song.copy();
                            WorkManager.getInstance().deleteWork(song, getActivity());
                            WorkManager.getInstance().addWork(newSong);
                            WorkManager.getInstance().addListener(downloadListener);
                            refreshList();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                    return;
                }
                handleItemAction(position);
            }
        });
        rootView.addChild(songList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so the WorkManager singleton stops calling back into this
        // fragment after it is destroyed.
        WorkManager.getInstance().removeListener(downloadListener);
    }
}
