package com.ralnenix.karaoke.phone.karaoke;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.util.Toasts;

public class KaraokeLocalPlayActivity extends BaseFragmentActivity {
    KaraokeLocalPlayFragment fragment;

    @Override
    protected BaseFragment createRootFragment() {
        fragment = new KaraokeLocalPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", getIntent().getExtras().getInt("index"));
        bundle.putInt("pageType", getIntent().getExtras().getInt("pageType"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 580:
                if (resultCode == RESULT_OK && data != null) {
                    int userId = data.getIntExtra("receiverid", 0);
                    String userName = data.getStringExtra("userName");
                    String userImage = data.getStringExtra("userImage");
                    CommunityUgcModel communityUgcModel = data.getParcelableExtra("sModel");
                    RequestParams params = new RequestParams();
                    params.put("mvImage", communityUgcModel.getImage());
                    params.put("mvName", communityUgcModel.getName());
                    params.put("userName", communityUgcModel.getUser().getName());
                    params.put("", communityUgcModel.getId());
                    params.put("mood", communityUgcModel.getContent());
                    String privateMessageText = ChatHelper.sendPrivateText(userId, userName, userImage, params.toString());
                    shareToChat(communityUgcModel, userId, privateMessageText);
                    break;
                }
        }
    }

    public void shareToChat(final ICommunityUgcModel model, final int userId, final String sendText) {
        RequestParams params = new RequestParams();
        params.put("mvImage", model.getImage());
        params.put("mvName", model.getName());
        params.put("userName", model.getUser().getName());
        params.put("", model.getId());
        params.put("mood", model.getContent());
        final String jsonText = params.toString();

        BusinessProvider.getChatBusiness().sendLeaveWord(1, userId, jsonText, 6, new IBusinessListener() {
            @Override
            public void onLoadComplete(Object result, Object object) {
                ILeaveWordResult leaveWordResult = (ILeaveWordResult) result;
                if (leaveWordResult.getResult() == 1) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(object.toString());
                    chatMessage.setReceiverId(userId);
                    chatMessage.setMessageType(1);
                    MessageManager.getInstance().getMessageCallback().onMessageAdded(chatMessage);
                    Toasts.showDefaultToast(KaraokeLocalPlayActivity.this, ResourceUtil.getString(R.string.share_completed));
                    ChatManager.getInstance().refresh();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object object) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(object.toString());
                chatMessage.setReceiverId(userId);
                chatMessage.setMessageType(1);
                ChatMessageCallback callback = MessageManager.getInstance().getMessageCallback();
                if (callback != null) {
                    callback.onMessageRemoved(chatMessage);
                }
            }

            @Override
            public void onLoading(Object object) {

            }
        }, sendText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.applyWindowFlags(getWindow());
    }
}
