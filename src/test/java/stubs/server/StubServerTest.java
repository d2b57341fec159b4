/*
 * Runs the server on a free port (start(0) gives the bound one) and posts form-encoded requests,
 * reading each JSON reply, whose result is 1 on success and 0 on refusal. Registration takes the
 * code straight from the server's store, and the same code with an extra leading character is
 * refused.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Logs in and registers against the stand-in backend server, started in-process. */
public class StubServerTest {

    private StubServer server;
    private int port;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        port = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void dataFileUserLogsInAndWrongPasswordIsRefused() throws Exception {
        JsonObject ok = post("/tian/user/verifylogin.action", "username=alice&password=alice123");
        assertEquals(1, ok.get("result").getAsInt());
        String token = ok.get("token").getAsString();
        assertFalse(token.isEmpty());
        assertEquals(1001, ok.getAsJsonObject("user").get("id").getAsInt());
        // the token opens the user's own profile
        assertEquals("Alice", post("/tian/user/userProfile.action", "token=" + token).get("nickname").getAsString());

        JsonObject refused = post("/tian/user/verifylogin.action", "username=alice&password=wrong");
        assertEquals(0, refused.get("result").getAsInt());
        assertEquals("密码错误", refused.get("text").getAsString());
        assertEquals(StubServer.ERR_PASSWORD, refused.get("errCode").getAsInt());
    }

    @Test
    public void registeredUserCanLogIn() throws Exception {
        String email = "dave@example.com";
        assertEquals(1, post("/tian/user/getVerifyCode.action", "email=" + email).get("result").getAsInt());
        String code = server.store.codes.get(email);
        assertNotNull(code);
        assertEquals(0, post("/tian/user/register.action",
                "username=dave&password=pw9&email=" + email + "&verifyCode=x" + code).get("result").getAsInt());

        JsonObject registered = post("/tian/user/register.action",
                "username=dave&password=pw9&email=" + email + "&verifyCode=" + code);
        assertEquals(1, registered.get("result").getAsInt());
        assertEquals(1, registered.get("isFirst").getAsInt());

        JsonObject login = post("/tian/user/verifylogin.action", "username=" + email + "&password=pw9");
        assertEquals(1, login.get("result").getAsInt());
        assertEquals(registered.getAsJsonObject("user").get("id"), login.getAsJsonObject("user").get("id"));
    }
}
