/*
 * Shows a room search screen: a search title bar on top and a pull-to-refresh room list below it,
 * with a search controller feeding results into the list. Searches start from the keyword passed
 * in the launching intent and again on each submit from the title bar. The controller reports
 * results through two listeners: one fills or extends the list, the other shows toasts for
 * failure, completion and empty results. Tapping a row opens that room through the page switcher.
 */
package com.ralnenix.karaoke.phone.live;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.SearchRoomDialogController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ActivityPullList;
import com.ralnenix.karaoke.impls.ui.widget.SearchTitleBar;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ISearchRoomDialogController;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIPullListView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.data.UtilsFactory;

import java.util.ArrayList;

public class ActivitySearchRoom extends BaseActivity {

	ActivityPullList<ILiveRoomInfoModel> roomListView;
	SearchRoomDialogController searchController;
	SearchTitleBar searchTitleView;
	private IPageSwitcher pageSwitcher;
	String searchKeyword;
	/**
	 * Builds the title bar and prefills it with the intent's search text. It must run before
	 * initRoomList, which positions the list using this bar's getLeft2().
	 */
	public void initTitleBar() {
		searchTitleView = new SearchTitleBar(this,
				ResourceUtil.getString(R.string.input_room_name_id),
				1);
		searchTitleView.setSearchText(getIntent().getStringExtra("searchText"));
		searchTitleView.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
		searchTitleView.setTitleHeight(100);
		searchTitleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onLeftClick(IUIViewBase view) {

			}

			@Override
			public void onRightClick(IUIViewBase view) {
				pageSwitcher.showProfilePage();
			}
		});
		searchTitleView.setSearchViewClickListener(new IUISearchTitleView.onSearchViewClickListener() {
			@Override
			public void onSearchSubmit(IUIEditText searchView) {
				// The text is trimmed, so input made only of spaces counts as empty and is
				// rejected with a hint toast instead of being searched.
				searchKeyword = searchView.getText().toString().trim();
				if (searchKeyword.isEmpty()) {
					Toasts.showToast(
							ActivitySearchRoom.this,
							ResourceUtil.getString(R.string.input_room_name_id));
					return;
				}
				searchController.searchRoom2(searchKeyword,"load");
			}
		});
		root.addChild(searchTitleView);
	}

	/**
	 * The refresh and load-more listeners are empty, so pulling or scrolling to the end starts no
	 * request from here.
	 */
	public void initRoomList() {
		roomListView = new ActivityPullList<ILiveRoomInfoModel>(this);
		roomListView.setSize(-1, -1);
		roomListView.setRefreshEnabled(true);
		roomListView.setRefreshListener(new IUIPullListView.IListViewRefreshListener() {
			@Override
			public void onRefresh() {
			}
		});
		roomListView.setLoadMoreEnabled(true);
		roomListView.setLoadMoreListener(new IUIPullListView.IListViewLoadMoreListener() {
			@Override
			public void onLoadMore() {
			}
		});
		roomListView.setItemListener(new IListViewItemListener() {
			@Override
			public IUIListItem<?> getListItem() {
				final LiveRoomInfoView itemView = new LiveRoomInfoView(ActivitySearchRoom.this);
				itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
					@Override
					public void onClick(IUIViewBase view) {
						// The row index is read from the item view when it is clicked, not when
						// the view is built. A reused view therefore maps to the row it currently
						// shows.
						ILiveRoomInfoModel model = roomListView.getData().get(
								itemView.getPosition());
						int roomId = model.getId();
						String serverName = model.getName();
						int number = model.getNumber();
						pageSwitcher.showPageWithNameFlags(roomId,serverName,number,false,-1,-1);
					}
				});
				return itemView;
			}
			
		});

		root.addChildWithMargins(roomListView, 0, 3,
				searchTitleView.getLeft2());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		root.setClickable(true);
		pageSwitcher = new ActivityPageSwitcher(this);
		initTitleBar();
		initRoomList();
		searchKeyword = getIntent().getStringExtra("searchText");

		searchController = new SearchRoomDialogController();

		searchController.setCompleteListener(new ISearchRoomDialogController.onSearchCompleteListener() {
			@Override
			public void onRoomsFound(ArrayList<ILiveRoomInfoModel> models) {
				// The soft keyboard is toggled only when rooms were found. The list is still
				// replaced on a null or empty result, which clears the rows from the previous
				// search.
				if(models != null && !models.isEmpty()) {
					UtilsFactory.getInstance().getInputUtils()
					.toggleSoftInput(ActivitySearchRoom.this.getApplicationContext());
				}
				roomListView.setData(models);
			}

			@Override
			public void onRoomsAppended(ArrayList<ILiveRoomInfoModel> models) {
				roomListView.addData(models);
			}

			@Override
			public int getSearchType() {
				// Returns the number of rows already loaded, which the controller can use to tell
				// a fresh search from a follow-up page.
				return roomListView.getData().size();
			}
		});

		searchController.setControlListener(new ISearchRoomDialogController.ISearchRoomDialogControlListener() {
			@Override
			public void onSearchFailed(String msg) {
				Toasts.showToast(getApplicationContext(), msg);
			}

			@Override
			public void onSearchDone() {
				Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.activity_search_jzcg));
			}

			@Override
			public void onSearchEmpty() {
				Toasts.showToast(getApplicationContext(), ResourceUtil.getString(R.string.zzjz));
			}

		});
		// Runs the first search with the intent keyword as is. It skips the trim and empty check
		// that the submit handler applies.
		searchController.searchRoom2(searchKeyword,"load");

	}

}
