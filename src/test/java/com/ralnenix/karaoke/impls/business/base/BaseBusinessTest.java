package com.ralnenix.karaoke.impls.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.business.chat.ChatBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A business call goes through BaseBusiness to a server on this machine and comes back to the
 * caller's listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBusinessTest {

    private HttpServer server;
    private String reply;
    private String requestUri;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestUri = exchange.getRequestURI().toString();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ServerUrls.baseHost = "http://127.0.0.1:" + server.getAddress().getPort();
        Switches.testMode = true;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Listener<T> implements IBusinessListener<T> {
        T result;
        IDataSourceError error;
        Object tag;
        boolean done;

        @Override
        public void onLoading(Object attachObject) {
        }

        @Override
        public void onLoadComplete(T result, Object attachObject) {
            this.result = result;
            this.tag = attachObject;
            done = true;
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object attachObject) {
            this.error = error;
            this.tag = attachObject;
            done = true;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer from the business layer", done);
        }
    }

    @Test
    public void socketInfoReplyIsParsedIntoItsResult() throws Exception {
        reply = "{\"result\":1,\"text\":\"\",\"time\":\"2026-01-01 10:00:00\","
                + "\"data\":{\"type\":1,\"host\":\"im.local\",\"port\":7001}}";
        ChatBusiness business = new ChatBusiness(RuntimeEnvironment.getApplication());
        business.setCommonParamsListener(() -> "{\"platform\":\"Android\"}");
        Listener<IIMInfoResult> listener = new Listener<>();

        business.fetchImInfo(listener, "tag1");
        listener.await();

        assertNull(listener.error);
        assertEquals("tag1", listener.tag);
        assertEquals(1, listener.result.getResult());
        assertEquals("im.local", listener.result.getHost());
        assertEquals(7001, listener.result.getPort());
        assertEquals(1, listener.result.getType());
        assertTrue(requestUri, requestUri.startsWith("/tian/leaveWord/getSocketInfo.action?"));
        assertTrue(requestUri, requestUri.contains("common=%7B%22platform%22%3A%22Android%22%7D"));
    }

    @Test
    public void resultZeroReachesOnLoadFailedWithItsText() throws Exception {
        reply = "{\"result\":0,\"text\":\"content too long\",\"errCode\":10000014}";
        ChatBusiness business = new ChatBusiness(RuntimeEnvironment.getApplication());
        Listener<ILeaveWordResult> listener = new Listener<>();

        business.sendLeaveWord(1, 42, "hello", 0, listener, "tag2");
        listener.await();

        assertNull(listener.result);
        assertEquals("tag2", listener.tag);
        assertEquals(DataSourceErrorType.business_error, listener.error.getErrorType());
        assertEquals("content too long", listener.error.getErrorMessage());
        assertEquals(reply, listener.error.getErrorDetail());
        assertTrue(requestUri, requestUri.contains("receiverId=42"));
    }
}
