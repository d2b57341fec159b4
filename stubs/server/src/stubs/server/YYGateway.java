package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the YY rooms' gateway (the real one can't be had): HTTP/1.0 POSTs, form bodies,
 * over one kept-alive socket per client, on 127.0.0.1 at the port the app dials. A client logs in
 * with a session token of the stand-in server's store ({@code tltoken}) for its user ({@code
 * tluid}) and gets a cookie; with it, it joins a channel, keeps alive, renames itself, asks the
 * channel's name and leaves. A chat line (its text UTF-16LE after {@code chat_msg=}) goes as a
 * "chat" push to the channel's other clients. Replies and pushes are JSON with a "response" type.
 */
public class YYGateway {

    /** A logged-in client: its socket, user, cookie, nick and the channel it joined. */
    private static final class Client {
        final Socket socket;
        String uid;
        String cookie;
        String nick = "";
        String channel;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    private final Store store;
    private final Map<Socket, Client> clients = new ConcurrentHashMap<>();
    private ServerSocket server;

    public YYGateway(Store store) {
        this.store = store;
    }

    /** Starts on 127.0.0.1 at the port given and returns it. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Client client = new Client(socket);
                    clients.put(socket, client);
                    Thread serve = new Thread(() -> serve(client), "yy-gateway-client");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "yy-gateway");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** The users joined to a channel. */
    public synchronized List<String> members(String channel) {
        List<String> members = new ArrayList<>();
        for (Client c : clients.values()) {
            if (channel.equals(c.channel)) {
                members.add(c.uid);
            }
        }
        return members;
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Socket s : clients.keySet()) {
                s.close();
            }
        } catch (IOException ignored) {
        }
        clients.clear();
    }

    private void serve(Client client) {
        try (InputStream in = client.socket.getInputStream()) {
            while (true) {
                String head = readHead(in);
                if (head == null) {
                    return;
                }
                String[] lines = head.split("\r\n");
                String path = lines[0].split(" ")[1];
                int length = 0;
                for (String line : lines) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = in.readNBytes(length);
                JsonObject reply;
                synchronized (this) {
                    reply = handle(client, path, body);
                }
                send(client, reply);
            }
        } catch (IOException | RuntimeException e) {
            clients.remove(client.socket);
        }
    }

    /** The header block up to the blank line, or null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                return new String(h, 0, n - 4, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private JsonObject handle(Client client, String path, byte[] body) {
        String text = null;
        String form = new String(body, StandardCharsets.UTF_8);
        if ("/chat".equals(path)) {
            byte[] marker = "chat_msg=".getBytes(StandardCharsets.UTF_8);
            int at = indexOf(body, marker);
            if (at >= 0) {
                form = new String(body, 0, at + marker.length, StandardCharsets.UTF_8);
                text = new String(body, at + marker.length, body.length - at - marker.length, StandardCharsets.UTF_16LE);
            }
        }
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        if ("/tianlailogin".equals(path)) {
            Integer user = store.tokens.get(p.get("tltoken"));
            if (user == null || !String.valueOf(user).equals(p.get("tluid"))) {
                return result("login", 1, "登录失败");
            }
            client.uid = String.valueOf(user);
            client.cookie = UUID.randomUUID().toString();
            JsonObject reply = result("login", 0, "");
            reply.addProperty("uid", client.uid);
            reply.addProperty("cookie", client.cookie);
            return reply;
        }
        if (client.cookie == null || !client.cookie.equals(p.get("cookie"))) {
            return result(path.substring(1), 1, "未登录");
        }
        switch (path) {
            case "/join": {
                client.channel = p.get("topsid");
                JsonObject reply = result("join", 0, "");
                reply.addProperty("top_sid", p.get("topsid"));
                reply.addProperty("sub_sid", p.get("subsid"));
                return reply;
            }
            case "/change_nick_name":
                client.nick = p.get("nick") == null ? client.nick : p.get("nick");
                return result("change_nick_name", 0, "");
            case "/get_room_name": {
                JsonObject reply = result("room_name", 0, "");
                reply.addProperty("name", "频道 " + client.channel);
                return reply;
            }
            case "/chat": {
                JsonObject chat = result("chat", 0, "");
                chat.addProperty("uid", client.uid);
                chat.addProperty("nick", p.get("nick") == null ? client.nick : p.get("nick"));
                chat.addProperty("chat_msg", text == null ? "" : text);
                for (Client other : clients.values()) {
                    if (other != client && other.channel != null && other.channel.equals(client.channel)) {
                        send(other, chat);
                    }
                }
                return result("chat_res", 0, "");
            }
            case "/leave":
                client.channel = null;
                return result("exit", 0, "");
            case "/keepalive":
                return result("keepalive", 0, "");
            default:
                return result(path.substring(1), 1, "未知请求");
        }
    }

    private static JsonObject result(String response, int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("response", response);
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(Client client, JsonObject reply) {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] head = ("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (client.socket) {
                OutputStream out = client.socket.getOutputStream();
                out.write(head);
                out.write(body);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
