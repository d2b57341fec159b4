package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.SearchFriendDialog2;
import com.ralnenix.karaoke.impls.controller.me.InviteWeiboEditController;
import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.UIInviteShareUgcFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 邀请好友界面
 */
public class InviteUgcFriendActivity extends BaseActivity {

    private Context context;
    private int shareType;
    private String platformName, shareText;
    boolean sendPending;

    private ArrayList<String> selectedNames = new ArrayList<>();// 选中好友名字集合
    private ArrayList<String> preselectedNames;

    // 搜索控件
    private UIRelativeLayout searchBox;
    private UITextView searchHint;
    private IUIViewBase searchPanel;
    private String preText;
    private UIRelativeLayout searchContainer;
    EditTextView inputView;

    // UI 控件
    private RecyclerViewWithData<WeiboModel> friendList;
    private TitleBarView titleView;

    private int friendCount;

    // 微博列表好友辅助
    private ArrayList<WeiboModel> weiboFriends = new ArrayList<WeiboModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        shareText = intent.getStringExtra("shareText");
        preText = intent.getStringExtra("pretext");
        platformName = intent.getStringExtra("platname");
        shareType = intent.getIntExtra("type", -1);

        fetchFriends();

        setupViews();
        setupListeners();
    }

    private void setupListeners() {
        friendList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String key = weiboFriends.get(position).getName();
                if (!selectedNames.contains(key)) {
                    selectedNames.add(key);
                } else {
                    selectedNames.remove(key);
                }
                friendList.completeRefresh();
            }
        });

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                sendInvite(selectedNames);
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                float len = AppHelper.getTextWidth(editable.toString());
                if (len > 120){
                    Toasts.showDefaultToast(InviteUgcFriendActivity.this, getString(R.string.ty_ycczsxz));
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,str.length() - 1);
                    editable.delete(newStr.length(),editable.length());
                    inputView.setText(editable);
                    //新字符串的长度
                    inputView.setSelection(editable.length());
                }
            }
        });
    }

    private String buildShareText(ArrayList<String> nameList) {
        String content = shareText;
        if (nameList != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < nameList.size(); i++) {
                buffer.append("@").append(nameList.get(i));
            }

            switch (shareType) {
                case 0:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
                case 1:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
                case 2:
                    // 好友名字后接输入框中的文字
                    content =buffer.toString() + inputView.getText();
                    break;
                case 3:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
                case 4:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
                case 5:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
                case 6:
                    if (preText != null && preText.length() > 0) {
                        content = preText;
                    } else {
                        content = buffer.toString();
                    }
                    break;
            }
        }
        return content;
    }

    private void setupViews() {
        root.setBackgroundColor(0xFFFFFFFF);

        // titleBar
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(233);
        titleView.setSize(-1, -2);
        if (platformName.equals(SinaWeibo.NAME)) {
            titleView.addTextButton("@" + ResourceUtil.getString(R.string.share_invite_sina_title));
        } else {
            titleView.addTextButton("@" + ResourceUtil.getString(R.string.share_invite_tx_title));
        }
        titleView.addImageButton(new int[]{});
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        root.addChild(titleView);

        searchPanel = createSearchBar();
        searchPanel.setViewId(123);
        root.addChildWithMargins(searchPanel, -1, 3, titleView.getLeft2());

        // sep
        DividerView vsep = new DividerView(this);
        vsep.setSize(-1, 1);
        vsep.setBackgroundColor(0xffdddddd);
        vsep.setViewId(1990);
        root.addChildWithMargins(vsep, -1, 3, searchPanel.getLeft2());

        // main lv
        friendList = new RecyclerViewWithData<>(this);
        friendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        friendList.setSize(-1, -1);
        friendList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem getListItem() {
                if (preselectedNames != null) {
                    selectedNames = preselectedNames;
                }
                UIInviteShareUgcFriendItem item = new UIInviteShareUgcFriendItem(context, selectedNames);
                return item;
            }
        });
        friendList.setPageSize(5);
        friendList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.share_invite_zzjz)));
        friendList.clear();
        root.addChildWithMargins(friendList, -1, 3, vsep.getLeft2());

        inputView = new EditTextView(getBaseContext());
        inputView.setPadding(36, 48, -1, -2);
        inputView.setBackgroundColor(0x00000000);
        inputView.setVisibility(8);
        root.addChild(inputView);
    }


    private void fetchFriends() {
        requestFriends(friendCount, platformName);
    }


    /**
     * 创建搜索框
     */
    public IUIViewBase createSearchBar() {
        searchContainer = new UIRelativeLayout(this);
        searchContainer.setBackgroundColor(getResources().getColor(R.color.color_FBF9FE));
        searchContainer.setSize(-1, 128);


        searchBox = new UIRelativeLayout(this);
        searchBox.setPadding(36, 21, -1, 86);
        searchBox.setRightMargin(36);
        searchBox.setBottomMargin(21);
        searchBox.setBackground(ResourceUtil.createShapeDrawable(this,
                this.getResources().getColor(R.color.family_search_bg), 0, 0, 20));
        searchBox.setViewId(200);
        searchBox.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                SearchFriendDialog2 dialog = new SearchFriendDialog2(
                        InviteUgcFriendActivity.this,
                        ResourceUtil.getString(R.string.search_all_friends),
                        friendCount, weiboFriends, selectedNames);
                dialog.setDismissListener(new SearchFriendDialog2.DismissListener() {
                    @Override
                    public void onDismiss2() {
                        friendList.completeRefresh();
                    }
                });
                dialog.show();
                UtilsFactory.getInstance().getInputUtils()
                        .toggleSoftInput(getApplicationContext());
            }
        });

        searchHint = new UITextView(this);
        searchHint.setPadding(10, 0, -2, -2);
        searchHint.setText(ResourceUtil.getString(R.string.share_search_hint));
        TextStyler.applyStyle(searchHint, 3);
        searchHint.setViewId(300);
        searchBox.addChildAtRule(searchHint, 13);

        final UIImageView btnHint = new UIImageView(this);
        btnHint.setSize(48, 48);
        btnHint.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        searchBox.addChildWithMargins(btnHint,
                15, 0, searchHint.getLeft2());
        searchContainer.addChildAtRule(searchBox, 15);

        return searchContainer;
    }

    /**
     * 请求好友列表
     */
    public void requestFriends(int friendCount, final String platName) {
        ShareHelper.listFriends(platName, new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                if (i == 2) {
                    String name = SinaWeibo.NAME.equals(platName) ? "users" : "info";
                    ArrayList<HashMap<String, Object>> friends = (ArrayList<HashMap<String, Object>>) hashMap.get(name);
                    weiboFriends.clear();

                    for (HashMap<String, Object> map : friends) {
                        String token, avatar, nick;
                        WeiboModel weiboModel = null;
                        if (platName.equals(SinaWeibo.NAME)) {
                            token = String.valueOf(map.get(""));
                            avatar = String.valueOf(map.get("profile_image_url"));
                            nick = String.valueOf(map.get("name"));
                            weiboModel = new WeiboModel(token, avatar, nick);
                            weiboFriends.add(weiboModel);
                        } else {
                            token = String.valueOf(map.get("openid"));
                            String headValue = String.valueOf(map.get("head"));
                            avatar = ShareHelper.toAvatarUrl(headValue);
                            nick = String.valueOf(map.get("nick"));
                            weiboModel = new WeiboModel(token, avatar, nick);
                            weiboFriends.add(weiboModel);
                        }
                    }
                    showFriends(weiboFriends);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    public void sendInvite(final ArrayList<String> names) {
        final String content = buildShareText(names);
        inputView.setText(content);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                if (!InviteUgcFriendActivity.this.isFinishing()) {
                    if (!sendPending) {
                        InviteWeiboEditController.getInstance().invite(names, content);
                        finish();
                    }
                    sendPending = false;
                }
            }
        }, 100);
    }


    public void showFriends(final ArrayList<WeiboModel> users) {
        Message msg = Message.obtain();
        msg.obj = users;
        msg.what = 0;
        MainThreadDispatcher.postWrappedMessage(msg, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 0) {
                    weiboFriends = (ArrayList<WeiboModel>) message.obj;
                    friendList.setItems(weiboFriends);
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(this, searchContainer.getNativeView());
    }

}
