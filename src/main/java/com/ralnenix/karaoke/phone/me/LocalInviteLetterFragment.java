package com.ralnenix.karaoke.phone.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.controller.InviteLetterController;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.controller.IInviteLetterController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IAttentionOrFansController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.me.chat.MyGroupsActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送内部邀请
 */
public class LocalInviteLetterFragment extends BaseFragment {
    AttentionFansController attentionController;
    IUIEmptyView noAttentionEmptyView;
    IUIEmptyView errorEmptyView;
    RecyclerViewWithData<ICommunityUserModel> listView;
    TitleBarView titleBar;
    UIRelativeLayout searchBar;
    UIRelativeLayout attentionHeader;
    UIRelativeLayout groupEntry;
    MenuListDialog rankDialog;
    String[] rankOptions = {ResourceUtil.getString(R.string.rank_by_time_up),
            ResourceUtil.getString(R.string.rank_by_time_down),
            ResourceUtil.getString(R.string.rank_by_grade)};
    int sortMode = 1;
    private InviteLetterController inviteController;
    private String shareData;
    private String mvName;
    private Context context;
    String from;
    InviteResultListener resultListener;

    private void initViews() {//初始化界面

        rootView.setVisibility(-1);

        titleBar = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        if ("".equals(from)) {
            titleBar.addTextButton(ResourceUtil.getString(R.string.share_send_to));
        } else {
            titleBar.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        }
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.rank_name));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setId(131);

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                attentionController.back();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                //弹出排序方式对话框
                if (rankDialog == null) {
                    rankDialog = new MenuListDialog(getActivity());
                }
                if (sortMode == 1) {
                    rankDialog.setSelectedIndex(0);
                } else if (sortMode == 2) {
                    rankDialog.setSelectedIndex(1);
                } else if (sortMode == 3) {
                    rankDialog.setSelectedIndex(2);
                }
                rankDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        rankDialog.dismiss();
                    }
                });
                rankDialog.setItems(rankOptions);
                rankDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            attentionController.sortByTimeUp();
                            sortMode = 1;
                        } else if (index == 1) {
                            attentionController.sortByTimeDown();
                            sortMode = 2;
                        } else if (index == 2) {
                            attentionController.sortByGrade();
                            sortMode = 3;
                        }
                        rankDialog.dismiss();
                    }
                });
                rankDialog.show();
            }
        });
        rootView.addChild(titleBar);

        //搜索框
        searchBar = new UIRelativeLayout(context);
        searchBar.setId(321);
        searchBar.setSize(-1, 128);
        searchBar.setVisibility(-1);
        rootView.addChildWithMargins(searchBar, -1, 3, titleBar.getLeft2());

        UITextView iv = new UITextView(getActivity());
        iv.setId(369);
        iv.setSize(40, 40);
        iv.setMarginLeft(32);
        iv.setBackgroundResource(R.drawable.k40_message_search_icon);
        iv.addRule(15);
        iv.addRule(9);
        searchBar.addChild(iv);

        UITextView tv = new UITextView(getActivity());
        tv.setId(368);
        tv.setSize(-2, -1);
        tv.setMarginLeft(14);
        tv.setElevation(17);
        tv.addRule(15);
        tv.setPosition(1, iv.getLeft2());
        tv.setText(ResourceUtil.getString(R.string.search_contants));
        TextStyler.applyStyle(tv, 20);
        searchBar.addChild(tv);
        searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
                                         @Override
                                         public void onClick(IUIViewBase view) {
                                             final ISearchDialog searchDialog = new SearchUserDialog(getActivity(),
                                                     ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss), SearchUserDialog.SearchTarget.天籁私聊选择好友);
                                             searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                                                 @Override
                                                 public Activity getOwnerActivity() {
                                                     return LocalInviteLetterFragment.this.getActivity();
                                                 }

                                                 @Override
                                                 public void onSearchCancel() {
                                                     searchDialog.dismiss();
                                                 }

                                                 @Override
                                                 public void onSearchClick() {

                                                 }
                                             });
                                             final SearchUserDialog searchUserDialog = (SearchUserDialog) searchDialog;
                                             searchUserDialog.setFriendSelectListener(new SearchUserDialog.OnFriendSelectListener() {
                                                 @Override
                                                 public void onFriendSelected(final int userId, final String name, final String image, final ICommunityUserModel friendModel) {
                                                     DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                                         @Override
                                                         public void onLeftClicked(IUIViewBase dialog) {
                                                         }

                                                         @Override
                                                         public void onRightClicked(IUIViewBase dialog) {
                                                             String json = ChatHelper.sendPrivateText(userId, name, image, shareData);
                                                             inviteController.sendLetter(shareData, userId, json);
                                                             searchUserDialog.dismiss();
                                                         }
                                                     }, new String[]{getString(R.string.cancel), getString(R.string.confirm)});
                                                 }
                                             });
                                             searchDialog.show();
                                             UtilsFactory.getInstance().getInputUtils().toggleSoftInput(
                                                     context);
                                         }
                                     }
        );

        DividerView line = new DividerView(getActivity());
        line.setSize(-1, 1);
        line.setId(11);
        line.setVisibility(Color.rgb(221, 221, 221));
        rootView.addChildWithMargins(line, -1, 3, searchBar.getLeft2());

        if ("".equals(from)) {
            groupEntry = new UIRelativeLayout(context);
            groupEntry.setId(121122);
            groupEntry.setSize(-1, 126);
            groupEntry.setVisibility(-1);
            rootView.addChildWithMargins(groupEntry, -1, 3, line.getLeft2());
            groupEntry.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    Intent intent = new Intent(getActivity(), MyGroupsActivity.class);
                    intent.putExtra("isShare", true);
                    intent.putExtra("", shareData);
                    startActivityForResult(intent, 580);
                }
            });

            UITextView tvIcon = new UITextView(context);
            tvIcon.setPadding(32, 0, -2, -2);
            tvIcon.setText(context.getResources().
                    getString(R.string.message_my_group));
            TextStyler.applyStyle(tvIcon, 2);
            groupEntry.addChildAtRule(tvIcon, 15);

            UIImageView imgIcon = new UIImageView(context);
            imgIcon.setSize(72, 72);
            imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            imgIcon.setImageResource(R.drawable.k40_ljzc_yjt);
            groupEntry.addChildAtOffset(imgIcon, 11, 15);

            attentionHeader = new UIRelativeLayout(context);
            attentionHeader.setId(121123);
            attentionHeader.setSize(-1, 64);
            attentionHeader.setVisibility(context.getResources().getColor(R.color.app_bg));
            rootView.addChildWithMargins(attentionHeader, -1, 3, groupEntry.getLeft2());

            UITextView tvHot = new UITextView(context);
            tvHot.setPadding(32, 0, -2, -2);
            tvHot.setText(context.getResources().
                    getString(R.string.my_attention));
            TextStyler.applyStyle(tvHot, 14);
            attentionHeader.addChildAtRule(tvHot, 15);
        }
        listView = new RecyclerViewWithData<>(context);
        listView.setSize(-1, -2);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        errorEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), true);
        noAttentionEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_you_no_attention_other), false);
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                attentionController.loadData();
            }
        });
        //加载动画
        listView.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));
        listView.clear();
    }

    private void initListeners() {//初始化监听器
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                attentionController.refresh(sortMode);
            }

            @Override
            public void onLoadMore() {
                attentionController.loadMore(listView.getData().size(), sortMode);
            }
        });
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                final IUIListItem item = new UserListItem(context, 0);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.sure_send_tota), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                                String json = ChatHelper.sendPrivateText(((ICommunityUserModel) item.getModel()).getId(),
                                        ((ICommunityUserModel) item.getModel()).getName(),
                                        ((ICommunityUserModel) item.getModel()).getImage(), shareData);
                                inviteController.sendLetter(shareData, ((ICommunityUserModel) item.getModel()).getId(), json);
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                    }
                });
                return item;
            }
        });
        attentionController = new AttentionFansController();
        attentionController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {

            @Override
            public int getUserId() {
                return KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }
        });
        attentionController.setControllerListener(new AttentionFansController.ControllerListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSendGift(ISendGiftResult data, ICommunityUserModel parentModel) {

            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> data, Object state) {
                if (!state.equals("load") && !state.equals("refresh")) {
                    listView.addItems(data);
                } else {
                    if (data.size() == 0) {
                        listView.setEmptyView(noAttentionEmptyView);
                        listView.completeLoadMore();
                        listView.showLoading();
                    }
                    listView.setItems(data);
                }

            }

            @Override
            public void onError(String result) {
                Toasts.showToast(getActivity(), result, titleBar.getTitleHeight() + 24);
                listView.completeLoadMore();
                listView.setEmptyView(errorEmptyView);
                listView.showLoading();
            }

            @Override
            public void onMessage(String msg) {

            }
        });

        if ("".equals(from)) {
            if (attentionHeader != null) {
                rootView.addChildWithMargins(listView, -1, 3, attentionHeader.getLeft2());
            }
        } else {
            rootView.addChildWithMargins(listView, -1, 3, searchBar.getLeft2());
        }
        attentionController.loadData();
        inviteController = new InviteLetterController();
        inviteController.setListener(new IInviteLetterController.IInviteLetterListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showFans(IUserGetFansResult result, int index) {

            }

            @Override
            public void showSendFailed(String result) {
                Toasts.showToast(getActivity(), "" + result, titleBar.getTitleHeight() + 24);
                hideLoading();
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showError(String data) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void showToast(String msg) {
                resultListener.onFailure();
                KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInput(getActivity());
            }

            @Override
            public void onRefresh() {
                resultListener.onSuccess();
                KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInput(getActivity());
                getActivity().finish();
            }

            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }
        });
        inviteController.init();
    }

    public void setResultListener(InviteResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 580 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        shareData = getArguments().getString("");
        from = getArguments().getString("from");
        try {
            JSONObject shareObject = new JSONObject(shareData);
            Logger.i("InviteLetterFragment", "" + shareData);
            mvName = shareObject.getString("mvName");
            Logger.i("InviteLetterFragment", "" + mvName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
        initListeners();
    }

    public interface InviteResultListener {
        void onSuccess();

        void onFailure();
    }
}
