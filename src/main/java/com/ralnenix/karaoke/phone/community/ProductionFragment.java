/*
 * Shows one user's works in a pull-to-refresh list on the user home page, with one "top" work kept
 * in front of the rest. Menus and confirm dialogs let the user set or cancel the top work, change
 * covers, download and delete works. onCreate reads the arguments, builds the presenter and calls
 * initView, which wires the list, its item, refresh and page listeners, then asks the presenter
 * for the top work. Results come back through the view callbacks, which either rebuild worksList
 * (top work first, then the loaded page) or append a page, and then choose the empty view.
 * selectedUgcId and topWork are shared between the menus, the dialogs and those later callbacks.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

import me.lxw.dtl.scale.ScreenAdapter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料 - 作品Tab（我的，别人的）
 */
public class ProductionFragment extends BaseFragment implements CommunityWorksView {

	/**
	 * The list widget. After a refresh its data is worksList, and onLoadMore reads its last
	 * element as the paging cursor.
	 */
	RecycleViewWithData<IWorksListModel> listView;
	CommunityPresenter2 presenter;
	/**
	 * Rebuilt on each refresh and in onWorksChanged: topWork at index 0 when there is one, then
	 * the loaded page.
	 */
	ArrayList<IWorksListModel> worksList;
	IUIEmptyView netErrorEmptyView;
	IUIEmptyView ownEmptyView;
	IUIEmptyView otherEmptyView;
	IPageSwitcher pageSwitcher;
	/**
	 * Read from app preferences under "downloadSetting" with default 1 in onSongsChanged, and
	 * passed to the presenter only when listMode is 3.
	 */
	int downloadSetting;
	/**
	 * Created lazily and reused; each use replaces the dialog's items and listener.
	 */
	IMenuDialog addMenuDialog, workMenuDialog, downloadMenuDialog;
	ConfirmDialog confirmDialog;
	IMvLibSongModel selectedSong;
	/**
	 * Tab position from the arguments. It goes to every loadWorksList call, and on a long press
	 * the value 1 makes the press delete a forward by its forward id.
	 */
	private int position;
	private int userId;
	private boolean isSelf;
	private String userName;
	/**
	 * Id of the work that a menu or long press last acted on. Confirm dialogs and the later
	 * callbacks (showFailMessage, showWarningMessage, showInfoMessage) read it, so opening another
	 * menu before a callback arrives changes which work they touch.
	 */
	int selectedUgcId = 0;
	/**
	 * Starts at 5 and is not reassigned in this class. While it keeps that value, onSongsChanged
	 * passes -1, and long presses never take the listMode 4 forward branch.
	 */
	int listMode = 5;
	/**
	 * When non-null it is the first entry of worksList after every refresh, which is why the menus
	 * and the long press treat index 0 as the top slot.
	 */
	IWorksListModel topWork = null;
	boolean hasLoadedMore = false;
	/**
	 * Set when the user asks to set or cancel the top. showErrorMessage shows its tip only while
	 * this is true, and showFailMessage and showWarningMessage clear it.
	 */
	boolean topChanged = false;
	String[] addMenuItems = new String[] { ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_tlxc), ResourceUtil.getString(R.string.ty_pz) };
	/**
	 * Five labels, used for audio works. The first label is rewritten in place before each menu
	 * opens.
	 */
	String[] workMenuItemsWithTop = new String[] { ResourceUtil.getString(R.string.ty_zd), ResourceUtil.getString(R.string.ty_szzpfm), ResourceUtil.getString(R.string.ty_zpbfsx), ResourceUtil.getString(R.string.emojis_text_xz),
			ResourceUtil.getString(R.string.letter_bottom_sc) };
	/**
	 * Four labels, used for non-audio works, with the same first-label rewrite. Delete sits at
	 * index 3 here and at index 4 in the five-item menu.
	 */
	String[] workMenuItemsNoTop = new String[] { ResourceUtil.getString(R.string.ty_zd), ResourceUtil.getString(R.string.ty_szzpfm), ResourceUtil.getString(R.string.emojis_text_xz), ResourceUtil.getString(R.string.letter_bottom_sc) };
	/**
	 * True while the live-room confirm is up, so repeated taps on an item do not stack dialogs.
	 * Both buttons of that dialog clear it.
	 */
	boolean liveTipShown = false;
	/**
	 * Makes the first online updateEmptyView call, the one at the end of initView, return before
	 * choosing an empty view.
	 */
	boolean firstLoad = true;
	public ProductionFragment() {
		worksList = new ArrayList<IWorksListModel>();
	}

	/**
	 * Packs the arguments under the keys "userId", "position", "isself" and "name". onCreate and
	 * initView read them back by the same keys, so a key renamed on one side breaks the other.
	 */
	public static ProductionFragment newInstance(int userId, int position, boolean isself, String userName) {
		ProductionFragment fragment = new ProductionFragment();
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		args.putInt("position", position);
		args.putBoolean("isself", isself);
		args.putString("name", userName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * isDelete true removes a forward, and the id passed is then a forward id; false deletes the
	 * work itself. The one ConfirmDialog is reused and its listener replaced on each call, so the
	 * right button acts on the ugcId of the latest call. The left button does nothing here.
	 */
	private void showDeleteConfirm(final boolean isDelete, final int ugcId) {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(getActivity());
		}
		confirmDialog.setMessage(ResourceUtil.getString(R.string.work_isDelete_tip));
		confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

			@Override
			public void onRightClicked(IUIViewBase view) {
				if (isDelete) {
					if (presenter != null) {
						presenter.deleteForward(ugcId);
					}
				} else {
					if (presenter != null) {
						presenter.deleteWork(ugcId);
					}
				}
			}

			@Override
			public void onLeftClicked(IUIViewBase view) {

			}
		});
		confirmDialog.show();
	}

	private void updateEmptyView() {
		// Offline, a toast shows on every call, and the network-error view replaces the list only
		// when it holds no items. firstLoad is left untouched on this path.
		if (!AppHelper.isNetworkConnected(getActivity())) {
			Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text));
			if (listView.getData().size() == 0) {
				listView.showEmptyView(netErrorEmptyView);
			}
		} else {
			// 刷新结束，还要显示数据为空的页面
			if (listView != null) {
				// Consumed only by the first online call, so empty-view checks start with the
				// second one.
				if (firstLoad) {
					firstLoad = false;
					return;
				}
				if (listView.getData().size() == 0) {
					// Compares the logged-in id with this page's userId. For example, viewer 12 on
					// the page of user 12 gets ownEmptyView, and viewer 12 on the page of user 30
					// gets otherEmptyView.
					if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId) {
						this.listView.showEmptyView(ownEmptyView, false);
					} else {
						this.listView.showEmptyView(otherEmptyView, false);
					}
				} else {
					listView.hideEmptyView();
				}
			}
		}
	}

	/**
	 * Three crop choices. A null path from the crop callback sends nothing. Choices 0 and 2 pass
	 * the image to uploadCover, and choice 1 makes it the cover of selectedUgcId. The dialog is
	 * dismissed after any index, even one outside 0 to 2.
	 */
	private void showAddMenu() {
		if (addMenuDialog == null) {
			addMenuDialog = new MenuListDialog(getActivity());
		}
		addMenuDialog.setItems(addMenuItems);
		addMenuDialog.setListener(new IListDialog.IListDialogListener() {

			@Override
			public void onItemSelected(int index) {
				switch (index) {
					case 0:
						CropImageLauncher.getInstance().startCrop(getActivity(), 1, new CropImageLauncher.CropCallback() {

							@Override
							public void onCropResult(String path) {
								if (path != null) {
									if (presenter != null) {
										presenter.uploadCover(path);
									}
								}
							}
						});
						break;
					case 1:
						CropImageLauncher.getInstance().startCrop(getActivity(), 3, new CropImageLauncher.CropCallback() {

							@Override
							public void onCropResult(String path) {
								if (path != null) {
									if (presenter != null) {
										presenter.setWorkCover(selectedUgcId, path);
									}
								}
							}
						});
						break;
					case 2:
						CropImageLauncher.getInstance().startCrop(getActivity(), 0, new CropImageLauncher.CropCallback() {

							@Override
							public void onCropResult(String path) {
								if (path != null) {
									if (presenter != null) {
										presenter.uploadCover(path);
									}
								}
							}
						});
						break;

				}
				addMenuDialog.dismiss();
			}
		});
		addMenuDialog.show();

	}

	@Override
	public void onRefresh3() {

	}

	/**
	 * Maps each list entry to its UGC model in the same order, so currentIndex from a row (0 is
	 * the top work when there is one) points at the same work in the pager list. Does nothing
	 * while pageSwitcher is null.
	 */
	public void openWorkDetail(int currentIndex) {
		if (pageSwitcher != null) {
			ArrayList<IWorksListModel> lists = listView.getData();
			ArrayList<ICommunityUgcModel> list = new ArrayList<ICommunityUgcModel>();
			list.clear();
			for (int i = 0; i < lists.size(); i++) {
				list.add(lists.get(i).getUgcModel());
			}
			pageSwitcher.showPageListRange(list, currentIndex, 0);
		}
	}

	/**
	 * 歌曲准备就绪，选择下载方式
	 */
	@Override
	public void onSongReady(final IMvLibSongModel song) {
		if (downloadMenuDialog == null) {
			downloadMenuDialog = new MenuListDialog(getActivity());
		}
		// Index 0 downloads with download_type_normal and index 1 with download_type_audio. The
		// song object is changed in place before the download manager gets it.
		String[] downloadMenuItems = new String[] { ResourceUtil.getString(R.string.ugc_dialog_xzspbz), ResourceUtil.getString(R.string.ugc_dialog_xzypbz) };
		downloadMenuDialog.setItems(downloadMenuItems);
		downloadMenuDialog.setListener(new IListDialog.IListDialogListener() {

			@Override
			public void onItemSelected(int index) {
				switch (index) {
					case 0:
						song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
						break;
					case 1:
						song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
						KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
						break;

				}
				downloadMenuDialog.dismiss();
			}
		});
		downloadMenuDialog.show();
	}

	/**
	 * 按歌曲的音视频情况开始下载
	 */
	@Override
	public void onSongsChanged(IMvLibSongModel song1, IMvLibSongModel song2) {
		// Copies song2's audio and MV availability onto song1 as 1/0 flags and keeps song1 in
		// selectedSong. For example, song2 with audio but no MV gives music 1 and mv 0. The
		// preference reaches the presenter only when listMode is 3; otherwise -1 is passed.
		downloadSetting = AppHelper.getAppPrefs(getActivity()).getInt("downloadSetting", 1);
		selectedSong = song1;
		selectedSong.setMusic(song2.hasAudio() ? 1 : 0);
		selectedSong.setMv(song2.hasMV() ? 1 : 0);
		if (presenter != null) {
			presenter.startDownload(selectedSong, (listMode == 3) ? downloadSetting : -1);
		}
	}

	@Override
	public void showMessage(String msg) {
		// Shows the tip, then, if there are no items, the network-error view and the short list
		// height.
		showResult(true, msg);
		if (listView.getData().size() == 0) {
			listView.showEmptyView(netErrorEmptyView);
			setListHeight(false);
		}
	}

	@Override
	public void showWorksList(ArrayList<IWorksListModel> list, String flag) {
		boolean hasWorks = false; // 是否存在作品
		// flag must not be null. "refresh" replaces everything and sets the pull mode to BOTH when
		// the page has works or DISABLED when it has none. Any other flag appends the page after
		// the current items without touching topWork or the mode.
		if (flag.equals("refresh")) {
			if (list != null && list.size() > 0) {
				hasWorks = true;
				listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
			} else {
				listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
			}
			setListHeight(hasWorks);
			worksList.clear();
			// Puts the top work back at index 0, the slot the menus and the long press treat as
			// the top area.
			if (topWork != null) {
				worksList.add(topWork);
			}
			worksList.addAll(list);
			listView.setData(worksList);
		} else {
			listView.appendData(list);
		}
		// Runs after both refresh and load-more, so the empty view follows the new item count.
		updateEmptyView();
	}

	/**
	 * 设置列表的高度
	 * 
	 * @param hasWorks
	 *            是否有作品
	 */
	public void setListHeight(boolean hasWorks) {
		// Nothing to size until initView has set listView.
		if (listView == null) {
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		// MATCH_PARENT when there are works, otherwise a fixed 880 scaled by DensityUtil. The cast
		// needs the list's parent to be a LinearLayout.
		params.height = hasWorks ? LinearLayout.LayoutParams.MATCH_PARENT : DensityUtil.scale(getActivity(), 880);
		listView.setLayoutParams(params);
	}

	@Override
	public void showResult(boolean success, String tipString) {
		// Only a toast. A false success or an empty tip shows nothing, and every caller in this
		// class passes true.
		if (success && !TextUtils.isEmpty(tipString)) {
			Toasts.showDefaultToast(getActivity(), tipString);
		}
	}

	@Override
	public void hideLoading() {
		// Ends the list's refresh or load-more indicator.
		if (listView != null) {
			listView.onComplete();
		}
	}

	@Override
	public void showFailMessage(String tipString) {
		// After the tip, clears topChanged, sends cancelTop for selectedUgcId, and reloads both
		// the top work and the user home through the host activity's controller. The cast needs
		// the host to be NewUserHomePageActivity.
		showResult(true, tipString);
		if (presenter != null) {
			topChanged = false;
			presenter.cancelTop(selectedUgcId);
			presenter.loadTopWork(userId, "refresh");
			((NewUserHomePageActivity) getActivity()).getController().loadUserHome("refresh");
		}
	}

	@Override
	public void appendWorksList(ArrayList<IWorksListModel> list, String flag) {
		// Only the first element is used. It becomes the top work, is flagged with
		// setIsUgctop(true) and is handed to the host activity; a null or empty list clears the
		// top work instead. Either way the first page (cursor 0, 20 items) is then reloaded as a
		// refresh, which puts the new top work in front.
		if (list != null && list.size() > 0) {
			topWork = list.get(0);
			topWork.setIsUgctop(true);
		} else {
			topWork = null;
		}
		((NewUserHomePageActivity) getActivity()).setTopWorks(topWork);
		if (presenter != null) {
			presenter.loadWorksList(userId, position, 0, 20, "refresh");
		}
	}

	/**
	 * @param canLoad
	 *            true:双向滑动
	 */
	public void setRefreshMode(boolean canLoad) {
		// true allows pulling from both ends; false allows only loading more from the end.
		if (listView != null) {
			listView.setMode(canLoad ? IUIRecyclerViewWithData.Mode.BOTH : IUIRecyclerViewWithData.Mode.PULL_FROM_END);
		}
	}

	@Override
	public void onComplete() {
		// Shows a fixed tip.
		showResult(true, ResourceUtil.getString(R.string.search_ordered_tip));
	}

	@Override
	public void showSuccessMessage(String msg) {
		// After the tip, reloads the top work and the user home, as showFailMessage does, but
		// sends no top request.
		showResult(true, msg);
		if (presenter != null) {
			presenter.loadTopWork(userId, "refresh");
			((NewUserHomePageActivity) getActivity()).getController().loadUserHome("refresh");
		}
	}

	public void initView() {
		// Inflated without a parent, scaled by ScreenAdapter, then added at full size to the base
		// fragment's root view.
		View view = View.inflate(getActivity(), R.layout.user_home_tab_fragment_layout, (ViewGroup) null);
		ScreenAdapter.adaptView(view);
		((ViewGroup) rootView.getNativeView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Read again from the arguments; the name is read only in onCreate.
		position = getArguments().getInt("position");
		userId = getArguments().getInt("userId");
		isSelf = getArguments().getBoolean("isself");
		listView = (RecycleViewWithData<IWorksListModel>) view.findViewById(R.id.listView1);
		// Starts in BOTH mode; a refresh that brings no works later switches it to DISABLED.
		listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		LoadingViews.setupRefresh(listView);
		// The three empty views are built once, and updateEmptyView and showMessage choose among
		// them. onTitleChanged may show a new view in their place.
		netErrorEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
		ownEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_you_isNull), false);
		otherEmptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.work_ta_isNull), false);
		listView.setEmptyView(netErrorEmptyView);
		listView.setEmptyView(ownEmptyView);
		listView.setEmptyView(otherEmptyView);
		// A tap on the empty view reloads the top work, the same start point initView uses.
		// onTitleChanged removes this listener.
		listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {

			@Override
			public void onEmptyClicked() {
				if (presenter != null) {
					presenter.loadTopWork(userId, "refresh");
				}
			}
		});
		listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
		// Shown at once, before the first request is sent at the end of initView.
		listView.showLoadingView();
		listView.setItemListener(new IListViewItemListener() {

			@Override
			public BaseListItem<?> getListItem() {

				// Each row gets listeners bound to its own listItem, so getData() and getIndex()
				// read the row as it is when clicked, not as it was when built.
				final WorkListItem listItem = new WorkListItem(getActivity(), isSelf);
				listItem.setOperationListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (workMenuDialog == null) {
							workMenuDialog = new MenuListDialog(getActivity());
						}
						// Recorded before any menu choice, so every branch and later callback acts
						// on this row's work.
						selectedUgcId = listItem.getData().getUgcModel().getId();
						// The first label becomes activity_reply_qxzd when the row is at index 0
						// with a top work present, or has the top work's id; otherwise it is
						// ty_zd. For example, with top id 7, a row with id 7 at index 3 gets
						// activity_reply_qxzd. Both shared arrays are rewritten because they are
						// reused on every open.
						if (topWork != null) {
							if (listItem.getIndex() == 0) {
								workMenuItemsNoTop[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
								workMenuItemsWithTop[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
							} else if (selectedUgcId == topWork.getUgcModel().getId()) {
								workMenuItemsNoTop[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
								workMenuItemsWithTop[0] = ResourceUtil.getString(R.string.activity_reply_qxzd);
							} else {
								workMenuItemsNoTop[0] = ResourceUtil.getString(R.string.ty_zd);
								workMenuItemsWithTop[0] = ResourceUtil.getString(R.string.ty_zd);
							}
						} else {
							workMenuItemsNoTop[0] = ResourceUtil.getString(R.string.ty_zd);
							workMenuItemsWithTop[0] = ResourceUtil.getString(R.string.ty_zd);
						}
						// Non-audio works get the four-item menu and audio works the five-item
						// one, so the same action has different indexes in the two listeners
						// below.
						if (listItem.getData().getUgcModel().getType() != ICommunityUgcModel.CommunityUgcType.audio) {
							workMenuDialog.setItems(workMenuItemsNoTop);
							workMenuDialog.setListener(new IListDialog.IListDialogListener() {

								@Override
								public void onItemSelected(int index) {
									switch (index) {
										case 0:
											// Index 0 handles the top. The current top work is
											// cancelled at once; replacing it with another work
											// asks for confirmation first; with no top work,
											// setTop is sent directly. topChanged is set before
											// each request.
											if (topWork != null) {
												if (topWork.getUgcModel().getId() == selectedUgcId) {
													// 取消置顶
													topChanged = true;
													if (presenter != null) {
														presenter.cancelTop(selectedUgcId);
													}
												} else {
													// 置顶
													DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.just_one_top_replase), new ConfirmDialog.ButtonClickListener() {

														@Override
														public void onLeftClicked(IUIViewBase view) {

														}

														@Override
														public void onRightClicked(IUIViewBase view) {
															topChanged = true;
															if (presenter != null) {
																presenter.setTop(selectedUgcId);
															}
														}
													}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
												}
											} else {
												topChanged = true;
												if (presenter != null) {
													presenter.setTop(selectedUgcId);
												}
											}

											break;

										case 1:
											showAddMenu();
											break;
										case 2:
											// If not logged in, shows the switcher's success page
											// instead of downloading. Upload type 1 or 3 builds a
											// song model from the chorus data and starts its
											// download with setting -1; other types download the
											// work itself.
											if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
												if (pageSwitcher == null) {
													pageSwitcher = new ActivityPageSwitcher(getActivity());
												}
												pageSwitcher.showSuccessPage();
											} else {
												ICommunityUgcModel ugcModel = listItem.getData().getUgcModel();
												if (ugcModel.getUploadType() == 1 || ugcModel.getUploadType() == 3) { // 和唱
													selectedSong = new MvLibSongModel();
													selectedSong.parseChorusModel(ugcModel);
													if (presenter != null) {
														presenter.startDownload(selectedSong, -1);
													}
												} else {
													if (presenter != null) {
														presenter.downloadWork(listItem.getData().getUgcModel());
													}
												}
											}
											break;
										case 3:
											// Deleting the top work uses its own confirm text,
											// chosen by whether the row sits in the top slot at
											// index 0. Other works go to showDeleteConfirm as a
											// work delete.
											if (topWork != null && selectedUgcId == topWork.getUgcModel().getId()) {

												String text = ResourceUtil.getString(listItem.getIndex() == 0 ? R.string.delete_top_workdelete : R.string.delete_top_homeworkdelete);

												DialogHelper.showConfirm(getActivity(), text, new ConfirmDialog.ButtonClickListener() {

													@Override
													public void onLeftClicked(IUIViewBase view) {

													}

													@Override
													public void onRightClicked(IUIViewBase view) {
														if (presenter != null) {
															presenter.deleteWork(selectedUgcId);
														}
													}
												}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
											} else {
												showDeleteConfirm(false, selectedUgcId);
											}
											break;
									}
									// Dismissed after every choice, including ones that open a
									// further dialog.
									workMenuDialog.dismiss();
								}
							});
						} else {
							// Same flow as the four-item menu, plus the entry at index 2, which
							// opens showErrorPageAt for selectedUgcId; this moves download to 3
							// and delete to 4.
							workMenuDialog.setItems(workMenuItemsWithTop);
							workMenuDialog.setListener(new IListDialog.IListDialogListener() {

								@Override
								public void onItemSelected(int index) {
									switch (index) {
										case 0:
											// 置顶，取消置顶
											if (topWork != null) {
												// Same top handling as the other menu, except that
												// here cancelTop is sent before topChanged is set.
												if (topWork.getUgcModel().getId() == selectedUgcId) {
													// 取消置顶
													if (presenter != null) {
														presenter.cancelTop(selectedUgcId);
													}
													topChanged = true;
												} else {
													// 置顶
													DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.just_one_top_replase), new ConfirmDialog.ButtonClickListener() {

														@Override
														public void onLeftClicked(IUIViewBase view) {

														}

														@Override
														public void onRightClicked(IUIViewBase view) {
															topChanged = true;
															if (presenter != null) {
																presenter.setTop(selectedUgcId);
															}
														}
													}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
												}
											} else {
												topChanged = true;
												if (presenter != null) {
													presenter.setTop(selectedUgcId);
												}
											}

											break;

										case 1:
											showAddMenu();
											break;
										case 2:
											if (pageSwitcher == null) {
												pageSwitcher = new ActivityPageSwitcher(getActivity());
											}
											pageSwitcher.showErrorPageAt(selectedUgcId);

											break;
										case 3:
											if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
												if (pageSwitcher == null) {
													pageSwitcher = new ActivityPageSwitcher(getActivity());
												}
												pageSwitcher.showSuccessPage();
											} else {
												ICommunityUgcModel ugcModel = listItem.getData().getUgcModel();
												// Unlike the four-item menu, a chorus work here asks
												// the presenter to load the song by id rather than
												// starting a download directly.
												if (ugcModel.getUploadType() == 1 || ugcModel.getUploadType() == 3) { // 和唱
													selectedSong = new MvLibSongModel();
													selectedSong.parseChorusModel(ugcModel);
													if (presenter != null) {
														presenter.loadSong(selectedSong.getId());
													}
												} else {
													if (presenter != null) {
														presenter.downloadWork(listItem.getData().getUgcModel());
													}
												}
											}
											break;
										case 4:
											if (topWork != null && selectedUgcId == topWork.getUgcModel().getId()) {

												String text = ResourceUtil.getString(listItem.getIndex() == 0 ? R.string.delete_top_workdelete : R.string.delete_top_homeworkdelete);

												DialogHelper.showConfirm(getActivity(), text, new ConfirmDialog.ButtonClickListener() {

													@Override
													public void onLeftClicked(IUIViewBase view) {

													}

													@Override
													public void onRightClicked(IUIViewBase view) {
														if (presenter != null) {
															presenter.deleteWork(selectedUgcId);
														}
													}
												}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
											} else {
												showDeleteConfirm(false, selectedUgcId);
											}
											break;
									}
									workMenuDialog.dismiss();
								}
							});
						}

						workMenuDialog.show();
					}
				});
				listItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 进入作品详情
						if (LiveRoomManager.getInstance(getActivity()).isOrdered()) {
							if (liveTipShown) {
								return;
							}
							String text = String.format(getActivity().getResources().getString(R.string.live_to_ugc_tips), userName);
							DialogHelper.showConfirm(getActivity(), text, new ConfirmDialog.ButtonClickListener() {
								@Override public void onLeftClicked(IUIViewBase view) {
									liveTipShown = false;
								}

								@Override public void onRightClicked(IUIViewBase view) {
									// 关闭直播页面
									Intent intent = new Intent("cloase_live_action");
									getContext().sendBroadcast(intent);
									openWorkDetail(listItem.getIndex());
									liveTipShown = false;
								}
							}, new String[] { "取消", "确定" });
							// Set right after the dialog shows, so a second tap before either
							// button is pressed returns early at the check above.
							liveTipShown = true;
						} else {
							// 未报名，进入详情
							openWorkDetail(listItem.getIndex());
						}
					}
				});

				// Long press is wired only when the logged-in user owns this page, checked when
				// the row is built.
				if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == userId) {
					listItem.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							// With a top work, index 0 is the top slot and can only delete that
							// work. At other rows, tab position 1 deletes the row's forward by its
							// forward id. The top work appearing again lower in the list gets its
							// own confirm text, and any other work falls through to the plain
							// delete below.
							if (topWork != null) {
								if (listItem.getIndex() == 0) {
									// 置顶区域，只能操作置顶作品
									selectedUgcId = listItem.getData().getUgcModel().getId();
									String text = ResourceUtil.getString(R.string.delete_top_workdelete);
									DialogHelper.showConfirm(getActivity(), text, new ConfirmDialog.ButtonClickListener() {

										@Override
										public void onLeftClicked(IUIViewBase view) {

										}

										@Override
										public void onRightClicked(IUIViewBase view) {
											if (presenter != null) {
												presenter.deleteWork(selectedUgcId);
											}
										}
									}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
									return true;
								} else {
									if (position == 1) {
										selectedUgcId = listItem.getData().getForwardId();
										showDeleteConfirm(true, selectedUgcId);
										return true;
									} else {
										selectedUgcId = listItem.getData().getUgcModel().getId();
										if (selectedUgcId == topWork.getUgcModel().getId()) {
											String text = ResourceUtil.getString(R.string.delete_top_homeworkdelete);
											DialogHelper.showConfirm(getActivity(), text, new ConfirmDialog.ButtonClickListener() {

												@Override
												public void onLeftClicked(IUIViewBase view) {

												}

												@Override
												public void onRightClicked(IUIViewBase view) {
													if (presenter != null) {
														presenter.deleteWork(selectedUgcId);
													}
												}
											}, new String[] { getString(R.string.ty_qx), getString(R.string.ty_qd) });
											return true;
										}
									}
								}
							} else {
								// Without a top work, listMode 4 deletes by forward id; otherwise
								// the row's own id goes to the plain delete confirm.
								if (listMode == 4) {
									selectedUgcId = listItem.getData().getForwardId();
									showDeleteConfirm(true, selectedUgcId);
									return true;
								} else {
									selectedUgcId = listItem.getData().getUgcModel().getId();
								}
							}

							// Reached by non-forward rows that are not the top work. Every path
							// returns true, so the long press is always consumed.
							showDeleteConfirm(false, selectedUgcId);
							return true;
						}
					});
				}
				return listItem;
			}
		});

		// 设置刷新监听
		listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {

			@Override
			public void onLoadMore() {
				// An empty list has no item to take a cursor from, so the indicator is just
				// stopped.
				if (listView.getData().size() == 0) {
					listView.onComplete();
					return;
				}
				// The last item's UGC id is passed as the cursor, with page size 20 and flag
				// "load", so showWorksList appends the result.
				IWorksListModel lastWork = listView.getData().get(listView.getData().size() - 1);
				presenter.loadWorksList(userId, position, lastWork.getUgcModel().getId(), 20, "load");
			}

			@Override
			public void onRefresh() {
				// Cursor 0 requests the first 20 items again, and showWorksList rebuilds the list
				// with the top work in front.
				presenter.loadWorksList(userId, position, 0, 20, "refresh");
			}
		});
		// 设置homePage监听
		((NewUserHomePageActivity) getActivity()).setPageListener(new NewUserHomePageActivity.HomePageListener() {
			// Text containing both braces is read as JSON and its "text" field is used; other text
			// is used as is. The new empty view shows at once, and the empty click listener is
			// removed, so tapping it no longer reloads.
			@Override public void onTitleChanged(String text) {
				if (!TextUtils.isEmpty(text) && listView != null) {
					IUIEmptyView emptyView = null;
					if (text.contains("{") && text.contains("}")) {
						try {
							JSONObject jsonObject = new JSONObject(text);
							emptyView = LoadingViews.createDefaultEmptyView(getActivity(), jsonObject.getString("text"), false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						emptyView = LoadingViews.createDefaultEmptyView(getActivity(), text, true);
					}
					listView.setEmptyView(emptyView);
					listView.onComplete();
					listView.showEmptyView(emptyView);
					listView.setEmptyClickListener(null);
				}
			}

			// Rebuilds worksList the way a refresh does, with topWork1 from the activity taking
			// the top slot. The list height grows only when list has items and is not shrunk here;
			// list must not be null because addAll is called on it.
			@Override
			public void onWorksChanged(ArrayList<IWorksListModel> list, IWorksListModel topWork1) {
				if (list != null && list.size() > 0) {
					setListHeight(true);
				}
				topWork = topWork1;
				worksList.clear();
				if (topWork != null) {
					worksList.add(topWork);
				}
				worksList.addAll(list);
				listView.setData(worksList);
				updateEmptyView();
			}
		});
		updateEmptyView();
		// Starts at the short height until a refresh brings works.
		setListHeight(false);
		// The first page is asked for right away, as the other tabs do: the activity's own load
		// may have come back before this page was made.
		presenter.loadTopWork(userId, "refresh");
	}

	/**
	 * Takes the "albumimage" value from the JSON and sets it as the cover of selectedUgcId.
	 * Malformed JSON or a missing key only prints the stack trace.
	 */
	@Override
	public void showInfoMessage(String json) {
		try {
			String image = new JSONObject(json).getString("albumimage");
			if (presenter != null) {
				presenter.setWorkCover(selectedUgcId, image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 置顶作品有变化时重新加载列表
	 */
	public void refreshTopWork() {
		if (getActivity() == null) {
			// The page's data came before the pager made this page; its own first load in
			// initView brings the list.
			return;
		}
		// Reloads only when the activity's top work differs from this tab's: both present with
		// different ids, or exactly one of them null. For example, activity id 9 against ours 4
		// reloads, while both null or both id 4 does nothing. && binds tighter than ||, so these
		// are three separate alternatives.
		IWorksListModel model = ((NewUserHomePageActivity) getActivity()).getTopWorks();
		if (model != null && topWork != null && model.getUgcModel().getId() != topWork.getUgcModel().getId()
				|| model == null && topWork != null || model != null && topWork == null) {
			// Updated before the refresh so that showWorksList puts the new top work in front.
			topWork = model;
			if (presenter != null) {
				presenter.loadWorksList(userId, position, 0, 20, "refresh");
			}
		}
	}

	@Override
	public void showWarningMessage(String tipString) {
		showResult(true, tipString);
		// If the work last acted on is the top work, sends setTop for it again and clears
		// topChanged. The top work is reloaded in every case.
		if (topWork != null && selectedUgcId == topWork.getUgcModel().getId()) {
			if (presenter != null) {
				presenter.setTop(selectedUgcId);
			}
			topChanged = false;
		}
		if (presenter != null) {
			presenter.loadTopWork(userId, "refresh");
		}
	}

	@Override
	public void showErrorMessage(String tipString) {
		// Records that a load ran. The tip shows only after a user-started top change, and the top
		// work is reloaded with "load" rather than "refresh".
		hasLoadedMore = true;
		if (topChanged) {
			showResult(true, tipString);
		}
		if (presenter != null) {
			presenter.loadTopWork(userId, "load");
		}
	}

	@Override
	public void showNoticeMessage(String tipString) {
		// Only the toast; the list is left as it is.
		showResult(true, tipString);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, these fields keep their defaults.
		if (getArguments() != null) {
			userId = getArguments().getInt("userId");
			position = getArguments().getInt("position");
			isSelf = getArguments().getBoolean("isself");
			userName = getArguments().getString("name");
		}
		// The presenter and page switcher are created before initView, which sends the first
		// request through the presenter. Views are built here in onCreate rather than in
		// onCreateView.
		presenter = new CommunityPresenter2(this);
		pageSwitcher = new ActivityPageSwitcher(getActivity());
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CropImageLauncher.getInstance().startCrop(null, 3, null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
