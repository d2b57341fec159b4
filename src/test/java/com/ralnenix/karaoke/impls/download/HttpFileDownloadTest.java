/*
 * Before each test a JDK HttpServer starts on a free loopback port. It serves a 300 KiB byte
 * pattern at /song.mp3 and answers a Range header of the form bytes=N- with status 206 and the
 * rest of the bytes. Each test calls HttpUtils.download with a Recorder, which stores the start,
 * each progress pair, and the success or failure. The Recorder also notes whether every callback
 * ran on the main looper. Its await keeps idling the Robolectric main looper so that queued
 * callbacks are delivered. The three tests cover a full download, a resume from a partial file,
 * and a missing path.
 */
package com.ralnenix.karaoke.impls.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The song and work downloads (FileDownloadTask) go through the xUtils download path: a file
 * fetched over HTTP from a server on 127.0.0.1, with progress on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpFileDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * 300 * 1024 = 307200 bytes, enough for the download to report progress more than once.
     */
    private final byte[] song = new byte[300 * 1024];
    /**
     * The Range header of each request, in arrival order, with null for a request that had none.
     */
    private final List<String> ranges = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < song.length; i++) {
            // A varying byte pattern, so a byte written at the wrong offset fails the array
            // comparison.
            song[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Only the open-ended form is expected: "bytes=1000-" becomes "1000", so from is 1000.
            // With no header, from is 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
            // The content length is what is left: 307200 for a plain request, 307200 - 1000 =
            // 306200 for bytes=1000-.
            exchange.sendResponseHeaders(range == null ? 200 : 206, song.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song, from, song.length - from);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        // The port is read from the running server, so url works only after startServer.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records what the download tells its callback, all on the main thread. */
    private static class Recorder extends com.lidroid.xutils.http.callback.RequestCallBack<File> {
        boolean started;
        final List<long[]> progress = new ArrayList<long[]>();
        ResponseInfo<File> success;
        HttpException failure;
        /**
         * Starts true and is ANDed on each callback, so a single call off the main thread makes it
         * false for good.
         */
        boolean onMainThread = true;

        private void check() {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart() {
            check();
            started = true;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            check();
            progress.add(new long[]{total, current});
        }

        @Override
        public void onSuccess(ResponseInfo<File> response) {
            check();
            success = response;
        }

        @Override
        public void onFailure(HttpException error, String message) {
            check();
            failure = error;
        }

        void await() throws InterruptedException {
            // Up to 500 rounds of 10 ms, about 5 s, stopping as soon as success or failure is set.
            // Without idling the looper no callback would arrive and the loop would simply run
            // out.
            for (int i = 0; i < 500 && success == null && failure == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void downloadWritesTheFileWithProgress() throws Exception {
        // The "music" folder does not exist under the fresh temporary root beforehand.
        File target = new File(folder.getRoot(), "music/42_0.mp3.tmp");
        Recorder recorder = new Recorder();

        // The first flag is the one the resume test relies on to make the download send a Range
        // header.
        new HttpUtils().download(url("/song.mp3"), target.getPath(), true, false, recorder);
        recorder.await();

        assertNull(recorder.failure);
        assertTrue(recorder.started);
        assertTrue(recorder.onMainThread);
        assertEquals(target, recorder.success.result);
        assertArrayEquals(song, Files.readAllBytes(target.toPath()));
        // The last progress pair must show both total and current at the full 307200 bytes.
        long[] last = recorder.progress.get(recorder.progress.size() - 1);
        assertEquals(song.length, last[0]);
        assertEquals(song.length, last[1]);
        // Each reported position must be at least the one before it.
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i)[1] >= recorder.progress.get(i - 1)[1]);
        }
    }

    @Test
    public void resumeAsksOnlyForTheMissingPart() throws Exception {
        File target = folder.newFile("work.m4a.tmp");
        // The target already holds the first 1000 bytes, so the download must ask for the rest and
        // append it.
        Files.write(target.toPath(), Arrays.copyOf(song, 1000));
        Recorder recorder = new Recorder();

        new HttpUtils().download(url("/song.mp3"), target.getPath(), true, false, recorder);
        recorder.await();

        // Exactly one request, for bytes=1000-. A fresh download from zero would have logged null
        // instead.
        assertEquals(Arrays.asList("bytes=1000-"), ranges);
        assertArrayEquals(song, Files.readAllBytes(target.toPath()));
        assertEquals(song.length, recorder.progress.get(recorder.progress.size() - 1)[1]);
    }

    @Test
    public void aMissingFileFailsWithTheHttpStatus() throws Exception {
        Recorder recorder = new Recorder();

        // "/nothing.mp3" matches no context, so the server answers 404.
        new HttpUtils().download(url("/nothing.mp3"), new File(folder.getRoot(), "x.tmp").getPath(), false, false, recorder);
        recorder.await();

        assertNull(recorder.success);
        // The failure's exception code carries the HTTP status.
        assertEquals(404, recorder.failure.getExceptionCode());
    }
}
