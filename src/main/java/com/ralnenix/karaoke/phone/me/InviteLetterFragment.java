package com.ralnenix.karaoke.phone.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.controller.InviteLetterController;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.controller.IInviteLetterController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.MyGroupsActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteLetterFragment extends BaseFragment {

	private InviteLetterController controller;
	private TitleBarView titleView;
	private RecyclerViewWithData listView;
	private Context context;
	private ArrayList<ICommunityUserModel> users;
	private String argsJson;
	private String mvName;
	UIRelativeLayout searchBar;
	String fromSource;
	UIRelativeLayout attentionHeader;
	UIRelativeLayout myGroupEntry;
	int pageType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		argsJson = getArguments().getString("");
		fromSource = getArguments().getString("from");
		if(getArguments().getInt("pageType")!=0){
			pageType = getArguments().getInt("pageType");
		}
		try {
			JSONObject object = new JSONObject(argsJson);
			Logger.info("InviteLetterFragment",argsJson+"");
			mvName = object.getString("mvName");
			Logger.info("InviteLetterFragment",mvName+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initViews();
		initController();
		bindListeners();
	}

	private void bindListeners() {
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onRightClick(IUIViewBase baseView) {

			}

			@Override
			public void onLeftClick(IUIViewBase baseView) {
				goBack();
			}
		});
		controller.setListener(new IInviteLetterController.IInviteLetterListener() {

			@Override
			public void showLoading() {
			}

			@Override
			public void showFans(IUserGetFansResult result,int type) {
				ArrayList<ICommunityUserModel> users = result.getFans();
				if(type==0){
					InviteLetterFragment.this.users = new ArrayList<ICommunityUserModel>();
					if(users !=null){
						InviteLetterFragment.this.users = users;
						listView.setItems(users);
					}
				}else{
					InviteLetterFragment.this.users.addAll(users);
					listView.addItems(users);
				}
			}

			@Override
			public void showError(String var1) {

			}

			@Override
			public void onFinish() {
			}

			@Override
			public void showToast(String text) {

			}

			@Override
			public void showSendFailed(String text) {
				Toasts.showToast(getActivity(), "" + text);
			}

			@Override
			public void hideLoading() {

			}

			@Override
			public void onRefresh() {
				if(pageType==1){
					Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.send_success),titleView.getTitleHeight()+ 24);
					finishActivity();
				}
			}

			@Override
			public IMessageManager getMessageManager() {
				return MessageManager.getInstance();
			}
		});

		//刷新
		listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		LoadingViews.setupRefresh(listView);
		listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
			@Override
			public void onRefresh() {
				controller.init();
			}

			@Override
			public void onLoadMore() {
				controller.loadFans(users.size(),"loadmore");
			}
		});
		listView.setItemClickListener(new IListViewOnItemClickListener() {
			@Override
			public void onItemClick(final int position) {
				String dialog = String.format(ResourceUtil.getString(R.string.sure_send_ta), mvName);
				if(pageType==1){
					dialog = ResourceUtil.getString(R.string.sure_send_tota);
				}
				DialogHelper.showConfirm(getActivity(), dialog, new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onLeftClicked(IUIViewBase dialog) {

					}

					@Override
					public void onRightClicked(IUIViewBase dialog) {
						//加入消息中心

						String text = ChatHelper.sendPrivateText(users.get(position).getId(), users.get(position).getName(), users.get(position).getImage(), argsJson);
						BusinessProvider.getChatBusiness().sendLeaveWord(1, users.get(position).getId(), argsJson, 6, new IBusinessListener<ILeaveWordResult>() {
							private void handleSendResult(ILeaveWordResult result, Object extra) {
								final ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
								if(connection != null) {
									ChatMessage msg = new ChatMessage();
									msg.setContent(extra.toString());
									msg.setUserId(users.get(position).getId());
									msg.setMessageType(1);
									MessageManager.getInstance().getMessageCallback().onMessageAdded(msg);
								}
								if(pageType==1){
									Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.send_success),titleView.getTitleHeight()+ 24);
									finishActivity();
								}
								if (!result.getText().isEmpty()) {
									Toasts.showToast(getActivity(),result.getText(),titleView.getTitleHeight()+ 24);
								} else {
									Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.send_success),titleView.getTitleHeight()+ 24);
								}
								finishActivity();
							}

							@Override
							public void onLoadComplete(ILeaveWordResult leaveWordResult, Object extra) {
								handleSendResult(leaveWordResult, extra);
							}

							@Override
							public void onLoading(Object extra) {

							}

							@Override
							public void onLoadFailed(IDataSourceError error, Object extra) {
								final ChatMessageCallback connection = MessageManager.getInstance().getMessageCallback();
								if(connection != null) {
									ChatMessage msg = new ChatMessage();
									msg.setContent(extra.toString());
									msg.setUserId(users.get(position).getId());
									msg.setMessageType(1);
									ChatMessageCallback ms = MessageManager.getInstance().getMessageCallback();
									if (ms != null) {
										ms.onMessageRemoved(msg);
									}
								}
								Toasts.showToast(getActivity(),ResourceUtil.getString(R.string.send_private_message_fail));
								finishActivity();
							}
						}, text);
					}
				}, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
			}
		});
	}

	private void initViews() {
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
		titleView.setViewId(66 );
		titleView.addImageButton(new int[] {  });
		titleView.setViewId(88);
		if("".equals(fromSource)){
			titleView.setTitle(ResourceUtil.getString(R.string.share_send_to));
		}else{
			titleView.setTitle(ResourceUtil.getString(R.string.addBlackActivity_title));
		}
		rootView.addChild(titleView);

		//添加搜索框
		searchBar = new UIRelativeLayout(getActivity());
		searchBar.setViewId(321);
		searchBar.setSize(-1, 128);
		searchBar.setBackgroundColor(0xffffffff);
		rootView.addChildWithMargins(searchBar, -1,
				3, titleView.getLeft2());

		UITextView uiTextView = new UITextView(getActivity());
		uiTextView.setViewId(369);
		uiTextView.setSize(40, 40);
		uiTextView.setGravity(32);
		uiTextView.setBackgroundResource(R.drawable.k40_message_search_icon);
		uiTextView.setMarginLeft(15);
		uiTextView.setMarginLeft(9);
		searchBar.addChild(uiTextView);

		UITextView textView = new UITextView(getActivity());
		textView.setViewId(368);
		textView.setSize(-2, -1);
		textView.setGravity(14);
		textView.setTextSize(17);
		textView.setMarginLeft(15);
		textView.setPosition(1, uiTextView.getLeft2());
		textView.setText(ResourceUtil.getString(R.string.search_contants));
		TextStyler.applyStyle(textView, 20);
		searchBar.addChild(textView);
		searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase baseView) {
				final ISearchDialog searchDialog = new SearchUserDialog(
						getActivity(),
						ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss),
						SearchUserDialog.SearchTarget.天籁私聊选择好友);
				searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
					@Override
					public Activity getOwnerActivity() {
						return getActivity();
					}

					@Override
					public void onSearchCancel() {
					}

					@Override
					public void onSearchClick() {
						searchDialog.dismiss();
					}
				});

				SearchUserDialog searchUser = (SearchUserDialog)searchDialog;
				searchUser.setFriendSelectListener(new SearchUserDialog.OnFriendSelectListener() {
					@Override
					public void onFriendSelected(final int userId, final String name, final String image, ICommunityUserModel userModel) {
						//天籁私聊 送人
						DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
							@Override
							public void onLeftClicked(IUIViewBase dialog) {
							}

							@Override
							public void onRightClicked(IUIViewBase dialog) {
								String text = ChatHelper.sendPrivateText(userId, name, image, argsJson);
								controller.sendLetter(argsJson, userId, text);
								searchUser.dismiss();
							}
						}, new String[] { "", "" });
					}
				});
				searchDialog.show();
				UtilsFactory.getInstance().getInputUtils().toggleSoftInput(context);
			}
		});

		DividerView dividerView1 = new DividerView(getActivity());
		dividerView1.setSize(-1, 1);
		dividerView1.setViewId(11);
		dividerView1.setBackgroundColor(Color.rgb(221, 221, 221));
		rootView.addChildWithMargins(dividerView1, -1, 3, searchBar.getLeft2());

		if("".equals(fromSource)){
			myGroupEntry = new UIRelativeLayout(getActivity());
			myGroupEntry.setViewId(121122);
			myGroupEntry.setSize(-1, 126);
			myGroupEntry.setBackgroundColor(Color.WHITE);
			rootView.addChildWithMargins(myGroupEntry, -1, 3, dividerView1.getLeft2());
			myGroupEntry.setOnClickListener(new IUIViewBase.OnClickListener() {

				@Override
				public void onClick(IUIViewBase baseView) {
					Intent i = new Intent(getActivity(), MyGroupsActivity.class);
					i.putExtra("isShare", true);
					i.putExtra("", argsJson);
					startActivityForResult(i, 580);
				}

			});

			UITextView myGroupTxt = new UITextView(getActivity());
			myGroupTxt.setLayout(32, 0, -2, -2);
			myGroupTxt.setText(getActivity().getResources().getString(R.string.message_my_group));
			TextStyler.applyStyle(myGroupTxt, 2);
			myGroupEntry.addChild(myGroupTxt, 15);

			UIImageView see = new UIImageView(getActivity());
			see.setSize(72, 72);
			see.setScaleType(ImageView.ScaleType.FIT_XY);
			see.setImageResource(R.drawable.k40_ljzc_yjt);
			myGroupEntry.addChildAtOffset(see, 11, 15);

			attentionHeader = new UIRelativeLayout(getActivity());
			attentionHeader.setViewId(121123);
			attentionHeader.setSize(-1, 64);
			attentionHeader.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg));
			rootView.addChildWithMargins(attentionHeader, -1, 3, myGroupEntry.getLeft2());
			UITextView myAttention = new UITextView(getActivity());
			myAttention.setLayout(32, 0, -2, -2);
			myAttention.setText(getActivity().getResources().getString(R.string.my_attention));
			TextStyler.applyStyle(myAttention, 14);
			attentionHeader.addChild(myAttention, 15);
		}

		listView = new RecyclerViewWithData<ICommunityUserModel>(getActivity());
		listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		listView.setSize(-1, -1);
		listView.setItemListener(new IListViewItemListener<ICommunityUserModel>() {
			@Override
			public IUIListItem<ICommunityUserModel> getListItem() {
				return new UserListItem(getActivity(), 0);
			}
		});
		listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_data)));
		listView.clear();

		if("".equals(fromSource)){
			if (attentionHeader != null) {
				rootView.addChildWithMargins(listView, -1, 3, attentionHeader.getLeft2());
			}
		}else{
			rootView.addChildWithMargins(listView, -1, 3, dividerView1.getLeft2());
		}
	}

	private void initController() {
		controller = new InviteLetterController();
		controller.init();
	}
}
