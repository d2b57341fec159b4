package com.ralnenix.karaoke.impls.net.request;

import android.content.Context;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One call to the app's server: the path and parameters go to the host ServerUrls picks for the
 * path, as GET, or as POST when a form body is given. The reply body, or the failure, goes to the
 * listener on a background thread. A new execute cancels nothing; cancel drops the call in flight.
 */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String path;
    private RequestParams params = new RequestParams();
    private IDataSource.IDataSourceListener listener;
    private Call call;

    public HttpRequest(Context context) {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParams(RequestParams params) {
        this.params = params == null ? new RequestParams() : params;
    }

    public void setListener(IDataSource.IDataSourceListener listener) {
        this.listener = listener;
    }

    public void execute() {
        execute(null, -1);
    }

    /** Sends the request; body null means GET. requestId comes back in the RequestSource. */
    public void execute(RequestBody body, int requestId) {
        final IDataSource.IDataSourceListener target = listener;
        final IDataSource.RequestSource source = new IDataSource.RequestSource();
        source.url = ServerUrls.getHost(path) + RequestSigner.sign(params, path);
        source.requestId = requestId;
        Request.Builder request = new Request.Builder().url(source.url);
        if (body != null) {
            request.post(body);
        }
        if (target != null) {
            target.onLoading();
        }
        final Call sent = CLIENT.newCall(request.build());
        call = sent;
        sent.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (target != null && !sent.isCanceled()) {
                    target.onDataFail(DataSourceErrorType.network_error, "网络连接失败", String.valueOf(e.getMessage()), source);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String text = response.body().string();
                if (target == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    target.onDataComplete(text, source);
                } else {
                    target.onDataFail(DataSourceErrorType.network_error, "网络连接失败", text, source);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
