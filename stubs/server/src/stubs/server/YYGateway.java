package stubs.server;

import com.google.gson.JsonArray;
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
 * On joining, a client gets the channel's set-up: the gift list's address (an XML of the store's
 * gifts, served by GET on this port, as are the gifts' pictures), its flowers, the singer on the mic (the room's owner, when
 * the channel is a room of the store, with the address of its live stream, an HLS list served by GET
 * on this port that stays empty: no video reaches the stand-in) and the channel's ranks; every client
 * of the channel gets its user count and its audience (top_consumes: the senders by coins spent,
 * then the users who gave nothing). A gift is sent under the order the server's /tian/yy/orderGift.action made
 * (paid there from coins; its answer's text 赠送成功, or 余额不足 when short) and a flower from the
 * user's flowers; both go out to the channel and count in its consumption rank and nobles. Nicks and photos are looked up in the
 * store.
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

    /** Flowers a client may hold at once, and the seconds after which one more grows. */
    static final int FLOWER_LIMIT = 10;
    static final int FLOWER_DURATION = 300;
    /** Coins spent in a channel, from which a sender is a noble, one grade a hundred coins. */
    static final int NOBLE_COINS = 100;

    private final Store store;
    private final Map<Socket, Client> clients = new ConcurrentHashMap<>();
    /** The coins each user spent on gifts in each channel. */
    private final Map<String, Map<String, Integer>> consumes = new ConcurrentHashMap<>();
    /** The flowers each user holds (by uid): the count and when the next one began to grow. */
    private final Map<String, long[]> flowersHeld = new ConcurrentHashMap<>();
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
                if (lines[0].startsWith("GET /gift_config")) {
                    sendGiftConfig(client);
                    return;
                }
                if (lines[0].startsWith("GET /hls/")) {
                    // the singer's live stream: no video reaches the stand-in, so a live list still empty
                    sendFile(client, "application/vnd.apple.mpegurl",
                            "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
                    return;
                }
                if (lines[0].startsWith("GET /files/")) {
                    // a gift's picture the gift config names, from the store's files
                    byte[] file = store.file(path.substring("/files/".length()));
                    sendFile(client, "image/png", file == null ? new byte[0] : file);
                    return;
                }
                JsonObject reply;
                synchronized (this) {
                    reply = handle(client, path, body);
                }
                if (reply != null) {
                    send(client, reply);
                }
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
                JsonObject count = userCount(client.channel);
                toChannel(client.channel, client, count, topConsumes(client.channel));
                // the app reads what came in one piece: the set-up goes in one write
                List<JsonObject> setUp = joined(client);
                setUp.add(0, reply);
                setUp.add(count);
                send(client, setUp.toArray(new JsonObject[0]));
                return null;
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
            case "/leave": {
                String left = client.channel;
                client.channel = null;
                if (left != null) {
                    toChannel(left, null, userCount(left), topConsumes(left));
                }
                return result("exit", 0, "");
            }
            case "/getnicks": {
                JsonObject reply = result("user_info", 0, "");
                JsonArray infos = new JsonArray();
                for (String uid : p.getOrDefault("uids", "").split(",")) {
                    Store.User user = user(uid);
                    if (user != null) {
                        infos.add(userInfo(user));
                    }
                }
                reply.add("uinfos", infos);
                return reply;
            }
            case "/getphoto": {
                Store.User user = user(p.get("get_uid"));
                JsonObject reply = result("getphoto", user == null ? 1 : 0, user == null ? "用户不存在" : "");
                reply.addProperty("logo_type", p.getOrDefault("logo_type", "0"));
                reply.addProperty("logo_info", user == null ? "" : text(user.profile, "headImage"));
                return reply;
            }
            case "/sendflower":
                return sendFlower(client, p);
            case "/sendgift":
                return sendGift(client, p);
            case "/keepalive":
                return result("keepalive", 0, "");
            default:
                return result(path.substring(1), 1, "未知请求");
        }
    }

    /** The channel's set-up for a client that joined it. */
    private List<JsonObject> joined(Client client) {
        List<JsonObject> setUp = new ArrayList<>();
        JsonObject giftConfig = result("gift_config", 0, "");
        giftConfig.addProperty("xmlurl", "http://127.0.0.1:" + server.getLocalPort() + "/gift_config.xml");
        setUp.add(giftConfig);
        JsonObject flowersAllowed = result("flower_channel_config", 0, "");
        flowersAllowed.addProperty("is_allowed", "true");
        setUp.add(flowersAllowed);
        setUp.add(flowerConfig(client));
        Store.Room room = room(client.channel);
        if (room != null) {
            JsonObject mics = result("maixu", 0, "");
            JsonArray onMic = new JsonArray();
            onMic.add(String.valueOf(room.owner));
            mics.add("mplist", onMic);
            setUp.add(mics);
            JsonObject infos = result("user_info", 0, "");
            JsonArray singer = new JsonArray();
            singer.add(userInfo(store.users.get(room.owner)));
            infos.add("uinfos", singer);
            setUp.add(infos);
            JsonObject hls = result("hls", 0, "");
            hls.addProperty("url", "http://127.0.0.1:" + server.getLocalPort() + "/hls/" + client.channel + ".m3u8");
            setUp.add(hls);
        }
        setUp.add(guardians(client.channel));
        setUp.add(nobles(client.channel));
        setUp.add(topConsumes(client.channel));
        return setUp;
    }

    /** The store's gifts as the app's gift list reads them (prices in tenths). */
    private void sendGiftConfig(Client client) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><paid>");
        for (JsonObject gift : store.gifts.values()) {
            xml.append("<props PAID_PROPS_TYPE=\"").append(gift.get("id").getAsInt())
                    .append("\" PAID_PROPS_NAME=\"").append(text(gift, "name"))
                    .append("\" DWB_PROPS_PRICE=\"").append(gift.get("price").getAsInt() * 10)
                    .append("\" PROPS_MOBILE_ICON_PATH=\"")
                    .append(store.fileUrl("http://127.0.0.1:" + server.getLocalPort(), text(gift, "image"))).append("\"/>");
        }
        xml.append("</paid></config>");
        sendFile(client, "text/xml", xml.toString());
    }

    /** Answers a GET with the text and closes the connection. */
    private void sendFile(Client client, String type, String text) throws IOException {
        sendFile(client, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(Client client, String type, byte[] body) throws IOException {
        OutputStream out = client.socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
        client.socket.close();
        clients.remove(client.socket);
    }

    private JsonObject flowerConfig(Client client) {
        JsonObject config = result("flower_config", 0, "");
        config.addProperty("flw_num_cfg", String.valueOf(FLOWER_LIMIT));
        config.addProperty("flw_num_current", String.valueOf(flowersHeld(client)));
        config.addProperty("flw_limit", String.valueOf(FLOWER_LIMIT));
        config.addProperty("flw_duration", String.valueOf(FLOWER_DURATION));
        return config;
    }

    /** The flowers the client's user holds now: FLOWER_LIMIT at first, less those sent, one more
     *  grown each FLOWER_DURATION seconds up to the limit, and no more than the user's own flowers. */
    private int flowersHeld(Client client) {
        long now = System.currentTimeMillis();
        long[] held = flowersHeld.computeIfAbsent(client.uid, uid -> new long[]{FLOWER_LIMIT, now});
        long grown = (now - held[1]) / (FLOWER_DURATION * 1000L);
        if (grown > 0) {
            held[0] = Math.min(FLOWER_LIMIT, held[0] + grown);
            held[1] += grown * FLOWER_DURATION * 1000L;
        }
        return (int) Math.min(held[0], store.users.get(Integer.parseInt(client.uid)).flower);
    }

    /** A flower from the sender's held flowers (and his own) to a user of the channel. */
    private JsonObject sendFlower(Client client, Map<String, String> p) {
        Store.User from = store.users.get(Integer.parseInt(client.uid));
        int num = Integer.parseInt(p.getOrDefault("flw_num", "1"));
        if (num <= 0 || flowersHeld(client) < num) {
            return result("sendflower", 1, "鲜花不足");
        }
        long[] held = flowersHeld.get(client.uid);
        if (held[0] >= FLOWER_LIMIT) {
            held[1] = System.currentTimeMillis();
        }
        held[0] -= num;
        from.flower -= num;
        JsonObject flower = new JsonObject();
        flower.addProperty("from_uid", client.uid);
        flower.addProperty("to_uid", p.getOrDefault("to_uid", ""));
        flower.addProperty("flw_num", String.valueOf(num));
        flower.addProperty("times", "1");
        flower.addProperty("from_name", p.getOrDefault("from_name", client.nick));
        flower.addProperty("to_name", p.getOrDefault("to_name", ""));
        JsonObject broadcast = result("flower_broadcast", 0, "");
        JsonArray flowers = new JsonArray();
        flowers.add(flower);
        broadcast.add("flowers", flowers);
        toChannel(client.channel, client, broadcast);
        send(client, broadcast, flowerConfig(client));
        return null;
    }

    /** A gift under the order the server made (k_ticket), sent once, paid from coins, to the channel. */
    private JsonObject sendGift(Client client, Map<String, String> p) {
        JsonObject order = store.orders.get(p.getOrDefault("k_ticket", ""));
        Store.User from = store.users.get(Integer.parseInt(client.uid));
        if (order == null || !order.has("giftId") || order.get("userId").getAsInt() != from.id
                || order.has("sent") || !order.get("giftId").getAsString().equals(p.get("gift_type"))) {
            return result("sendgiftres", 1, "订单无效");
        }
        int num = Integer.parseInt(p.getOrDefault("gift_num", "0"));
        int cost = store.gifts.get(order.get("giftId").getAsInt()).get("price").getAsInt() * num;
        if (num <= 0) {
            return result("sendgiftres", 11, "数量错误");
        }
        if (from.coin < cost) {
            return result("sendgiftres", 2, "余额不足");
        }
        from.coin -= cost;
        order.addProperty("sent", true);
        JsonObject gift = new JsonObject();
        gift.addProperty("from_uid", client.uid);
        gift.addProperty("to_uid", order.get("receiverUid").getAsString());
        gift.addProperty("gift_type", order.get("giftId").getAsString());
        gift.addProperty("gift_num", String.valueOf(num));
        gift.addProperty("from_name", p.getOrDefault("from_name", client.nick));
        gift.addProperty("to_name", p.getOrDefault("to_name", ""));
        consumes.computeIfAbsent(client.channel, c -> new ConcurrentHashMap<>())
                .merge(client.uid, cost, Integer::sum);
        JsonObject broadcast = result("gift_broadcast", 0, "");
        JsonArray gifts = new JsonArray();
        gifts.add(gift);
        broadcast.add("gifts", gifts);
        JsonObject reply = result("sendgiftres", 0, "赠送成功");
        for (String key : gift.keySet()) {
            reply.add(key, gift.get(key));
        }
        JsonObject[] pushes = {broadcast, topConsumes(client.channel), nobles(client.channel)};
        toChannel(client.channel, client, pushes);
        send(client, broadcast, pushes[1], pushes[2], reply);
        return null;
    }

    /** The channel's senders by coins spent, most first. */
    private List<Map.Entry<String, Integer>> spenders(String channel) {
        List<Map.Entry<String, Integer>> spent = new ArrayList<>(consumes.getOrDefault(channel, Map.of()).entrySet());
        spent.sort((a, b) -> b.getValue() - a.getValue());
        return spent;
    }

    /** The channel's users (its audience): the senders, most first, then those who gave nothing. */
    private JsonObject topConsumes(String channel) {
        List<Map.Entry<String, Integer>> users = spenders(channel);
        for (String uid : members(channel)) {
            if (users.stream().noneMatch(u -> u.getKey().equals(uid))) {
                users.add(Map.entry(uid, 0));
            }
        }
        return spent(users, "top_consumes", "consumes", 0);
    }

    private JsonObject nobles(String channel) {
        return spent(spenders(channel), "noble_add", "nobles", NOBLE_COINS);
    }

    /** The senders who spent at least so many coins, in order, under a push's key. */
    private JsonObject spent(List<Map.Entry<String, Integer>> spenders, String response, String key, int least) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> spent : spenders) {
            if (spent.getValue() >= least) {
                JsonObject sender = new JsonObject();
                sender.addProperty("uid", spent.getKey());
                sender.addProperty("nick", nick(user(spent.getKey())));
                sender.addProperty("consume_total", spent.getValue());
                sender.addProperty("grade", spent.getValue() / NOBLE_COINS);
                sender.addProperty("identity", 0);
                sender.addProperty("create_time", 0);
                list.add(sender);
            }
        }
        JsonObject push = result(response, 0, "");
        push.add(key, list);
        return push;
    }

    /** The room owner's fans who are in the channel guard it. */
    private JsonObject guardians(String channel) {
        JsonArray list = new JsonArray();
        Store.Room room = room(channel);
        for (Client c : clients.values()) {
            Store.User user = user(c.uid);
            if (room != null && channel.equals(c.channel) && user != null && user.follows.contains(room.owner)) {
                JsonObject guardian = new JsonObject();
                guardian.addProperty("uid", c.uid);
                guardian.addProperty("nick", nick(user));
                guardian.addProperty("grade", 1);
                list.add(guardian);
            }
        }
        JsonObject push = result("guardian_add", 0, "");
        push.add("guardians", list);
        return push;
    }

    private JsonObject userCount(String channel) {
        JsonObject count = result("user_count", 0, "");
        count.addProperty("topsid", channel);
        count.addProperty("total_count", String.valueOf(members(channel).size()));
        count.addProperty("current_sid", channel);
        count.addProperty("current_count", String.valueOf(members(channel).size()));
        return count;
    }

    /** Sends a push to each client of the channel but one (null: to all). */
    private void toChannel(String channel, Client except, JsonObject... pushes) {
        for (Client other : clients.values()) {
            if (other != except && channel.equals(other.channel)) {
                send(other, pushes);
            }
        }
    }

    private Store.Room room(String channel) {
        try {
            return store.rooms.get(Integer.parseInt(channel));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Store.User user(String uid) {
        try {
            return store.users.get(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String nick(Store.User user) {
        return user == null ? "" : LivePaths.nick(user);
    }

    private static JsonObject userInfo(Store.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("uid", String.valueOf(user.id));
        info.addProperty("nick", LivePaths.nick(user));
        return info;
    }

    private static JsonObject result(String response, int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("response", response);
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    /** Writes the replies in one piece. */
    private static void send(Client client, JsonObject... replies) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (JsonObject reply : replies) {
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            all.writeBytes(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            all.writeBytes(body);
        }
        try {
            synchronized (client.socket) {
                OutputStream out = client.socket.getOutputStream();
                out.write(all.toByteArray());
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
