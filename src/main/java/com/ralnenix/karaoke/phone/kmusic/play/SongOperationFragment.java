/*
 * Shows a paged song list in a RecyclerViewWithData under a title bar, and routes taps on its rows
 * either to a live-room order or to the song player. onCreate wires everything together. A
 * SongListController loads pages and reports them through a SongListListener that replaces or
 * appends rows, while an MvDownloadController handles row and download clicks and calls back into
 * the IDownLoadMVListener here to choose between playing, downloading or sending a live order.
 * Which path a song takes depends on LiveRoomManager state and the 'downloadSetting' preference,
 * and the download controller is released in onDestroy.
 */
package com.ralnenix.karaoke.phone.kmusic.play;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LiveTakeSongDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.SongListController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongOperationController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * 页面 显示当前歌手的 歌曲列表进行操作
 */
public class SongOperationFragment extends BaseFragment {
           RecyclerViewWithData<IMvLibSongModel> songRecyclerView;
           /**
            * Read from the 'userid' argument and handed to the song controller as its
            * getSongPosition() value.
            */
           int userId;
           TitleBarView titleView;
           IDownLoadMVController downloadController;
           IPageSwitcher pageSwitcher;
           IUIEmptyView errorEmptyView;
           IUIEmptyView noMoreEmptyView;
           /**
            * Passed to every SongItemView built for the list.
            */
           String page;
           String songName;
           ArrayList<IMvLibSongModel> loadedSongs = new ArrayList();
           SongListController songOperationController;
           /**
            * Created lazily on first need and then shared by playSongAudio, playWithoutDownload
            * and playLiveSong, so all three reuse one dialog.
            */
           MenuListDialog downloadProgressDialog;
           /**
            * Holds the last take-song dialog so showSongDetail can dismiss it before opening a new
            * one.
            */
           private LiveTakeSongDialog liveTakeSongDialog;
    /**
     * 确认点歌对话框
     */
    private void confirmLiveChangeSong(final IMvLibSongModel model, final LiveRoomManager.MediaType mediaType) {
        // A null model shows no dialog. Only the right button, labelled with the second string
        // ty_qd, sends the order with its last argument true and then finishes all activities; the
        // left button does nothing.
        if (model!= null) {
            DialogHelper.showConfirmDialog(getActivity(), getActivity().getString(R.string.live_change_song),
                    new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase button) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase button) {
                            LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, mediaType, true);
                            AppHelper.finishAllActivities();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        }
    }

    /**
     * 检查歌曲的版权
     */
    private boolean checkSongCopyright(IMvLibSongModel songModel) {
        if (songModel.isAudioAccompanyCopyright() == 0) {
            Toasts.showToast(getActivity(), songModel.error_song_copyright(),
                    titleView.getTitleHeight() + 24);

            return false;
        }

        return true;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageSwitcher = new ActivityPageSwitcher(getActivity());
		// Arguments come from SongOperationActivity.createRootFragment; without them userId stays
		// 0 and page and songName stay null.
		if (getArguments() != null) {
			userId = getArguments().getInt("userid");
			page = getArguments().getString("page");
			songName = getArguments().getString("name");
		}
		// 标题栏组件
		titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.addTextButton(songName);
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj });
		titleView.setTitleFlags(1 << 7 | 1 << 1 | 1 << 0);
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onRightClick(IUIViewBase button) {
			}

			@Override
			public void onLeftClick(IUIViewBase button) {
				handleBack();
			}
		});
		rootView.addChild(titleView);

		// 初始化列表相关
		songRecyclerView = new RecyclerViewWithData<IMvLibSongModel>(getActivity());
		songRecyclerView.setSize(-1, -1);
		songRecyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		LoadingViews.setupRefresh(songRecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		songRecyclerView.setLayoutManager(layoutManager);

		// 初始化空视图
		errorEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
		noMoreEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.kmusic_singer_myjl),
				false);
		songRecyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				// Tapping the empty view restarts loading through init(); songOperationController
				// is assigned further down in onCreate, before any tap can arrive.
				songOperationController.init();
			}
		});
		songRecyclerView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
		songRecyclerView.clear();
		songRecyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh asks for the 'refresh' page from offset 0, and onLoadSuccess then
				// replaces the rows.
				songOperationController.loadSongs("refresh", 0);
			}


			@Override
			public void onLoadMore() {
				// More rows start at the current row count, so with 20 rows shown the request is
				// ('more', 20) and the result is appended.
				songOperationController.loadSongs("more", songRecyclerView.getData().size());
			}
		});

		songRecyclerView.setItemListener(new IListViewItemListener() {

			@Override
			public IUIListItem<IMvLibSongModel> getListItem() {
				// Click handlers on this view look up the model with getPosition() when tapped, so
				// they read the row's data at that moment, not when the view was built.
				final SongItemView songItem = new SongItemView(getActivity(),page);
				songItem.setVisibility(-1);
				songItem.setHeadClickListener(new IUIViewBase.OnClickListener() {

					@Override
					public void onClick(IUIViewBase view) {
						// Opens the song list for the tapped model's singer id and singer name.
						songOperationController.openSingerSongs(songRecyclerView.getData().get(songItem.getPosition()).getSingerId(),songRecyclerView.getData().get(songItem.getPosition()).getSinger());
					}
				});
				songItem.setDownloadClickListener(new IUIViewBase.OnClickListener() {

					@Override
					public void onClick(IUIViewBase view) {
						// Passes the whole list, the tapped model and the current ordered flag, so
						// the controller can take the live-order path.
						downloadController.downloadSongList(songRecyclerView.getData(),
								songRecyclerView.getData().get(songItem.getPosition()), LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
					}
				});
				songItem.setOnClickListener(new IUIViewBase.OnClickListener() {
					@Override
					public void onClick(IUIViewBase view) {
						//点歌判断
						if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered()){
							downloadController.downloadSongList(songRecyclerView.getData(),
									songRecyclerView.getData().get(
											songItem.getPosition()), LiveRoomManager.getInstance(getActivity().getApplicationContext()).isOrdered());
							return;
						}

						if (!checkSongCopyright(songRecyclerView.getData().get(songItem.getPosition()))) {
							return;
						}

						pageSwitcher.showSongList(songRecyclerView.getData(), songRecyclerView.getData().get(songItem.getPosition()), false);
					}
				});
				return songItem;
			}
		});

		songOperationController = new SongListController();
		songOperationController.setListener(new ISongOperationController.ISongOperationControllerListener() {

			@Override
			public IPageSwitcher getPageSwitcher() {
				return new ActivityPageSwitcher(getActivity());
			}

			@Override
			public int getSongPosition() {
				// The controller's song position is the user id taken from the launch arguments.
				return userId;
			}

		});
		rootView.addChildWithMargins(songRecyclerView, -1, 3, titleView.getLeft2());

		songOperationController.setSongListListener(new SongListController.SongListListener() {
			@Override
			public void onLoadStart() {

			}

			@Override
			public void onLoadSuccess(ArrayList<IMvLibSongModel> list, Object obj) {
				loadedSongs.addAll(list);
				// 'load' and 'refresh' replace the rows and any other tag, such as 'more', appends
				// them; obj must be non-null because equals is called on it.
				if (obj.equals("load") || obj.equals("refresh")) {
					songRecyclerView.setItems(list);
				} else {
					songRecyclerView.addItems(list);
				}

				// An empty page shows noMoreEmptyView through showLoading during a refresh, and a
				// no-more-data toast otherwise.
				if (list.isEmpty()|| list ==null || list.size() == 0) {
					if (songRecyclerView.isRefreshing()) {
						songRecyclerView.setEmptyView(noMoreEmptyView);
						songRecyclerView.showLoading();
					} else {
						Toasts.showToast(getActivity(), getResources().getString(R.string.selected_noMoreData_tip), titleView.getTitleHeight() + 24);
					}
				}
			}

			@Override
			public void onLoadFailed(String reloadFlag) {
				// Load-more state is ended first in both cases. A failed refresh then shows
				// errorEmptyView, while a failed load-more only shows a toast.
				songRecyclerView.completeLoadMore();
				if (songRecyclerView.isRefreshing()) {
					songRecyclerView.setEmptyView(errorEmptyView);
					songRecyclerView.showLoading();
				} else {
					Toasts.showToast(getActivity(), getResources().getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
				}
			}
		});
		// Starts the first load through the listener set above.
		songOperationController.init();

		// 歌曲下载接口
		downloadController = new MvDownloadController();
		downloadController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {

			@Override
			public void setDownloadListener(
					final IDownLoadMVController.IDownLoadListener downloadListener) {
				// The listener is told the download finished before the network check, which only
				// adds a toast when offline.
				downloadListener.onDownloadFinished();
				// 网络状态检查
				if (!AppHelper.isNetworkConnected(getActivity())) {
					Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
					return;
				}

			}

			@Override
			public void showSongDetail(final IMvLibSongModel model) {
				// When isOwnMic() is true and isMicActive() is false, audio is ordered; when
				// isOwnMic() is true and the mic is active, video is ordered; otherwise the user
				// chooses in a LiveTakeSongDialog. In the first two cases an available room gets
				// the order at once and all activities are finished, while an unavailable one goes
				// through confirmLiveChangeSong.
				if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOwnMic()
						&& !LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isMicActive()) {
					if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
						LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.audio, true);
						AppHelper.finishAllActivities();
					} else {
						confirmLiveChangeSong(model, LiveRoomManager.MediaType.audio);
					}
				} else if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOwnMic()) {
					if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
						LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, true);
						AppHelper.finishAllActivities();
					} else {
						confirmLiveChangeSong(model, LiveRoomManager.MediaType.vedio);
					}
				} else {

					// An earlier take-song dialog is dismissed so that only one is shown.
					if (liveTakeSongDialog != null) {
						liveTakeSongDialog.dismiss();
					}

					liveTakeSongDialog = new LiveTakeSongDialog(getActivity());
					liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
						@Override
						public void onTakeSongClick() {
							// Taking the song orders audio and cancelling orders video, both with
							// last argument false; activities are finished only if the room is
							// available after the order is sent.
							LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, LiveRoomManager.MediaType.audio, false);
							if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
								AppHelper.finishAllActivities();
							}
						}

						@Override
						public void onCancelClick() {
							LiveRoomManager.getInstance(getActivity().getApplicationContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, false);
							if (LiveRoomManager.getInstance(getActivity().getApplicationContext()).isAvailable()) {
								AppHelper.finishAllActivities();
							}
						}

					});
					liveTakeSongDialog.show();
				}
			}

			@Override
			public void onSongSelected(final IMvLibSongModel model) {
				DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onRightClicked(IUIViewBase button) {
						// Confirming switches the model to the audio download type before starting
						// its download; onSongRemoved below does the same with the normal type.
						model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
					}

					@Override
					public void onLeftClicked(IUIViewBase button) {
					}
				}, new String[] { ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd), });
			}

			@Override
			public void onSongRemoved(final IMvLibSongModel model) {
				DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onRightClicked(IUIViewBase button) {
						model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
					}

					@Override
					public void onLeftClicked(IUIViewBase button) {
					}
				}, new String[] { ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd), });
			}

			@Override
			public Context getHostContext() {
				return hostActivity();
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				return new ActivityPageSwitcher(getActivity());
			}

			@Override
			public void playSongAudio(final IMvLibSongModel songModel,
                                      final IDownLoadMVController.IAudioDoneListener listener) {

				if (downloadProgressDialog == null) {
					downloadProgressDialog = new MenuListDialog(getActivity());
				}

				// The chorus flag is set from the listener's retry count before the audio-done
				// dialog opens.
				SongDownloadUi.setChorusFlag(listener.getRetryCount());//设置合唱模式播放
				SongDownloadUi.showMvLibAudioDoneDialog(songModel, downloadProgressDialog, getActivity(), listener);
			}

			@Override
			public void playWithoutDownload(final IMvLibSongModel songModel,
                                            final IDownLoadMVController.INoDownLoadListener listener) {

				// The 'downloadSetting' preference, default 1, decides the outcome. Cases that
				// break end in onPlayStop; the others return after onPlayPause, the accompaniment
				// dialog or nothing. For example, setting 2 with an MV but no audio shows
				// down_have_video and stops, setting 2 with audio pauses at once, and any value
				// outside 1 to 3 does nothing.
				int downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
				switch (downloadSetting) {
					case 1:
						// Setting 1: any MV form stops, and without one a down_have_voice toast is
						// shown and playback pauses.
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							break;
						} else {
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_voice),
									titleView.getTitleHeight() + 24);
							listener.onPlayPause();
						}
						return;
					case 2:
						if (songModel.hasAudio()) {
							listener.onPlayPause();
							return;
						}
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_video),
									titleView.getTitleHeight() + 24);
							break;
						}
						return;
					case 3:
						// Setting 3: MV plus audio opens the accompaniment dialog after setting
						// the chorus flag from the play position. MV alone shows a toast and
						// stops, and no MV shows down_have_voice and pauses.
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							if (songModel.hasAudio()) {
								if (downloadProgressDialog == null) {
									downloadProgressDialog = new MenuListDialog(getActivity());
								}
								SongDownloadUi.setChorusFlag(listener.getPlayPosition());
								SongDownloadUi.showDownloadAccompanimentDialog(songModel,
										downloadProgressDialog, getActivity(), listener);
								return;
							}
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_video),
									titleView.getTitleHeight() + 24);
							break;
						}
						Toasts.showToast(
								getActivity(),
								getResources().getString(R.string.down_have_voice),
								titleView.getTitleHeight() + 24);
						listener.onPlayPause();
						return;
					default:
						return;
				}
				listener.onPlayStop();


			}

			@Override
			public void playLiveSong(IMvLibSongModel songModel,
                                     IDownLoadMVController.ILiveNoDownLoadListener listener) {
				// Same decision table as playWithoutDownload, with onLiveStart in place of
				// onPlayPause and onLiveStop in place of onPlayStop; for setting 3 the live dialog
				// gets its chorus flag from getLiveState().
				int downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
				switch (downloadSetting) {
					case 1:
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							break;
						} else {
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_voice),
									titleView.getTitleHeight() + 24);
							listener.onLiveStart();
						}

						return;
					case 2:
						if (songModel.hasAudio()) {
							listener.onLiveStart();
							return;
						}
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_video),
									titleView.getTitleHeight() + 24);
							break;
						}
						return;
					case 3:
						if (songModel.hasMV() || songModel.hasHDMV() || songModel.hasSDMV()) {
							if (songModel.hasAudio()) {
								if (downloadProgressDialog == null) {
									downloadProgressDialog = new MenuListDialog(getActivity());
								}

								SongDownloadUi.setChorusFlag(listener.getLiveState());
								SongDownloadUi.showMvLibLiveDialog(songModel,
										downloadProgressDialog, getActivity(), listener);
								return;
							}
							Toasts.showToast(
									getActivity(),
									getResources().getString(R.string.down_have_video),
									titleView.getTitleHeight() + 24);
							break;
						}
						Toasts.showToast(
								getActivity(),
								getResources().getString(R.string.down_have_voice),
								titleView.getTitleHeight() + 24);
						listener.onLiveStart();
						return;
					default:
						return;
				}
				listener.onLiveStop();
			}

			@Override
			public void showToast(String str) {
				Toasts.showToast(getActivity(), str, titleView.getTitleHeight() + 24);
			}

			// getHostContext returns the fragment's current activity through this method.
			public Activity hostActivity() {
				return getActivity();
			}
		});
		// Gives the download controller the same list that the click handlers read from.
		downloadController.setRecyclerView(songRecyclerView);

	}

	@Override
	public void onDestroy() {
		// The download controller is released before the base fragment's own teardown runs.
		downloadController.release();
		super.onDestroy();
	}
}
