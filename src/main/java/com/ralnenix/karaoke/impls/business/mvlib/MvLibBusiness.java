/*
 * Runs MV library searches for songs and for singers. Each search method calls prepare to bind
 * host and listener and record the request type, then sends keyWord, start and length to its
 * action path through load. onLoadComplete reads the recorded type to pick one of six result
 * classes, lets it parse the response JSON and hands it to post. The single requestType field is
 * shared by all requests, so the latest request decides how an arriving response is parsed.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibBusiness;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchSingerResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class MvLibBusiness extends BaseBusiness implements IMvLibBusiness {

    RequestType requestType;
    /**
     * Holds -10 until setCategoryId replaces it.
     */
    int categoryId=-10;

    public MvLibBusiness(Context context) {
        super(context);
    }

    private void prepare(Object hostObj, IBusinessListener<?> l, RequestType requestType) {
        super.initBusiness(hostObj,l);
        this.requestType = requestType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void searchMvLib(String key, int start, int pageSize, IBusinessListener<IMvLibSearchResult> l, Object hostObj) {
        prepare(hostObj, l, RequestType.search);

        RequestParams p = new RequestParams();
        p.put("keyWord", key);
        p.put("start", start);
        p.put("length", pageSize);
        load("/tian/content/searchSong.action", p);
    }

    @Override
    public void searchMvLibSinger(String key, int start, int pageSize, IBusinessListener<IMvLibSearchSingerResult> l, Object hostObj) {
        prepare(hostObj, l, RequestType.searchSingers);

        RequestParams p = new RequestParams();
        p.put("keyWord", key);
        p.put("start", start);
        p.put("length", pageSize);
        load("/tian/content/searchCategory.action", p);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // With no listener bound, the response is dropped: nothing is parsed and post is not
        // called.
        if (null == listener) {
            return;
        }
        // If requestType matches none of the branches, result stays null and post receives null.
        IBaseBusinessResult result = null;
        if (requestType == RequestType.category) {
            result = new MvLibCategoryResult();
            result.parseJson(json);
        } else if (requestType == RequestType.search) {
            result = new MvLibSearchResult();
            result.parseJson(json);
        } else if (requestType == RequestType.hotkey) {
            result = new MvLibSearchHotKeyResult();
            result.parseJson(json);
        } else if (requestType == RequestType.chorus) {
            result = new MvLibChorusResult();
            result.parseJson(json);
        } else if (requestType == RequestType.searchChorus) {
            result = new MvLibSearchChorusResult();
            result.parseJson(json);
        } else if (requestType == RequestType.searchSingers) {
            result = new MvLibSearchSingerResult();
            result.parseJson(json);
        }
        post(result);
    }

    private enum RequestType {
        category,       // 分类
        search,         // 搜索
        hotkey,         // 热门关键字
        chorus,         // 获取合唱列表
        searchChorus,   // 合唱搜索
        searchSingers,  // 歌手搜索
    }
}
