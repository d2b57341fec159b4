package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils (a download library not on Maven Central).
 * download(url, target, autoResume, autoRename, callback) downloads the
 * URL into the target file over HTTP on a background thread; the callback hears, on the main
 * thread, the start, the progress (total and current bytes, at most every 200 ms and at the end)
 * and the result. With autoResume an existing part of the target is kept and the rest asked for
 * with a Range header; a server that ignores it sends the whole file again. autoRename (taking
 * the server's file name) is not done: the file keeps the target name.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                 boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handle = new HttpHandler<File>();
        post(handle, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(url, new File(target), autoResume, callback, handle);
            }
        });
        return handle;
    }

    private void download(String url, final File file, boolean autoResume, final RequestCallBack<File> callback,
                          HttpHandler<File> handle) {
        HttpURLConnection connection = null;
        try {
            long existing = autoResume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            handle.setConnection(connection);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            final int status = connection.getResponseCode();
            if (status == 416 && existing > 0) {
                // The part on disk is already the whole file.
                finish(handle, callback, file, status);
                return;
            }
            if (status >= 300) {
                fail(handle, callback, new HttpException(status, connection.getResponseMessage()), connection.getResponseMessage());
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = connection.getContentLength();
            final long total = length < 0 ? -1 : length + current;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (handle.isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(handle, callback, total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            progress(handle, callback, total < 0 ? current : total, current);
            finish(handle, callback, file, status);
        } catch (IOException e) {
            fail(handle, callback, new HttpException(e), e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(HttpHandler<File> handle, final RequestCallBack<File> callback, final long total, final long current) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void finish(HttpHandler<File> handle, final RequestCallBack<File> callback, final File file, final int status) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<File>(file, status));
            }
        });
    }

    private void fail(HttpHandler<File> handle, final RequestCallBack<File> callback, final HttpException error, final String message) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
            }
        });
    }

    /** Runs on the main thread unless the request was cancelled by then. */
    private void post(final HttpHandler<File> handle, final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handle.isCancelled()) {
                    task.run();
                }
            }
        });
    }
}
