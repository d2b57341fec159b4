/*
 * Searches chorus songs and lists them, then routes a picked song to a live-room order or a
 * download or play choice. Text from the search input asks an ISearchChorusDialogController for
 * pages of 20 songs. That controller's listener fills recyclerList and keeps ugcModels aligned
 * with it by index, and row clicks look up both by position. An IDownLoadMVController decides how
 * a chosen song is handled, using the stored "downloadSetting" preference and LiveRoomManager
 * state to pick toasts, confirm dialogs or listener callbacks. dismiss releases that download
 * controller before the dialog itself closes.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.kmusic.SearchChorusDialogController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISearchChorusDialogController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class SongSearchDialog extends SearchListDialog implements ISearchDialog {

	/**
	 * Set through setSearchDialogListener; onClearClick and the take-song dialog call it without a
	 * null check, so it must be set before those paths can run.
	 */
	ISearchDialogListener searchListener;
	/**
	 * Assigned near the end of the constructor; the input and list listeners registered earlier
	 * only read this field when they fire, not when they are registered.
	 */
	ISearchChorusDialogController chorusController;

	/**
	 * Parallel to the list data: entry i belongs to the song row at position i. Loaded results
	 * replace it and appended search results extend it, which keeps that alignment.
	 */
	ArrayList<ICommunityUgcModel> ugcModels = new ArrayList<ICommunityUgcModel>();
	IDownLoadMVController downloadMvController;
	/**
	 * At most one take-song dialog is kept; an open one is dismissed before a new one replaces it.
	 */
	private  LiveTakeSongDialog liveTakeSongDialog;
	Context context;
	IPageSwitcher pageSwitcher;
	IUIEmptyView noNetEmptyView;//无网络
	IUIEmptyView noDataEmptyView;//无数据
	/**
	 * Shown when the controller reports empty data and hidden on a failed song operation or a
	 * shelf-state change.
	 */
	private LoadingDialog2 loadingDialog;
	/**
	 * Created lazily on first need and then shared by the audio, live and no-download choice
	 * dialogs.
	 */
	MenuListDialog audioDownloader;
	/**
	 * The context must be an Activity, because it is cast to Activity for the page switcher and
	 * for several toasts.
	 */
	public SongSearchDialog(final Context context, String hint) {
		super(context, hint);
		this.context=context;
		showKeyboard=true;
		this.contentLayout.setViewId(101);
		pageSwitcher = new ActivityPageSwitcher((Activity) context);
		loadingDialog = new LoadingDialog2(context);
		setStatusBarColor(0xFF2FB8FC);
		searchInput.setListener(new ICommonTopSearchView.ICommonTopSearchViewListener() {

			@Override
			public void onSearchTextChanged(String nowText) {
				// Empty text only hides the keyboard and shows the search hint toast; no search
				// request is sent.
				if (nowText == null || nowText.length() == 0) {
					UtilsFactory.getInstance().getInputUtils().hideSoftInput(context);
					Toasts.showToast(SongSearchDialog.this,
							ResourceUtil.getString(R.string.ty_search_hint),
							0xCC2FB8FC,
							4,
							72,
							156,
							24,
							24,recyclerList.getParentView());
				}

				else {
					// Non-empty text clears the list and asks for the first page (offset 0, count
					// 20, tag "refresh"). The action text then becomes the ty_qx string, which
					// onClearClick checks.
					UtilsFactory.getInstance().getInputUtils().showSoftInput(context, searchInput.getInputView().getNativeView());
					recyclerList.clear();
					recyclerList.setLayoutWeight(0);
					chorusController.searchChorusSongs(nowText, 0, 20, "refresh");
					searchInput.setActionText(ResourceUtil.getString(R.string.ty_qx));
				}

			}

			@Override
			public void onBackClick() {
				// Items are left in place while a refresh is running.
				if (!recyclerList.isRefreshing()) {
					recyclerList.removeAllItems();
				}
			}

			@Override
			public void onSearchClick() {


			}

			@Override
			public void onClearClick() {
				// The action button has two roles. After a search has set its text to the ty_qx
				// string, it forwards to the search listener. Otherwise it reruns the search on
				// the current text, exactly as typing does.
				if (searchInput.getActionText().equals(ResourceUtil.getString(R.string.ty_qx))) {

					searchListener.onSearchClick();
				} else {
					UtilsFactory.getInstance().getInputUtils().showSoftInput(context, searchInput.getInputView().getNativeView());

					recyclerList.clear();
					recyclerList.setLayoutWeight(0);
					chorusController.searchChorusSongs(searchInput.getSearchText(), 0, 20, "refresh");
					searchInput.setActionText(ResourceUtil.getString(R.string.ty_qx));
				}

			}
		});

		noNetEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_noNetError),true);
		noDataEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.kmusic_search_nodata_tip), false);

		// Tapping the empty view restarts the controller from init rather than repeating the last
		// search.
		recyclerList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

			@Override
			public void onEmptyClick() {
				chorusController.init();

			}
		});
		recyclerList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

			@Override
			public void onRefresh() {
				// Blank or whitespace-only text sends no request. It ends the load-more state so
				// the list does not stay busy, and it shows the hint toast.
				String text = searchInput.getSearchText();
				if(text != null && !text.trim().equals("")){
					chorusController.searchChorusSongs(text, 0, 20, "refresh");
				}else{
					recyclerList.completeLoadMore();
					Toasts.showToast(SongSearchDialog.this,
							ResourceUtil.getString(R.string.ty_search_hint),
							0xCC2FB8FC,
							4,
							72,
							156,
							24,
							24,recyclerList.getParentView());
				}
			}

			@Override
			public void onLoadMore() {
				// The offset is the number of items already listed, so with 20 rows shown the next
				// request is for offset 20, count 20.
				chorusController.searchChorusSongs(searchInput.getSearchText(), recyclerList.getData().size(), 20, "loadMore");

			}
		});
		recyclerList.setItemListener(new IListViewItemListener() {

			@Override
			public IUIListItem<IMvLibSongModel> getListItem() {
				// Each row reads its position when it is clicked, not when it is built, and uses
				// that position to index both the list data and ugcModels.
				final SongItemView songItem = new SongItemView(context);
				songItem.setHeadClickListener(new IUIViewBase.OnClickListener() {
					@Override
					public void onClick(IUIViewBase sender) {
						// While a live-room order is active, a head click does nothing. Otherwise
						// it opens the user page of the work at this row's position.
						if (LiveRoomManager.getInstance(getContext()).isOrdered()) {
							return;
						}
						ICommunityUgcModel mUgcModel = ugcModels.get(songItem.getPosition());
						pageSwitcher.showPageWithThreeStrings(mUgcModel.getUser().getId(), mUgcModel.getUser().getName(), "ta_pt", "find_page");
					}
				});
				songItem.setDownloadClickListener(new IUIViewBase.OnClickListener() {
					@Override
					public void onClick(IUIViewBase sender) {
						// Logged-in users remove the row's chorus song through the controller;
						// anyone else is sent to pageSwitcher.showSuccessPage instead.
						boolean isLogin = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin();
						if(isLogin){
							IMvLibSongModel item = (IMvLibSongModel) recyclerList.getData().get(songItem.getPosition());
							chorusController.removeChorusSong(item);
						}else{
							pageSwitcher.showSuccessPage();
						}
					}
				});
				songItem.setOnClickListener(new IUIViewBase.OnClickListener() {

					@Override
					public void onClick(IUIViewBase sender) {
						// With an active order a row click removes the song. Without one it opens
						// the page list over all of ugcModels, starting at this row's index.
						if (LiveRoomManager.getInstance(getContext()).isOrdered()) {
							IMvLibSongModel item = (IMvLibSongModel) recyclerList.getData().get(songItem.getPosition());
							chorusController.removeChorusSong(item);
						}else{
							pageSwitcher.showPageListRange(ugcModels, songItem.getPosition(), -1);
						}
					}
				});
				return songItem;
			}
		});
		// The controller's listener is the path by which search results, errors and shelf checks
		// flow back into the list and dialogs.
		chorusController = new SearchChorusDialogController();
		chorusController.setListener(new ISearchChorusDialogController.ISearchChorusDialogControllerListener() {

			@Override
			public void onSongSelected(IMvLibSongModel song) {
				// Whether a live-room order is active is passed on, so the download controller can
				// choose its handling for that case.
				downloadMvController.downloadSong(song, LiveRoomManager.getInstance(context).isOrdered());
			}

			@Override
			public void onMessage2(String message) {
				Toasts.showToast(SongSearchDialog.this, message, 224);
			}

			@Override
			public void onDataEmpty() {
				showLoading();
			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				return pageSwitcher;
			}

			@Override
			public void onSongOperationFailed(IDataSourceError error,IMvLibSongModel song) {
				hideLoading();
				// A network error shows the no-network message; any other error type just closes the
				// loading dialog.
				if(error.getErrorType()==DataSourceErrorType.network_error){
					Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.ty_noNetError), 224);
				}
			}

			@Override
			public void onSearchStart() {
			}

			@Override
			public void onShelfStateChanged(ISongShelfStateModel shelfState,
					IMvLibSongModel song) {
				hideLoading();
				if(shelfState.isAudioAccompanyCopyright()==0){
					Toasts.showToast(SongSearchDialog.this, shelfState.text_error_song_copyright(), 224);
					return;
				}
				chorusController.selectChorusSong(song);
			}

			@Override
			public void onSearchStop() {

			}

			@Override
			public void onChorusSongsLoaded(IGetChorusSongsListResult result) {
				// Each song is tagged with the download count of the work at the same index, so
				// getChorusWorks must hold at least as many entries as getSongs.
				recyclerList.completeLoadMore();

				int songCount = result.getSongs().size();
				for (int i = 0; i < songCount; i++) {
					result.getSongs().get(i).setTag(result.getChorusWorks().get(i).getDownNum());

				}
				// An empty result during a refresh switches to the no-data empty view. ugcModels
				// is left unchanged, and setItems still replaces the list.
				if (result.getSongs().isEmpty()) {
					if(recyclerList.isRefreshing())
					{
						recyclerList.setEmptyView(noDataEmptyView);
						recyclerList.showLoading();
					}
				}else {
					// A non-empty result replaces ugcModels, so its positions match the new list.
					ugcModels.clear();
					ugcModels.addAll(result.getChorusWorks());
				}
				recyclerList.setItems(result.getSongs());
			}

			@Override
			public void onChorusSearchResult(IGetChorusSongsListResult result) {
				// An empty appended page shows the "no more" toast. Works and songs are appended
				// together so their indices stay aligned.
				if(result.getSongs().isEmpty()){
					Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.ty_search_noMore), 0xCC2FB8FC, 4, 72, 156, 24, 24,recyclerList.getParentView());
				}
				int songCount = result.getSongs().size();
				for (int i = 0; i < songCount; i++) {
					result.getSongs().get(i).setTag(result.getChorusWorks().get(i).getDownNum());

				}
				ugcModels.addAll(result.getChorusWorks());
				recyclerList.addItems(result.getSongs());

			}

			@Override
			public void onMessage(String message) {
				// During a refresh a message turns into the no-data empty view; otherwise it is
				// shown as a toast. The + "" turns a null message into the text "null".
				recyclerList.completeLoadMore();

				if(recyclerList.isRefreshing())
				{

					recyclerList.setEmptyView(noDataEmptyView);
					recyclerList.showLoading();
				}else {

					Toasts.showToast(((Activity) context), message + "", 0xCC2FB8FC, 4, 72, 156, 24, 24,recyclerList.getParentView());
				}
			}
		});

		chorusController.init();
		downloadMvController = new MvDownloadController();
		downloadMvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener() {
			public Activity getActivity() {
				return (Activity) context;
			}

			@Override
			public void setDownloadListener(IDownLoadMVController.IDownLoadListener storeDownloadListener) {
				// The download is reported finished straight away, and the no-network toast is
				// added only when there is no connection.
				storeDownloadListener.onDownloadFinished();
				if (!AppHelper.isNetworkConnected(context)) {
					Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.ty_noNetError),
							0xCC2FB8FC, 4, 72, 156,
							24, 24, recyclerList.getParentView());
				}
			}

			@Override
			public void showSongDetail(final IMvLibSongModel model) {
				// With the user's own mic, the media type is audio if the mic is not active and
				// video if it is. If the room is available, a forced order is sent and all
				// activities finish; otherwise confirmChangeSong asks first.
				if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isOwnMic()) {
					if (!LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isMicActive()) {
						if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
							LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.audio, true);
							AppHelper.finishAllActivities();
							return;
						} else {
							confirmChangeSong(model, LiveRoomManager.MediaType.audio);
						}
					} else {
						if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
							LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, true);
							AppHelper.finishAllActivities();
							return;
						} else {
							confirmChangeSong(model, LiveRoomManager.MediaType.vedio);
						}
					}
				} else {
					// Without the user's own mic, a take-song dialog lets the user choose. Take
					// sends an audio order and cancel sends a video order, both with the last
					// argument false.
					if (liveTakeSongDialog != null) {
						liveTakeSongDialog.dismiss();
					}
					liveTakeSongDialog = new LiveTakeSongDialog(getContext());
					liveTakeSongDialog.setClickListener(new ILiveTakeSongDialog.ILiveClickListener() {
						@Override
						public void onTakeSongClick() {
							LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.audio, false);
							// If the room is available afterwards, the search is cancelled through
							// the listener. Otherwise the success toast appears after a 500 ms
							// delay.
							if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
								searchListener.onSearchCancel();
							} else {
								MainThreadDispatcher.postTaskDelayed(new Runnable() {

									@Override
									public void run() {
										Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.mic_success),
												0xCC2FB8FC, 4, 72, 156,
												24, 24, recyclerList.getParentView());
									}
								}, 500);
							}
						}

						@Override
						public void onCancelClick() {
							LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).sendOrder(model, LiveRoomManager.MediaType.vedio, false);
							if (LiveRoomManager.getInstance(KaraokeApplication.getAppContext()).isAvailable()) {
								searchListener.onSearchCancel();
							} else {
								MainThreadDispatcher.postTaskDelayed(new Runnable() {

									@Override
									public void run() {
										Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.mic_success),
												0xCC2FB8FC, 4, 72, 156,
												24, 24, recyclerList.getParentView());

									}
								}, 500);
							}
						}
					});

					liveTakeSongDialog.show();
				}
			}

			@Override
			public void playSongAudio(final IMvLibSongModel song, final IDownLoadMVController.IAudioDoneListener audioDoneListener) {
				if (audioDownloader == null) {
					audioDownloader = new MenuListDialog(SongSearchDialog.this.context);
				}
				// The retry count from the listener is passed as the chorus flag before the choice
				// dialog opens.
				SongDownloadUi.setChorusFlag(audioDoneListener.getRetryCount());
				SongDownloadUi.showMvLibAudioDoneDialog(song, audioDownloader, context, audioDoneListener);
			}

			@Override
			public void playLiveSong(final IMvLibSongModel song, final IDownLoadMVController.ILiveNoDownLoadListener liveNoDownLoadListener) {
				// The setting defaults to 1 when it is not stored. Setting 1: any MV variant stops
				// live, and none shows the voice toast and starts live. Setting 2: audio starts
				// live, MV alone shows the video toast and stops, and neither does nothing.
				// Setting 3: MV with audio opens a choice dialog, MV without audio stops with the
				// voice toast, and no MV starts with the voice toast. Any other value calls
				// nothing.
				int downSetting = AppHelper.getAppPrefs(context).getInt("downloadSetting", 1);
				if (downSetting == 1) {
					if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
						if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
							liveNoDownLoadListener.onLiveStop();
						}
					} else {

						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_voice), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						liveNoDownLoadListener.onLiveStart();
					}
				} else if (downSetting == 2) {

					if (song.hasAudio()) {
						liveNoDownLoadListener.onLiveStart();
					} else if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_video), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						liveNoDownLoadListener.onLiveStop();
					}
				} else if (downSetting == 3) {
					if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
						if (song.hasAudio()) {
							if (audioDownloader == null) {
								audioDownloader = new MenuListDialog(SongSearchDialog.this.context);
							}
							SongDownloadUi.setChorusFlag(liveNoDownLoadListener.getLiveState());
							SongDownloadUi.showMvLibLiveDialog(song, audioDownloader, context, liveNoDownLoadListener);
						} else {
							Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_voice), 0xCC2FB8FC, 4, 72, 156,
									24, 24, recyclerList.getParentView());
							liveNoDownLoadListener.onLiveStop();
						}

					} else {
						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_voice), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						liveNoDownLoadListener.onLiveStart();
					}

				}

				// This connection check runs after whichever branch was taken, so the no-network
				// toast can appear alongside another toast.
				if (!AppHelper.isNetworkConnected(context)) {
					Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.ty_noNetError),
							0xCC2FB8FC, 4, 72, 156,
							24, 24, recyclerList.getParentView());
				}


			}

			@Override
			public void playWithoutDownload(final IMvLibSongModel song, final IDownLoadMVController.INoDownLoadListener noDownLoadListener) {
				// Follows the same scheme as playLiveSong but checks only hasMV and uses the play
				// callbacks. In setting 3, MV without audio shows the video toast here.
				int downSetting = AppHelper.getAppPrefs(context).getInt("downloadSetting", 1);

				if (downSetting == 1) {
					if (song.hasMV()) {
						if (song.hasMV()) {
							noDownLoadListener.onPlayStop();
						}
					} else {
						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_voice), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						noDownLoadListener.onPlayPause();
					}
				} else if (downSetting == 2) {
					if (song.hasAudio()) {
						noDownLoadListener.onPlayPause();
					} else if (song.hasMV()) {
						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_video), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						noDownLoadListener.onPlayStop();
					}
				} else if (downSetting == 3) {
					if (song.hasMV()) {
						if (song.hasAudio()) {
							if (audioDownloader == null) {
								audioDownloader = new MenuListDialog(SongSearchDialog.this.context);
							}
							SongDownloadUi.setChorusFlag(noDownLoadListener.getPlayPosition());
							SongDownloadUi.showDownloadAccompanimentDialog(song, audioDownloader, context, noDownLoadListener);
						} else {
							Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_video), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
							noDownLoadListener.onPlayStop();
						}

					} else {
						Toasts.showToast(((Activity) context), ResourceUtil.getString(R.string.down_have_voice), 0xCC2FB8FC, 4, 72, 156, 24, 24, recyclerList.getParentView());
						noDownLoadListener.onPlayPause();
					}
				}

				if(!AppHelper.isNetworkConnected(context)){
					Toasts.showToast(SongSearchDialog.this, ResourceUtil.getString(R.string.ty_noNetError),
							0xCC2FB8FC, 4, 72, 156,
							24, 24, recyclerList.getParentView());
				}

			}

			@Override
			public void showToast(String message) {
				// Nothing is shown unless the context is an Activity.
				if(SongSearchDialog.this.context instanceof Activity){
					Toasts.showToast(((Activity) SongSearchDialog.this.context), message,
							0xCC2FB8FC,4,72,0,24,24,recyclerList.getParentView());
				}


			}

			@Override
			public IPageSwitcher getPageSwitcher() {
				// A new page switcher is built on each call instead of reusing the pageSwitcher
				// field.
				return new ActivityPageSwitcher(((Activity) SongSearchDialog.this.context));
			}

			@Override
			public void onSongSelected(final IMvLibSongModel model) {
				// The right button switches the song to audio download and starts the download;
				// the left button does nothing. The labels are ty_qx and ty_qd, in that order.
				DialogHelper.showButtonDialog(SongSearchDialog.this.context, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onLeftClicked(IUIViewBase sender) {

					}

					@Override
					public void onRightClicked(IUIViewBase sender) {
						model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
					}
				},
						new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
			}

			@Override
			public Context getHostContext() {
				// Resolves to the Activity-cast context returned by this listener's own
				// getActivity.
				return getActivity();
			}

			@Override
			public void onSongRemoved(final IMvLibSongModel model) {
				// Handled exactly like onSongSelected above: on confirm, the song is downloaded
				// again as audio.
				DialogHelper.showButtonDialog(SongSearchDialog.this.context, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onLeftClicked(IUIViewBase sender) {

					}

					@Override
					public void onRightClicked(IUIViewBase sender) {
						model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
					}
				},
						new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
			}
		});
		// The download controller gets the same list that this dialog fills.
		downloadMvController.setRecyclerView(recyclerList);
	}

	/**
	 * A null model is ignored. Confirming sends a forced order with the given media type and
	 * finishes all activities.
	 */
	private void confirmChangeSong(final IMvLibSongModel model, final LiveRoomManager.MediaType mediaType) {
		if (model == null) {
			return;
		}
		DialogHelper.showButtonDialog(context, context.getString(R.string.live_change_song), new ConfirmDialog.ButtonClickListener() {
			@Override
			public void onRightClicked(IUIViewBase sender) {
				LiveRoomManager.getInstance(context.getApplicationContext()).sendOrder(model, mediaType, true);
				AppHelper.finishAllActivities();
			}

			@Override
			public void onLeftClicked(IUIViewBase sender) {

			}
		},
				new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

	}
	/**
	 * The isShowing guard makes repeated calls harmless, because show runs only while the dialog
	 * is hidden.
	 */
	private void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}
	/**
	 * The same guard means dismiss runs only when the dialog is actually showing.
	 */
	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * Items are kept while a refresh is running, but the search text is always cleared.
	 */
	public void reset(){
		if (recyclerList!=null && !recyclerList.isRefreshing()) {
			recyclerList.removeAllItems();
		}
		searchInput.clearText();
	}
	@Override
	public void setSearchDialogListener(ISearchDialogListener searchListener) {
		this.searchListener = searchListener;

	}

	@Override
	public void dismiss() {
		// The download controller is released before the superclass closes the dialog.
		downloadMvController.release();
		super.dismiss();
	}
	@Override
	public void onBackPressed() {
		// The listener, if one is set, is told before the default back handling runs.
		if (searchListener != null) {
			searchListener.onSearchClick();
		}
		super.onBackPressed();
	}

}
