package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.Store.User;

/**
 * The stand-in server's leave-word paths: getSocketInfo sends the app to the IM socket
 * ({@link ImSocket}) while it is open, else to polling (type 0); a leave word goes to its
 * receiver's socket or waits in the inbox, and the receiver's next getMsg takes the waiting ones,
 * oldest first, in the shape the app reads an IM frame's body. Also the discussion groups: create
 * with members, rename (by a member, never to an empty name), info, a member's no-disturb switch;
 * and the no-disturb lists the app reads at login.
 */
final class ChatPaths {

    private ChatPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        ImSocket im = s.im;

        // the IM socket while it is open, else polling (type 0)
        s.on("/tian/leaveWord/getSocketInfo.action", r -> {
            r.needUser();
            JsonObject reply = new JsonObject();
            reply.addProperty("type", im.port() == 0 ? 0 : 1);
            reply.addProperty("host", "127.0.0.1");
            reply.addProperty("port", im.port());
            return reply;
        });

        s.on("/tian/leaveWord/addLeaveWord.action", r -> {
            User sender = r.needUser();
            User receiver = store.users.get(r.getInt("receiverId", -1));
            if (receiver == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            // the receiver sees the chat under the sender's id
            return data(im.send(sender, receiver.id, 1, sender.id, r.getInt("type", 0), r.need("content")));
        });

        s.on("/tian/leaveWord/getMsg.action", r -> {
            User user = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonObject word : im.take(user.id, Math.max(1, r.getInt("length", 20)))) {
                list.add(word);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data(data);
        });

        Map<Integer, ImSocket.DisGroup> groups = im.groups;

        s.on("/tian/disGroup/create.action", r -> {
            User user = r.needUser();
            String name = r.need("name");
            ImSocket.DisGroup g = new ImSocket.DisGroup();
            g.name = name;
            g.creator = user.id;
            g.createDate = StubServer.now();
            g.members.add(user.id);
            // "1,2", "[1,2]" or a JSON array of ids
            for (String id : r.get("userIds", "").replaceAll("[\\[\\]\" ]", "").split(",")) {
                User member = id.isEmpty() ? null : store.users.get(Integer.parseInt(id));
                if (member != null && !g.members.contains(member.id)) {
                    g.members.add(member.id);
                }
            }
            synchronized (im) {
                g.id = 5000 + groups.size() + 1;
                groups.put(g.id, g);
            }
            return data(groupJson(g));
        });
        s.on("/tian/disGroup/modifyDisGroupName.action", r -> {
            ImSocket.DisGroup g = member(groups, r, r.needUser());
            g.name = r.need("nickname");
            return data(groupJson(g));
        });
        // the group's page for a member: its members (isManger 2: the creator, who manages it; 1: a member), name and count
        s.on("/tian/disGroup/getDisGroupHomePage.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            JsonArray list = new JsonArray();
            for (int id : g.members) {
                JsonObject m = new JsonObject();
                m.add("user", store.userBrief(store.users.get(id)));
                m.addProperty("isManger", id == g.creator ? 2 : 1);
                m.addProperty("isShield", g.quiet.contains(id) ? 2 : 1);
                list.add(m);
            }
            JsonObject page = new JsonObject();
            page.add("disGroupList", list);
            page.addProperty("disGroupNum", g.members.size());
            page.addProperty("name", g.name);
            page.addProperty("isShield", g.quiet.contains(user.id) ? 2 : 1);
            page.addProperty("isManger", user.id == g.creator ? 2 : 1);
            return data(page);
        });

        // the users who follow the user back, whom a group can be made with
        s.on("/tian/disGroup/getMutualConcernList.action", r -> {
            User user = r.needUser();
            JsonArray list = new JsonArray();
            for (int id : user.follows) {
                User other = store.users.get(id);
                if (other != null && other.follows.contains(user.id)) {
                    list.add(store.userBrief(other));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data(data);
        });
        s.on("/tian/disGroup/getGroupInfo.action", r -> data(groupJson(member(groups, r, r.needUser()))));
        // a member's no-disturb switch for the group's messages: type 2 quiet, 1 on again
        s.on("/tian/disGroup/operateMsgSwitch.action", r -> {
            User user = r.needUser();
            return quiet(member(groups, r, user).quiet, user.id, r.getInt("type", 0));
        });
        // at login: the families and the discussion groups whose messages the user keeps quiet
        s.on("/tian/system/getNoDisturbList.action", r -> {
            User user = r.needUser();
            JsonArray families = new JsonArray();
            for (Store.Family f : store.families.values()) {
                if (f.quiet.contains(user.id)) {
                    families.add(f.id);
                }
            }
            JsonArray quietGroups = new JsonArray();
            for (ImSocket.DisGroup g : groups.values()) {
                if (g.quiet.contains(user.id)) {
                    quietGroups.add(g.id);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("familyNoDisturbList", families);
            reply.add("groupNoDisturbList", quietGroups);
            return reply;
        });
    }

    /** Sets a member's no-disturb switch: type 2 keeps the messages quiet, 1 lets them in again. */
    static JsonObject quiet(java.util.Set<Integer> quiet, int user, int type) throws Fail {
        JsonObject reply = new JsonObject();
        if (type == 2) {
            quiet.add(user);
            reply.addProperty("text", "已开启消息免打扰");
        } else if (type == 1) {
            quiet.remove(user);
            reply.addProperty("text", "已关闭消息免打扰");
        } else {
            throw new Fail(StubServer.ERR_PARAM, "参数错误");
        }
        return reply;
    }

    private static ImSocket.DisGroup member(Map<Integer, ImSocket.DisGroup> groups, StubServer.Request r, User user) throws Fail {
        ImSocket.DisGroup g = groups.get(r.getInt("id", -1));
        if (g == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "讨论组不存在");
        }
        if (!g.members.contains(user.id)) {
            throw new Fail(StubServer.ERR_PARAM, "你不在该讨论组中");
        }
        return g;
    }

    private static JsonObject groupJson(ImSocket.DisGroup g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("creator", g.creator);
        o.addProperty("memberNum", g.members.size());
        o.addProperty("createDate", g.createDate);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
