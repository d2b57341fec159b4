/*
 * Sends chat-related server requests and turns each response into a typed result for the caller's
 * listener. Each public request method first records its listener, tag and operation kind through
 * beginOperation, then fills RequestParams and calls the inherited load with an endpoint path.
 * When a response arrives, onLoadComplete reads the single operation field to pick the result
 * class, parses the JSON into it and posts it. That field holds only the latest request's kind, so
 * a response is read according to whichever request method ran most recently on this instance.
 */
package com.ralnenix.karaoke.impls.business.chat;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class ChatBusiness extends BaseBusiness implements IChatBusiness {

    public ChatBusiness(Context context) {
        super(context);
    }

    // remembers the pending request so onLoadComplete can build the matching result
    private void beginOperation(Object tag, IBusinessListener<?> listener, ChatOperation operation) {
        // The listener and tag go to the base class before the operation is set, and both happen
        // before any load call.
        super.initBusiness(tag, listener);
        this.operation = operation;
    }

    /**
     * onLoadComplete maps addLeaveWord, getMsg and group to LeaveWordResult, IMInfo to
     * SocketInfoResult, and useingFeedback to a plain BaseBusinessResult.
     */
    private enum ChatOperation {
        addLeaveWord, getMsg, group, IMInfo, useingFeedback,
    }

    /**
     * Null until the first request; if a load completes while it is still null, onLoadComplete
     * posts nothing.
     */
    ChatOperation operation;

    @Override
    public void fetchLeaveWords(int start, int length, IBusinessListener<ILeaveWordResult> callback, Object tag) {
        beginOperation(tag, callback, ChatOperation.getMsg);
        RequestParams params = new RequestParams();
        // Paging values are sent unchanged, so start 20 with length 10 asks the server for the
        // slice after the first 20 messages.
        params.put("start", start);
        params.put("length", length);
        load("/tian/leaveWord/getMsg.action", params);
    }

    @Override
    public void sendLeaveWord(int isPrivate, int receiverId, String content, int notPrivacy, IBusinessListener<ILeaveWordResult> callback, Object tag) {
        beginOperation(tag, callback, ChatOperation.addLeaveWord);
        RequestParams params = new RequestParams();
        params.put("isPrivate", isPrivate);
        params.put("receiverId", receiverId);
        params.put("content", content);
        // notPrivacy is sent under the key "type".
        params.put("type", notPrivacy);
        load("/tian/leaveWord/addLeaveWord.action", params);
    }

    @Override
    public void fetchImInfo(IBusinessListener<IIMInfoResult> callback, Object tag) {
        beginOperation(tag, callback, ChatOperation.IMInfo);
        // No parameters are sent for this request.
        load("/tian/leaveWord/getSocketInfo.action", new RequestParams());
    }

    @Override
    public void addUserShield(String content, int type, IBusinessListener<IBaseBusinessResult> callback, Object tag) {
        // The reply is parsed as a plain BaseBusinessResult, so the callback gets only the base
        // fields.
        beginOperation(tag, callback, ChatOperation.useingFeedback);
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("type", type);
        load("/tian/help/useingFeedback.action", params);
    }


    @Override
    public void replyLeaveWord(int discussGroupId, int receiverId, String content, int notPrivacy, IBusinessListener<ILeaveWordResult> callback, Object tag) {
        beginOperation(tag, callback, ChatOperation.group);
        RequestParams params = new RequestParams();
        // discussGroupId travels under the key "isPrivate", using the same four keys as
        // sendLeaveWord but posted to the group endpoint.
        params.put("isPrivate", discussGroupId);
        params.put("receiverId", receiverId);
        params.put("content", content);
        params.put("type", notPrivacy);
        load("/tian/group/sendMessage.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // A result is built only for a known operation; the else branch returns first, so post
        // never gets null.
        BaseBusinessResult result = null;
        if (operation == ChatOperation.addLeaveWord) {
            result = new LeaveWordResult();
            result.parseJson(json);
        } else if (operation == ChatOperation.getMsg) {
            result = new LeaveWordResult();
            result.parseJson(json);
        } else if (operation == ChatOperation.group) {
            result = new LeaveWordResult();
            result.parseJson(json);
        } else if (operation == ChatOperation.IMInfo) {
            result = new SocketInfoResult();
            result.parseJson(json);
        } else if (operation == ChatOperation.useingFeedback) {
            result = new BaseBusinessResult();
            result.parseJson(json);
        } else {
            return;
        }
        // The parsed result is handed to the inherited post, which delivers it for the listener
        // set in beginOperation.
        post(result);
    }

}
