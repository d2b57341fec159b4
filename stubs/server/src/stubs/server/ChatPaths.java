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
 * with members, rename (by a member, never to an empty name), info, a member's no-disturb switch,
 * the user's groups, members and their search, group search, quit, the creator's dissolve, kick,
 * transfer and approval switch, invitations (waiting for the creator's approval where it is on,
 * with a notice to him in the group's chat), a member's nickname and card, a gift to a member in
 * the group's chat; and the no-disturb
 * lists the app reads at login.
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
            // the receiver sees the chat under the sender's id; a leave word of type 6 (a shared work) reaches
            // the app as its card (34), as the app reads a leave word of content type 6
            int type = r.getInt("type", 0);
            return data(im.send(sender, receiver.id, 1, sender.id, type == 6 ? 34 : type, r.need("content")));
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
            for (int id : ids(r.get("userIds", ""))) {
                if (store.users.containsKey(id) && !g.members.contains(id)) {
                    g.members.add(id);
                }
            }
            synchronized (im) {
                g.id = 5000 + groups.size() + 1;
                groups.put(g.id, g);
            }
            return data(groupJson(store, g));
        });
        s.on("/tian/disGroup/modifyDisGroupName.action", r -> {
            ImSocket.DisGroup g = member(groups, r, r.needUser());
            g.name = r.need("nickname");
            return data(groupJson(store, g));
        });
        // the group's page for a member: its members (isManger 2: the creator, who manages it; 1: a member), name and count
        s.on("/tian/disGroup/getDisGroupHomePage.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            JsonArray list = new JsonArray();
            for (int id : g.members) {
                list.add(memberJson(store, g, id));
            }
            JsonObject page = new JsonObject();
            page.add("disGroupList", list);
            page.addProperty("disGroupNum", g.members.size());
            page.addProperty("name", g.name);
            page.addProperty("isShield", g.quiet.contains(user.id) ? 2 : 1);
            page.addProperty("isManger", user.id == g.creator ? 2 : 1);
            return data(page);
        });

        // the user's discussion groups ("list") and families ("familyList")
        s.on("/tian/disGroup/getMineGroupList.action", r -> {
            User user = r.needUser();
            List<ImSocket.DisGroup> mine = new ArrayList<>();
            for (ImSocket.DisGroup g : groups.values()) {
                if (g.members.contains(user.id)) {
                    mine.add(g);
                }
            }
            JsonArray list = new JsonArray();
            for (ImSocket.DisGroup g : SongPaths.page(r, mine)) {
                list.add(groupJson(store, g));
            }
            JsonArray families = new JsonArray();
            for (Store.Family f : store.families.values()) {
                if (f.members.contains(user.id)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.id);
                    o.addProperty("name", f.name);
                    o.addProperty("image", f.image);
                    o.addProperty("num", f.members.size());
                    families.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            reply.add("familyList", families);
            return reply;
        });
        // the members (length -1: all of them); searchDisGroupMember those whose name holds the key word
        s.on("/tian/disGroup/getDisUserList.action", r -> members(store, member(groups, r, r.needUser()), r, ""));
        s.on("/tian/disGroup/searchDisGroupMember.action", r -> members(store, member(groups, r, r.needUser()), r,
                r.need("keyWord").toLowerCase(java.util.Locale.ROOT)));
        s.on("/tian/disGroup/searchDisGroup.action", r -> {
            String key = r.need("keyWord").toLowerCase(java.util.Locale.ROOT);
            List<ImSocket.DisGroup> found = new ArrayList<>();
            for (ImSocket.DisGroup g : groups.values()) {
                if (g.name.toLowerCase(java.util.Locale.ROOT).contains(key) || String.valueOf(g.id).equals(key)) {
                    found.add(g);
                }
            }
            JsonArray list = new JsonArray();
            for (ImSocket.DisGroup g : SongPaths.page(r, found)) {
                list.add(groupJson(store, g));
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // a member leaves; a leaving creator hands the group to the next member, the last one ends it
        s.on("/tian/disGroup/quit.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            g.members.remove(Integer.valueOf(user.id));
            g.quiet.remove(user.id);
            g.nicknames.remove(user.id);
            if (g.members.isEmpty()) {
                groups.remove(g.id);
            } else if (g.creator == user.id) {
                g.creator = g.members.get(0);
            }
            return new JsonObject();
        });
        s.on("/tian/disGroup/dissolve.action", r -> {
            groups.remove(created(groups, r, r.needUser()).id);
            return new JsonObject();
        });
        // the creator takes members out ("1,2"); "name" names them
        s.on("/tian/disGroup/kickOut.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = created(groups, r, user);
            List<String> names = new ArrayList<>();
            for (int id : ids(r.need("userIds"))) {
                if (id != user.id && g.members.remove(Integer.valueOf(id))) {
                    g.quiet.remove(id);
                    g.nicknames.remove(id);
                    names.add(store.users.get(id).profile.get("nickname").getAsString());
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("name", String.join("、", names));
            return reply;
        });
        // a member invites users; in a group under approval another member's invitation waits for the creator
        s.on("/tian/disGroup/inviteUserJoin.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            List<Integer> users = new ArrayList<>();
            for (int id : ids(r.need("userIds"))) {
                if (store.users.containsKey(id) && !g.members.contains(id)) {
                    users.add(id);
                }
            }
            JsonObject reply = new JsonObject();
            if (g.audit && user.id != g.creator) {
                JsonObject apply = new JsonObject();
                apply.addProperty("inviter", user.id);
                apply.addProperty("reason", r.get("inviteReason", ""));
                JsonArray list = new JsonArray();
                users.forEach(list::add);
                apply.add("users", list);
                int auditId = store.newId();
                g.applies.put(auditId, apply);
                // the creator's notice in the group's chat (type 64), which opens the invitation
                JsonObject notice = new JsonObject();
                notice.addProperty("title", user.profile.get("nickname").getAsString() + "邀请" + users.size() + "人入群");
                notice.addProperty("auditId", auditId);
                notice.addProperty("status", 0);
                im.send(user, g.creator, 3, g.id, 64, notice.toString());
                reply.addProperty("text", "已提交群主审核");
            } else {
                g.members.addAll(users);
            }
            return reply;
        });
        // the creator's approval switch: type 2 on, 1 off
        s.on("/tian/disGroup/auditSwitch.action", r -> {
            created(groups, r, r.needUser()).audit = r.getInt("type", 0) == 2;
            return new JsonObject();
        });
        // an invitation waiting for approval: its inviter, reason, users and status (1 waiting, 2 approved)
        s.on("/tian/disGroup/getApplyUserList.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = groups.get(r.getInt("disGroupId", -1));
            JsonObject apply = g == null || !g.members.contains(user.id) ? null : g.applies.get(r.getInt("auditId", -1));
            if (apply == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "申请不存在");
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            int waiting = 0;
            for (com.google.gson.JsonElement id : apply.getAsJsonArray("users")) {
                list.add(store.userBrief(store.users.get(id.getAsInt())));
                waiting += g.members.contains(id.getAsInt()) ? 0 : 1;
            }
            data.addProperty("count", list.size());
            data.add("reason", apply.get("reason"));
            data.add("inviter", store.userBrief(store.users.get(apply.get("inviter").getAsInt())));
            data.addProperty("status", waiting == 0 ? 2 : 1);
            data.add("list", list);
            return data(data);
        });
        s.on("/tian/disGroup/auditUserJoin.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = groups.get(r.getInt("disGroupId", -1));
            if (g == null || g.creator != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "没有权限");
            }
            JsonObject apply = g.applies.get(r.getInt("auditId", -1));
            if (apply == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "申请不存在");
            }
            for (com.google.gson.JsonElement id : apply.getAsJsonArray("users")) {
                if (!g.members.contains(id.getAsInt())) {
                    g.members.add(id.getAsInt());
                }
            }
            return new JsonObject();
        });
        // the user's nickname in the group
        s.on("/tian/disGroup/modifyUserNickName.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            g.nicknames.put(user.id, r.need("nickname"));
            return data(memberJson(store, g, user.id));
        });
        // the creator hands the group to another member
        s.on("/tian/disGroup/transferAuth.action", r -> {
            ImSocket.DisGroup g = created(groups, r, r.needUser());
            int to = r.getInt("userId", -1);
            if (!g.members.contains(to)) {
                throw new Fail(StubServer.ERR_PARAM, "你不在该讨论组中");
            }
            g.creator = to;
            return data(groupJson(store, g));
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
        s.on("/tian/disGroup/getGroupInfo.action", r -> data(groupJson(store, member(groups, r, r.needUser()))));
        // a member's card (userId): the member as the group knows him, his user as "userinfo"
        s.on("/tian/disGroup/getUserInfo.action", r -> {
            ImSocket.DisGroup g = member(groups, r, r.needUser());
            int id = r.getInt("userId", -1);
            if (!g.members.contains(id)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            JsonObject card = memberJson(store, g, id);
            card.add("userinfo", card.remove("user"));
            return data(card);
        });
        // a member's gift (giftId) to another member (userId), paid and kept as /tian/gift/sendGift.action does;
        // each other member gets it in the group's chat as the group's gift word (type 62): what was given, as answered
        s.on("/tian/disGroup/sendGift.action", r -> {
            User user = r.needUser();
            ImSocket.DisGroup g = member(groups, r, user);
            User receiver = store.users.get(r.getInt("userId", -1));
            if (receiver == null || !g.members.contains(receiver.id)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            JsonObject reply = WorkPaths.pay(store, user, r, r.getInt("giftId", -1), receiver, receiver.gifts);
            for (int id : g.members) {
                if (id != user.id) {
                    im.send(user, id, 3, g.id, 62, reply.toString());
                }
            }
            return reply;
        });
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

    /** The group named by id, which the user created (and so manages). */
    private static ImSocket.DisGroup created(Map<Integer, ImSocket.DisGroup> groups, StubServer.Request r, User user) throws Fail {
        ImSocket.DisGroup g = member(groups, r, user);
        if (g.creator != user.id) {
            throw new Fail(StubServer.ERR_PARAM, "没有权限");
        }
        return g;
    }

    /** User ids as "1,2", "[1,2]" or a JSON array. */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String id : text.replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    /** A member as the app reads it: the user, isManger (2 the creator, 1 a member), isShield and the name in the group (his nickname there, else his own). */
    private static JsonObject memberJson(Store store, ImSocket.DisGroup g, int id) {
        JsonObject m = new JsonObject();
        m.add("user", store.userBrief(store.users.get(id)));
        m.addProperty("isManger", id == g.creator ? 2 : 1);
        m.addProperty("isShield", g.quiet.contains(id) ? 2 : 1);
        m.addProperty("remarkname", g.nicknames.getOrDefault(id, store.users.get(id).profile.get("nickname").getAsString()));
        return m;
    }

    /** A page of the group's members (length -1: all) whose name or nickname holds the key, as data {disGroupId, list}. */
    private static JsonObject members(Store store, ImSocket.DisGroup g, StubServer.Request r, String key) {
        List<Integer> found = new ArrayList<>();
        for (int id : g.members) {
            String name = store.users.get(id).profile.get("nickname").getAsString() + " " + g.nicknames.getOrDefault(id, "");
            if (name.toLowerCase(java.util.Locale.ROOT).contains(key)) {
                found.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (int id : r.getInt("length", 20) < 0 ? found : SongPaths.page(r, found)) {
            list.add(memberJson(store, g, id));
        }
        JsonObject data = new JsonObject();
        data.addProperty("disGroupId", g.id);
        data.add("list", list);
        return data(data);
    }

    /** A group as the app reads it; groupImg: its members' pictures, comma-separated. */
    private static JsonObject groupJson(Store store, ImSocket.DisGroup g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        List<String> images = new ArrayList<>();
        for (int id : g.members) {
            JsonObject profile = store.users.get(id).profile;
            images.add(profile.has("headImage") ? profile.get("headImage").getAsString() : "");
        }
        o.addProperty("groupImg", String.join(",", images));
        o.addProperty("creator", g.creator);
        o.addProperty("memberNum", g.members.size());
        o.addProperty("createDate", g.createDate);
        o.addProperty("isAudit", g.audit ? 2 : 1);
        return o;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
