package com.ralnenix.karaoke.phone.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.kmusic.SongsController;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongsFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.yy.TabPagerView;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

//本地作品
public class LocalSongsActivity extends BaseActivity {
    ISongsFragmentController songsController;
    IPageSwitcher pageSwitcher;
    private TitleBarView titleBar;
    private TabPagerView songsPager;
    private ArrayList<Fragment> fragments;
    ArrayList<String> titles = new ArrayList<String>();

    @TargetApi(23)
    public void requestStoragePermission() {   //请求存储空间
        if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                != 0) {

            AppHelper.startWelcomeActivity(this);
        }
    }


    public void shareWork(ICommunityUgcModel model, final int receiverId, String content) {
        RequestParams params = new RequestParams();
        params.put("mvImage", model.getImage());
        params.put("mvName", model.getName());
        params.put("userName", model.getUser().getName());
        params.put("", model.getId());
        params.put("mood", model.getContent());
        String mvInfo = params.toString();

        BusinessProvider.getChatBusiness().sendLeaveWord(1, receiverId, mvInfo, 6, new IBusinessListener() {
            public void handleResult(ILeaveWordResult data, Object parentModel) {

                if (data.getResult() == 1) {
                    ChatMessage sendMessage = new ChatMessage();
                    sendMessage.setContent(parentModel.toString());
                    sendMessage.setReceiverId(receiverId);
                    sendMessage.setStatus(1);
                    MessageManager.getInstance().getMessageCallback().onMessageAdded(sendMessage);
                    Toasts.showDefaultToast(LocalSongsActivity.this, ResourceUtil.getString(R.string.share_completed));
                    ChatManager.getInstance().refresh();
                }
            }


            @Override
            public void onLoadComplete(Object data, Object parentModel) {
                handleResult((ILeaveWordResult) data, parentModel);
            }

            @Override
            public void onLoadFailed(IDataSourceError data, Object parentModel) {
                ChatMessage sendMessage = new ChatMessage();
                sendMessage.setContent(parentModel.toString());
                sendMessage.setReceiverId(receiverId);
                sendMessage.setStatus(1);
                MessageManager messageManager = MessageManager.getInstance();
                ChatMessageCallback connection = messageManager.getMessageCallback();
                if (connection != null) {
                    connection.onMessageRemoved(sendMessage);
                }
            }

            @Override
            public void onLoading(Object parentModel) {

            }
        }, content);
    }

    public void initViews() {
        titleBar = new TitleBarView(this);
        titleBar.addTextButton(ResourceUtil.getString(R.string.local_works));
        titleBar.addImageButton(new int[]{});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.work_dc_name));
        titleBar.setId(31);
        root.addChild(titleBar);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                pageSwitcher.showDialogPage();
            }
        });
        songsPager = new TabPagerView(this, getSupportFragmentManager());
        songsPager.setSize(-1, -1);
        songsPager.setVisibility(-1);
        songsPager.setTabColors(22, 22);
        songsPager.setDividerColor(-2236963);
        root.addChildWithMargins(songsPager, 0, 3, titleBar.getLeft2());
        fragments = new ArrayList<Fragment>();
        LocalSongsFragment songsFragment = new LocalSongsFragment();
        fragments.add(songsFragment);
        GeYouSongsFragment geYouSongsFragment = new GeYouSongsFragment();
        fragments.add(geYouSongsFragment);
        songsPager.setTabs(fragments,titles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 580 && resultCode == RESULT_OK && data != null) {
                final int receiverid = data.getIntExtra("receiverid", 0);
                final String userName = data.getStringExtra("userName");
                final String userImage = data.getStringExtra("userImage");
                CommunityUgcModel read = (CommunityUgcModel) data.getParcelableExtra("sModel");
                RequestParams params = new RequestParams();
                params.put("mvImage", read.getImage());
                params.put("mvName", read.getName());
                params.put("userName", read.getUser().getName());
                params.put("", read.getId());
                params.put("mood", read.getContent());
                String content = params.toString();
                String json  = ChatHelper.sendPrivateText(receiverid, userName, userImage, content);

                shareWork(read,receiverid,json);
                }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.applyWindowStyle(getWindow());
        ActivityRegistry.addActivity(this);

        pageSwitcher = new ActivityPageSwitcher(this);
        titles.add(ResourceUtil.getString(R.string.ugc_setting_myWork_name));
        titles.add(ResourceUtil.getString(R.string.friends_of_songs));
        initViews();

        songsController = new SongsController();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestStoragePermission();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.removeActivity(this);
    }

}
