package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.Store.User;

/**
 * The stand-in server's IM socket on 127.0.0.1, in the app's framing: a 20-byte little-endian head
 * (whole length, command, three zero words), the body length as a little-endian int, then the
 * JSON body in UTF-8. A client logs in with its session token (1000/1001), sends leave words
 * (1002/1003), receives them (1004) and answers heartbeats (1007/1008) and exits (1010/1011).
 * A word for a user who is not logged in on the socket waits in the inbox, which the next socket
 * login or the polling path (getMsg) empties. While the socket is closed getSocketInfo sends the
 * app to polling.
 */
public final class ImSocket {

    /** A discussion group: its creator first among the members. */
    public static final class DisGroup {
        public int id;
        public String name;
        public int creator;
        public String createDate;
        public final List<Integer> members = new ArrayList<>();
        /** The members who keep the group's messages quiet (no disturb). */
        public final Set<Integer> quiet = new LinkedHashSet<>();
        /** The members' nicknames in the group, by member. */
        public final Map<Integer, String> nicknames = new HashMap<>();
        /** Whether members the creator did not invite wait for the creator's approval. */
        public boolean audit;
        /** Invitations waiting for approval, by their id: {inviter, reason, users: [id]}. */
        public final Map<Integer, JsonObject> applies = new HashMap<>();
    }

    static final int LOGIN = 1000;
    static final int SEND_LEAVE_WORD = 1002;
    static final int RECEIVER_LEAVE_WORD = 1004;
    static final int RECEIVER_LEAVE_WORD_RESP = 1005;
    static final int BEAT_HEART = 1007;
    static final int EXIT_APP = 1010;
    static final int EDGE_OUT = 1012;

    private final Store store;
    /** The socket of each user logged in on it. */
    private final Map<Integer, Socket> online = new HashMap<>();
    /** Per receiver, the words not delivered yet, oldest first. */
    private final Map<Integer, List<JsonObject>> inbox = new HashMap<>();
    /** The words a receiver acknowledged (1005), by their id. */
    public final List<Integer> received = new ArrayList<>();
    /** The discussion groups by id, whose members a group word goes to. */
    public final Map<Integer, DisGroup> groups = new HashMap<>();
    private int lastId;
    private ServerSocket server;

    ImSocket(Store store) {
        this.store = store;
    }

