package com.ralnenix.karaoke.impls.business.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.karaoke.cache.FileCache;
import com.ralnenix.karaoke.cache.UrlWhitelist;
import com.ralnenix.karaoke.config.CachePaths;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.net.request.HttpRequest;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.squareup.okhttp.RequestBody;

/**
 * Base of the business classes. A call sets its listener and tag with initBusiness, then sends its
 * path and parameters with load (GET) or post (POST with a form body) to the host ServerUrls picks
 * for the path. The "common" parameter comes from the CommonParamsProvider. The reply comes back
 * through onDataComplete: a reply with result 0 goes to the listener's onLoadFailed with its text,
 * any other reply to onLoadComplete(IJson), where the subclass parses it and hands its result to
 * post(Object). The listener is always called on the main thread. The request type number given to
 * load or post comes back as IJson.getRequestBusinessType(). A call made with the cache flag on a
 * page UrlWhitelist keeps stores its reply in FileCache, and gets the stored reply back when the
 * network fails.
 */
public abstract class BaseBusiness implements IBaseBusiness, IDataSource.IDataSourceListener {

    /** Supplies the device's common request parameters (JSON text). */
    public interface CommonParamsProvider {
        String getCommonParams();
    }

    protected Context context;
    protected IBusinessListener listener;
    protected Object tag;
    protected boolean useCache;

    private static final int LOADING = 0;
    private static final int COMPLETE = 1;
    private static final int FAILED = 2;

    private CommonParamsProvider commonParamsProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HttpRequest request;

    public BaseBusiness(Context context) {
        this.context = context;
        this.request = new HttpRequest(context);
    }

    public void setCommonParamsListener(CommonParamsProvider provider) {
        this.commonParamsProvider = provider;
    }

    protected void initBusiness(Object tag, IBusinessListener<?> listener) {
        initBusiness(tag, listener, false);
    }

    protected void initBusiness(Object tag, IBusinessListener<?> listener, boolean useCache) {
        this.tag = tag;
        this.listener = listener;
        this.useCache = useCache;
    }

    protected void load(String path, RequestParams params) {
        load(path, params, -1);
    }

    protected void load(String path, RequestParams params, int requestType) {
        send(path, params, null, requestType);
    }

    protected void post(String path, RequestParams params, RequestBody body) {
        post(path, params, body, -1);
    }

    protected void post(String path, RequestParams params, RequestBody body, int requestType) {
        post(path, params, body, requestType, useCache);
    }

    protected void post(String path, RequestParams params, RequestBody body, int requestType, boolean useCache) {
        this.useCache = useCache;
        send(path, params, body, requestType);
    }

    private void send(String path, RequestParams params, RequestBody body, int requestType) {
        if (params == null) {
            params = new RequestParams();
        }
        if (commonParamsProvider != null && !params.has("common")) {
            params.put("common", commonParamsProvider.getCommonParams());
        }
        request.setPath(path);
        request.setParams(params);
        request.setListener(this);
        request.execute(body, requestType);
    }

    @Override
    public void onDataComplete(String data, IDataSource.RequestSource requestSource) {
        RequestParams json = new RequestParams(data);
        if (!json.has("result")) {
            onDataFail(DataSourceErrorType.data_error, "解析返回接口出错", data, requestSource);
            return;
        }
        if (json.getInt("result") == 0) {
            onDataFail(DataSourceErrorType.business_error, json.getString("text"), data, requestSource);
            return;
        }
        String[] cacheKey = cacheKey(requestSource);
        if (cacheKey != null) {
            FileCache.saveText(cacheKey[0], cacheKey[1], data);
        }
        json.setRequestBusinessType(requestSource == null ? -1 : requestSource.requestId);
        onLoadComplete(json);
    }

    /**
     * The cache file of a reply (page address and query), when the call asked for the cache and
     * its page is one the cache keeps; null otherwise.
     */
    private String[] cacheKey(IDataSource.RequestSource requestSource) {
        if (!useCache || requestSource == null || requestSource.url == null || CachePaths.getCacheDir() == null) {
            return null;
        }
        int query = requestSource.url.indexOf('?');
        String page = query < 0 ? requestSource.url : requestSource.url.substring(0, query);
        return UrlWhitelist.isAllowed(page) ? new String[]{page, requestSource.url.substring(page.length())} : null;
    }

    @Override
    public void onDataFail(final DataSourceErrorType errorType, final String errorMessage,
                           final String errorDetail, IDataSource.RequestSource requestSource) {
        String[] cacheKey = errorType == DataSourceErrorType.network_error ? cacheKey(requestSource) : null;
        String saved = cacheKey == null ? null : FileCache.readText(cacheKey[0], cacheKey[1]);
        if (saved != null) {
            onDataComplete(saved, requestSource);
            return;
        }
        tell(FAILED, new BusinessError(errorType, errorMessage, errorDetail));
    }

    @Override
    public void onLoading() {
        tell(LOADING, null);
    }

    /**
     * Parses a successful reply into the call's result and hands it to post(Object); here into the
     * envelope alone, for the calls that answer with nothing more.
     */
    protected void onLoadComplete(IJson json) {
        postParsed(new BaseBusinessResult(), json);
    }

    /** Parses the reply into the result and hands the result to post(Object). */
    protected void postParsed(IBaseBusinessResult result, IJson json) {
        result.parseJson(json);
        post(result);
    }

    /** Gives a parsed result (or the raw IJson) to the listener on the main thread. */
    protected void post(final Object result) {
        tell(COMPLETE, result);
    }

    /** Tells the call's listener, on the main thread, that the call loads, completed with value or failed with it. */
    private void tell(final int what, final Object value) {
        final IBusinessListener target = listener;
        final Object targetTag = tag;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (what == LOADING) {
                    target.onLoading(targetTag);
                } else if (what == COMPLETE) {
                    target.onLoadComplete(value, targetTag);
                } else {
                    target.onLoadFailed((BusinessError) value, targetTag);
                }
            }
        });
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
