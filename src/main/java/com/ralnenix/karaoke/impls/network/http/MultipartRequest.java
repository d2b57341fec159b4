/*
 * Collects file and text parts into one multipart form, then POSTs it to a full URL. addFile and
 * addParam return this, so parts can be chained. execute blocks the calling thread until the reply
 * is read.
 */
package com.ralnenix.karaoke.impls.network.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * A blocking multipart/form-data POST of files and text fields to a full URL.
 */
public class MultipartRequest {

    /**
     * One client is shared by every instance, so connections are pooled across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private final MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);

    public MultipartRequest(String url) {
        this.url = url;
    }

    public MultipartRequest addFile(String name, File file) {
        // Sent as application/octet-stream under the file's own name; the content is read when the
        // request is written, not here.
        body.addFormDataPart(name, file.getName(), RequestBody.create(OCTET_STREAM, file));
        return this;
    }

    public MultipartRequest addParam(String name, String value) {
        // A null value is sent as an empty field rather than left out.
        body.addFormDataPart(name, value == null ? "" : value);
        return this;
    }

    /** Sends the form and returns the reply body; an HTTP error status throws IOException. */
    public String execute() throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
        // The body is read before the status check so that the error text can carry the server's
        // reply.
        String text = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + ": " + text);
        }
        return text;
    }
}