    /** Opens the socket on a free port; returns it. */
    public synchronized int start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0));
        ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    Thread reader = new Thread(() -> serve(client), "im-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Closes the socket and drops every connection: clients are refused until start. */
    public synchronized void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        server = null;
        for (Socket s : online.values()) {
            close(s);
        }
        online.clear();
    }

    /** The port while the socket is open, else 0. */
    public synchronized int port() {
        return server == null ? 0 : server.getLocalPort();
    }

    /**
     * A leave word from sender to receiver, as the receiver reads it: the chat under the sender's
     * id (or the group's), the sender's brief. Goes out at once to a receiver on the socket.
     */
    public synchronized JsonObject send(User sender, int receiverId, int chatType, int chatId, int type, String content) {
        JsonObject word = new JsonObject();
        word.addProperty("id", ++lastId);
        word.addProperty("chattype", chatType);
        word.addProperty("chatid", chatId);
        word.addProperty("type", type);
        word.addProperty("content", content);
        word.addProperty("time", StubServer.now());
        if (sender != null) {
            word.add("senduser", store.userBrief(sender));
        }
        // a group's or a family's word names its group or family, which the app shows as the conversation
        DisGroup group = chatType == 3 ? groups.get(chatId) : null;
        Store.Family family = chatType == 2 ? store.families.get(chatId) : null;
        if (group != null || family != null) {
            JsonObject brief = new JsonObject();
            brief.addProperty("id", chatId);
            brief.addProperty("name", group != null ? group.name : family.name);
            brief.addProperty("membernum", (group != null ? group.members : family.members).size());
            word.add("group", brief);
        }
        deliver(receiverId, word);
        return word;
    }

    /**
     * A system notice (message type 15, the app's system list) from the server's own account: its
     * title and text, and toview, the page a tap on it opens.
     */
    public synchronized JsonObject notice(int receiverId, String title, String text, JsonObject toview) {
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("text", text);
        JsonObject system = new JsonObject();
        system.addProperty("id", 0);
        system.addProperty("nickname", "系统消息");
        JsonObject word = new JsonObject();
        word.addProperty("id", ++lastId);
        word.addProperty("chattype", 1);
        word.addProperty("chatid", 0);
        word.addProperty("type", 15);
        word.addProperty("content", content.toString());
        word.addProperty("toview", toview.toString());
        word.addProperty("time", StubServer.now());
        word.add("senduser", system);
        deliver(receiverId, word);
        return word;
    }

    /** Hands a word to its receiver's socket, or keeps it in the inbox. */
    public synchronized void deliver(int receiverId, JsonObject word) {
        Socket socket = online.get(receiverId);
        if (socket == null || !write(socket, RECEIVER_LEAVE_WORD, word)) {
            inbox.computeIfAbsent(receiverId, k -> new ArrayList<>()).add(word);
        }
    }

    public synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    /** The words waiting in the user's inbox. */
    public synchronized List<JsonObject> waiting(int userId) {
        return new ArrayList<>(inbox.getOrDefault(userId, new ArrayList<>()));
    }

    /** Takes up to length words of the user's inbox, oldest first (the polling path). */
    public synchronized List<JsonObject> take(int userId, int length) {
        List<JsonObject> words = inbox.getOrDefault(userId, new ArrayList<>());
        List<JsonObject> taken = new ArrayList<>(words.subList(0, Math.min(length, words.size())));
        words.subList(0, taken.size()).clear();
        return taken;
    }

    private void serve(Socket socket) {
        int userId = 0;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[24];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                int cmd = h.getInt(4);
                byte[] body = new byte[h.getInt(20)];
                in.readFully(body);
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (this) {
                    userId = handle(socket, cmd, json, userId);
                }
                if (userId < 0) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
        synchronized (this) {
            online.values().remove(socket);
        }
        close(socket);
    }

    /**
     * Ends a user's session, as when the account is taken over: the user's tokens stop working and
     * the user's socket hears EDGE_OUT with no text, so the app words the notice itself.
     */
    public void endSession(User user) {
        store.logout(user);
        Socket socket;
        synchronized (this) {
            socket = online.remove(user.id);
        }
        if (socket != null) {
            edgeOut(socket, null);
        }
    }

    private void edgeOut(Socket socket, String text) {
        JsonObject out = new JsonObject();
        if (text != null) {
            out.addProperty("text", text);
        }
        write(socket, EDGE_OUT, out);
        close(socket);
    }

    /** One frame from a client; returns the user it is logged in as, -1 to close. */
    private int handle(Socket socket, int cmd, JsonObject json, int userId) {
        JsonObject reply = new JsonObject();
        switch (cmd) {
            case LOGIN: {
                User user = store.userByToken(json.has("token") ? json.get("token").getAsString() : null);
                if (user == null || user.id != json.get("userid").getAsInt()) {
                    reply.addProperty("result", 0);
                    reply.addProperty("text", "请先登录");
                    write(socket, LOGIN + 1, reply);
                    return -1;
                }
                Socket before = online.put(user.id, socket);
                if (before != null && before != socket) {
                    edgeOut(before, "你的账号已在别处登录");
                }
                reply.addProperty("result", 1);
                write(socket, LOGIN + 1, reply);
                for (JsonObject word : take(user.id, Integer.MAX_VALUE)) {
                    deliver(user.id, word);
                }
                return user.id;
            }
            case SEND_LEAVE_WORD: {
                User sender = store.users.get(userId);
                int chatType = json.has("chattype") ? json.get("chattype").getAsInt() : 1;
                int chatId = json.get("chatid").getAsInt();
                List<Integer> receivers = new ArrayList<>();
                if (chatType == 1) {
                    receivers.add(chatId);
                } else {
                    // chat type 2 is a family, 3 a discussion group
                    Store.Family family = chatType == 2 ? store.families.get(chatId) : null;
                    List<Integer> members = family != null ? family.members
                            : chatType == 3 && groups.containsKey(chatId) ? groups.get(chatId).members : new ArrayList<>();
                    if (members.contains(userId)) {
                        receivers.addAll(members);
                    }
                    receivers.remove(Integer.valueOf(userId));
                }
                int result = sender != null && !receivers.isEmpty() && receivers.stream().allMatch(store.users::containsKey) ? 1 : 0;
                if (result == 1) {
                    for (int receiver : receivers) {
                        // a private chat is the sender's chat for its receiver
                        send(sender, receiver, chatType, chatType == 1 ? sender.id : chatId,
                                json.get("type").getAsInt(), json.get("content").getAsString());
                    }
                }
                reply.addProperty("result", result);
                reply.addProperty("text", result == 1 ? "" : "发送失败");
                reply.addProperty("chatid", chatId);
                reply.addProperty("chattype", chatType);
                reply.add("cid", json.get("cid"));
                write(socket, SEND_LEAVE_WORD + 1, reply);
                return userId;
            }
            case RECEIVER_LEAVE_WORD_RESP:
                if (json.has("id")) {
                    received.add(json.get("id").getAsInt());
                }
                return userId;
            case BEAT_HEART:
                reply.addProperty("result", 1);
                write(socket, BEAT_HEART + 1, reply);
                return userId;
            case EXIT_APP:
                reply.addProperty("result", 1);
                write(socket, EXIT_APP + 1, reply);
                online.values().remove(socket);
                return -1;
            default:
                return userId;
        }
    }

    /** Writes one frame in one piece, as the app's reader takes whole frames. */
    private static boolean write(Socket socket, int cmd, JsonObject json) {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(24 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(24 + body.length).putInt(cmd).putInt(0).putInt(0).putInt(0).putInt(body.length).put(body);
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame.array());
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
