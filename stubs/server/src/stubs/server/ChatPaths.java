package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.Store.User;

/**
 * The stand-in server's leave-word paths, which carry private chat while the app polls (the chat
 * server info answers type 0): a leave word is queued for its receiver, and the receiver's next
 * getMsg takes the queued ones, oldest first, in the shape the app reads an IM frame's body.
 */
final class ChatPaths {

    private ChatPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        // per receiver, the leave words not fetched yet
        Map<Integer, List<JsonObject>> inbox = new HashMap<>();
        int[] lastId = {0};

        s.on("/tian/leaveWord/addLeaveWord.action", r -> {
            User sender = r.needUser();
            User receiver = store.users.get(r.getInt("receiverId", -1));
            if (receiver == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            String content = r.need("content");
            JsonObject word = new JsonObject();
            synchronized (inbox) {
                word.addProperty("id", ++lastId[0]);
                // the receiver sees the chat under the sender's id
                word.addProperty("chattype", 1);
                word.addProperty("chatid", sender.id);
                word.addProperty("type", r.getInt("type", 0));
                word.addProperty("content", content);
                word.addProperty("time", StubServer.now());
                word.add("senduser", store.userBrief(sender));
                inbox.computeIfAbsent(receiver.id, k -> new ArrayList<>()).add(word);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", word);
            return reply;
        });

        s.on("/tian/leaveWord/getMsg.action", r -> {
            User user = r.needUser();
            int length = Math.max(1, r.getInt("length", 20));
            JsonArray list = new JsonArray();
            synchronized (inbox) {
                List<JsonObject> words = inbox.getOrDefault(user.id, new ArrayList<>());
                while (!words.isEmpty() && list.size() < length) {
                    list.add(words.remove(0));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
    }
}
