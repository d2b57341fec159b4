package com.ralnenix.karaoke.phone.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.ListOtherFriendController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ListOtherFriendItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.me.IListOtherFriendController;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.mainpage.InviteWeiboEditActivity;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 显示第三方好友列表 */
public class ListOtherFriendActivity extends BaseActivity {

	private TitleBarView titleView;
	private RecyclerViewWithData<IOtherFriendModel> listView;
	private ListOtherFriendController controller;
	private String titleUrl = "";
	private String shareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initController();
		bindListeners();
		loadFriends(SinaWeibo.NAME);
	}

	private void initController() {
		controller = new ListOtherFriendController();
	}

	private void bindListeners() {
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onRightClick(IUIViewBase baseView) {
				Intent intent = new Intent(ListOtherFriendActivity.this, InviteWeiboEditActivity.class);
				intent.putExtra("titleurl", titleUrl);
				intent.putExtra("type", 2);
				intent.putExtra("", shareContent);
				intent.putExtra("platname", SinaWeibo.NAME);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onLeftClick(IUIViewBase baseView) {
				finish();
			}
		});
		controller.setListener(new IListOtherFriendController.ListOtherFriendListener() {
			@Override
			public void onFriendsLoaded(ArrayList<IOtherFriendModel> thirdPartyFriendModels) {
				if(thirdPartyFriendModels !=null&&thirdPartyFriendModels.size()!=0){
				listView.setItems(thirdPartyFriendModels);
				listView.scrollToIndex(0);
				}
				else{
					listView.completeLoadMore();
					listView.showLoading();
				}
			}
		});
	}

	private void initViews() {
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.setTitle("");
		titleView.setViewId(231);
		titleView.setSize(-1, -2);
		titleView.addRightTextButton(ResourceUtil.getString(R.string.system_item_yq));
		titleView.setTitle(ResourceUtil.getString(R.string.xlwb_friends));
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
		root.addChild(titleView);

		listView = new RecyclerViewWithData<IOtherFriendModel>(this);
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
		listView.clear();
		listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.no_find_people_condition), true));

		listView.setItemListener(new IListViewItemListener<IOtherFriendModel>() {
			@Override
			public IUIListItem<IOtherFriendModel> getListItem() {
				return new ListOtherFriendItem(ListOtherFriendActivity.this);
			}
		});

		listView.setSize(-1, -1);
		root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());


	}

	public int getTitleHeight() {
		return titleView.getTitleHeight();
	}

	public void loadFriends(final String platformName) {
		ShareHelper.listFriends(platformName, new PlatformActionListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				if (action != 2) {
					return;
				}
				ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) res.get("users");
				JSONArray array = new JSONArray();
				for (HashMap<String, Object> user : users) {
					JSONObject object = new JSONObject();
					try {
						object.put("nick_name", URLEncoder.encode(String.valueOf(user.get("name")), "utf-8"));
						object.put("", String.valueOf(user.get("")));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					array.put(object);
				}
				int type = 0;
				if (SinaWeibo.NAME.equals(platformName)) {
					type = 2;
				} else {
					type = 3;
				}
				controller.loadThirdPartyFriends(type, array.toString());
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				showFetchFailed();
			}

			@Override
			public void onCancel(Platform platform, int action) {

			}
		});
	}

	public void showFetchFailed() {
		listView.hideLoading();
		Toast.makeText(this, ResourceUtil.getString(R.string.get_third_partyfriends_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", data.getStringExtra("result"));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


}
