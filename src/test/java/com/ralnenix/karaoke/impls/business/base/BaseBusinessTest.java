package com.ralnenix.karaoke.impls.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.business.chat.ChatBusiness;
import com.ralnenix.karaoke.impls.business.StandInServerTest.Listener;
import com.ralnenix.karaoke.impls.business.login.LoginBusiness;
import com.ralnenix.karaoke.impls.business.typec.TypecEffectBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.business.login.ILoginResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypecAddEffectResult;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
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
 * Business calls go through BaseBusiness to a server on this machine and come back to the caller's
 * listener on the main thread, parsed into the call's result; a reply with result 0 comes back as
 * a failure with its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBusinessTest {

    /**
     * Bound to port 0 on the loopback address, so the system picks a free port, which startServer
     * then reads back.
     */
    private HttpServer server;
    /**
     * Must be set before the business call, because the handler reads it when the request arrives
     * and getBytes would throw on null.
     */
    private String reply;
    /**
     * The handler fills these on the server's thread for the most recent request; the tests read
     * them only after the listener has seen the reply.
     */
    private String requestUri;
    private String requestMethod;
    private String requestBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestUri = exchange.getRequestURI().toString();
            requestMethod = exchange.getRequestMethod();
            requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The length given to sendResponseHeaders must match the bytes written; passing 0
            // there would mean a chunked body instead.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The businesses under test build their URLs from this host, so from here on their calls
        // reach the handler above.
        ServerUrls.baseHost = "http://127.0.0.1:" + server.getAddress().getPort();
        Switches.testMode = true;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }


    @Test
    public void loginReplyIsParsedIntoLoginResult() throws Exception {
        reply = "{\"result\":1,\"text\":\"\",\"token\":\"t-42\",\"user\":{\"id\":42}}";
        LoginBusiness business = new LoginBusiness(RuntimeEnvironment.getApplication());
        // The common parameters are URL-encoded into the query: {"platform":"Android"} becomes
        // %7B%22platform%22%3A%22Android%22%7D, with %7B for {, %22 for a quote, %3A for a colon
        // and %7D for }, as the last check shows.
        business.setCommonParamsListener(() -> "{\"platform\":\"Android\"}");
        Listener<ILoginResult> listener = new Listener<>();

        business.accountLogin("singer", 0, "secret", "app", listener, "tag1");
        listener.answer();

        assertNull(listener.error);
        // The tag passed to accountLogin comes back unchanged alongside the result.
        assertEquals("tag1", listener.tag);
        assertEquals("t-42", listener.result.getLoginModel().getToken());
        // The password travels in the query string of the login URI, so it is checked there rather
        // than in requestBody.
        assertTrue(requestUri, requestUri.startsWith("/tian/oauth/login.action?"));
        assertTrue(requestUri, requestUri.contains("password=secret"));
        assertTrue(requestUri, requestUri.contains("common=%7B%22platform%22%3A%22Android%22%7D"));
    }

    @Test
    public void formCallIsPostedWithItsBodyAndParsed() throws Exception {
        reply = "{\"result\":1,\"text\":\"saved\"}";
        TypecEffectBusiness business = new TypecEffectBusiness(RuntimeEnvironment.getApplication());
        Listener<TypecAddEffectResult> listener = new Listener<>();

        // addEffect is a form call: its fields, such as name=Echo, travel in the POST body, while
        // the URI keeps the action path.
        business.addEffect("tc1", "Echo", "3,4", listener, null);
        listener.answer();

        // With result 1 the call succeeds, and the reply's text field becomes the result's
        // getText().
        assertEquals("saved", listener.result.getText());
        assertEquals("POST", requestMethod);
        assertTrue(requestUri, requestUri.startsWith("/tian/typec/addTypeCSound.action?"));
        assertTrue(requestBody, requestBody.contains("name=Echo"));
    }

    @Test
    public void resultZeroReachesOnLoadFailedWithItsText() throws Exception {
        // A result of 0 is what turns an HTTP 200 reply into a failure; errCode is present in the
        // reply but not asserted.
        reply = "{\"result\":0,\"text\":\"content too long\",\"errCode\":10000014}";
        ChatBusiness business = new ChatBusiness(RuntimeEnvironment.getApplication());
        Listener<ILeaveWordResult> listener = new Listener<>();

        business.sendLeaveWord(1, 42, "hello", 0, listener, "tag2");
        listener.answer();

        assertNull(listener.result);
        assertEquals("tag2", listener.tag);
        assertEquals(DataSourceErrorType.business_error, listener.error.getErrorType());
        assertEquals("content too long", listener.error.getErrorMessage());
        // The error detail carries the whole raw reply body, not only its text field.
        assertEquals(reply, listener.error.getErrorDetail());
        assertTrue(requestUri, requestUri.contains("receiverId=42"));
    }
}
