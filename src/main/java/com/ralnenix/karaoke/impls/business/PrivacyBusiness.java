/*
 * Sends privacy-setting requests for private messages, comments, downloads and gift display, plus
 * a request that clears a notice, each to its own action path. Every entry method first records
 * the listener and extra data through startRequest, then builds its parameters and calls load.
 * onLoadComplete turns the response into a plain BaseBusinessResult and hands it to post.
 */
package com.ralnenix.karaoke.impls.business;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.user.UserBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyBusiness;
import com.ralnenix.karaoke.interfaces.json.IJson;

//隐私设置
public class PrivacyBusiness extends UserBusiness implements IPrivacyBusiness {

    public PrivacyBusiness(Context context) {
        super(context);
    }

    /**
     * startRequest sets this on every call and onLoadComplete reads it to decide how to parse, so
     * it holds only the latest request's tag.
     */
    PrivacyAction operation;

    /**
     * Passes extra and listener to initBusiness and tags the operation. Every request method calls
     * it before building parameters and calling load.
     */
    private void startRequest(Object extra, IBusinessListener<?> listener, PrivacyAction type) {
        super.initBusiness(extra, listener);
        this.operation = type;
    }

    //私信设置
    @Override
    public void setLetterSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data) {
        // The caller's value is sent unchanged under the key "range". The comment, download and
        // gift-display settings follow the same pattern with a different path.
        this.startRequest(data, listener, PrivacyAction.privacy);
        RequestParams par = new RequestParams();
        par.put("range", some);
        this.load("/tian/set/letterSeting.action", par);
    }

    //评论设置
    @Override
    public void setCommentSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data) {
        this.startRequest(data, listener, PrivacyAction.privacy);
        RequestParams par = new RequestParams();
        par.put("range", some);
        this.load("/tian/set/commentSeting.action", par);
    }

    //下载设置
    @Override
    public void setDownloadSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data) {
        this.startRequest(data, listener, PrivacyAction.privacy);
        RequestParams par = new RequestParams();
        par.put("range", some);
        this.load("/tian/set/downSeting.action", par);
    }

    //礼物展示设置
    @Override
    public void setShowGiftSetting(int some, IBusinessListener<IBaseBusinessResult> listener, Object data) {
        this.startRequest(data, listener, PrivacyAction.privacy);
        RequestParams par = new RequestParams();
        par.put("range", some);
        this.load("/tian/set/showGiftSeting.action", par);
    }

    //清除提示
    @Override
    public void clearPoint(IBusinessListener<IBaseBusinessResult> listener, Object data) {
        this.startRequest(data, listener, PrivacyAction.privacy);
        // No parameters are added, so the request carries an empty RequestParams.
        RequestParams par = new RequestParams();
        this.load("/tian/point/clear.action", par);
    }

    /**
     * All five requests share the privacy tag, so each response becomes a BaseBusinessResult. Any
     * other operation value, including the null it holds before the first request, posts nothing.
     */
    @Override
    protected void onLoadComplete(IJson json) {
        if (operation == PrivacyAction.privacy) {
            IBaseBusinessResult ret = new BaseBusinessResult();
            ret.parseJson(json);
            this.post(ret);
        }
    }

    private enum PrivacyAction {
        privacy//隐私设置
    }
}
