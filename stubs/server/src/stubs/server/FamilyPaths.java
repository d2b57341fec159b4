package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.Family;
import stubs.server.Store.User;

/**
 * The stand-in server's family (/tian/group/) paths: create at a location, search, info, apply,
 * the owner's or a manager's approval or rejection, the member list, managers and removal, a
 * member's leaving and the owner's dissolving, a member's no-disturb switch, a user's families and
 * the exclusive one chosen among them (kept as the user's groupId).
 */
final class FamilyPaths {

    private FamilyPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // the caller invites fans ("uids") to the family (id), as the event's invite: a notice that opens it
        s.on("/tian/group/sendInvite.action", r -> {
            Family f = family(store, r.getInt("id", -1));
            JsonObject content = new JsonObject();
            content.addProperty("id", f.id);
            return EventPaths.invite(s, r, " 邀请你加入家族：", f.name, "M_ZDY_GROUP", content);
        });
        s.on("/tian/group/createGroup.action", r -> {
            User user = r.needUser();
            String name = r.get("name", "");
            if (name.isEmpty()) {
                throw new Fail(StubServer.ERR_PARAM, "请输入家族名称");
            }
            for (Family f : store.families.values()) {
                if (f.members.contains(user.id)) {
                    throw new Fail(StubServer.ERR_PARAM, "已加入家族");
                }
            }
            Family f = new Family();
            f.id = store.newId();
            f.owner = user.id;
            f.name = name;
            f.image = r.get("image", "");
            f.content = r.get("content", "");
            f.bulletin = r.get("bulletin", "");
            f.location = r.get("location", "");
            f.longitude = Double.parseDouble(r.get("longitude", "0"));
            f.latitude = Double.parseDouble(r.get("latitude", "0"));
            f.addLimit = r.getInt("addLimit", 0);
            f.members.add(user.id);
            store.families.put(f.id, f);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", f.id);
            return reply;
        });
        s.on("/tian/group/updateGroup.action", r -> {
            Family f = managed(store, r);
            f.name = r.get("name", f.name);
            f.image = r.get("image", f.image);
            f.content = r.get("content", f.content);
            f.bulletin = r.get("bulletin", f.bulletin);
            f.addLimit = r.getInt("addLimit", f.addLimit);
            return new JsonObject();
        });
        s.on("/tian/group/searchGroup.action", r -> {
            String key = r.need("keyWord").toLowerCase(Locale.ROOT);
            List<Family> found = new ArrayList<>();
            for (Family f : store.families.values()) {
                if (f.name.toLowerCase(Locale.ROOT).contains(key) || String.valueOf(f.id).equals(key)) {
                    found.add(f);
                }
            }
            JsonArray list = new JsonArray();
            for (Family f : SongPaths.page(r, found)) {
                list.add(info(store, f, r.user(), r.host()));
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the families' ranking: most members first, each with its member count as its value
        s.on("/tian/group/topList.action", r -> {
            List<Family> ranked = new ArrayList<>(store.families.values());
            ranked.sort((a, b) -> b.members.size() - a.members.size());
            JsonArray list = new JsonArray();
            for (Family f : SongPaths.page(r, ranked)) {
                JsonObject o = info(store, f, r.user(), r.host());
                o.addProperty("value", f.members.size());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        s.on("/tian/group/groupInfo.action", r -> info(store, family(store, r.getInt("id", -1)), r.user(), r.host()));
        s.on("/tian/group/myGroupInfo.action", r -> {
            User user = r.needUser();
            for (Family f : store.families.values()) {
                if (f.members.contains(user.id)) {
                    return info(store, f, user, r.host());
                }
            }
            throw new Fail(StubServer.ERR_NOT_FOUND, "未加入家族");
        });
        s.on("/tian/group/applyGroup.action", r -> {
            User user = r.needUser();
            Family f = family(store, r.getInt("id", -1));
            if (f.members.contains(user.id)) {
                throw new Fail(StubServer.ERR_PARAM, "已是家族成员");
            }
            if (!f.applies.containsValue(user.id)) {
                f.applies.put(store.newId(), user.id);
            }
            return new JsonObject();
        });
        s.on("/tian/group/getApplyMemberList.action", r -> {
            Family f = managed(store, r);
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> apply : f.applies.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", apply.getKey());
                o.add("user", store.userBrief(store.users.get(apply.getValue())));
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        s.on("/tian/group/agreeApply.action", r -> {
            User user = r.needUser();
            int applyId = r.getInt("id", -1);
            Family f = applied(store, applyId, user);
            f.members.add(f.applies.remove(applyId));
            return new JsonObject();
        });
        s.on("/tian/group/rejectApply.action", r -> {
            User user = r.needUser();
            int applyId = r.getInt("id", -1);
            applied(store, applyId, user).applies.remove(applyId);
            return new JsonObject();
        });
        s.on("/tian/group/getGroupMemberList.action", r -> {
            Family f = family(store, r.getInt("id", -1));
            List<Integer> members = new ArrayList<>(f.members);
            JsonArray list = new JsonArray();
            for (int id : SongPaths.page(r, members)) {
                JsonObject o = new JsonObject();
                o.add("user", store.userBrief(store.users.get(id)));
                o.addProperty("isManager", role(f, id));
                o.addProperty("isOnline", store.tokens.containsValue(id) ? 1 : 0);
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("total", members.size());
            reply.add("list", list);
            return reply;
        });
        // a member's no-disturb switch for the family's messages: type 2 quiet, 1 on again
        s.on("/tian/group/operateMsgSwitch.action", r -> {
            User user = r.needUser();
            Family f = family(store, r.getInt("id", -1));
            if (!f.members.contains(user.id)) {
                throw new Fail(StubServer.ERR_PARAM, "不是家族成员");
            }
            return ChatPaths.quiet(f.quiet, user.id, r.getInt("type", 0));
        });
        s.on("/tian/group/addManger.action", r -> {
            Family f = owned(store, r);
            f.managers.add(member(f, r));
            return new JsonObject();
        });
        s.on("/tian/group/deleteManager.action", r -> {
            Family f = owned(store, r);
            f.managers.remove(member(f, r));
            return new JsonObject();
        });
        // the families a user (userid, else the caller) is in, to choose an exclusive one from
        s.on("/tian/group/getGroupList.action", r -> {
            User user = store.users.get(r.getInt("userid", r.needUser().id));
            List<Family> mine = new ArrayList<>();
            for (Family f : store.families.values()) {
                if (user != null && f.members.contains(user.id)) {
                    mine.add(f);
                }
            }
            JsonArray list = new JsonArray();
            for (Family f : SongPaths.page(r, mine)) {
                list.add(info(store, f, user, r.host()));
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the caller's exclusive family, one of the caller's own
        s.on("/tian/group/selectOne.action", r -> {
            User user = r.needUser();
            Family f = family(store, r.getInt("id", -1));
            if (!f.members.contains(user.id)) {
                throw new Fail(StubServer.ERR_PARAM, "不是家族成员");
            }
            user.profile.addProperty("groupId", f.id);
            return new JsonObject();
        });
        // a member taking himself off leaves; the owner doing so dissolves the family
        s.on("/tian/group/deleteMember.action", r -> {
            User user = r.needUser();
            Family own = family(store, r.getInt("id", -1));
            if (r.getInt("userid", -1) == user.id && own.members.contains(user.id)) {
                if (own.owner == user.id) {
                    store.families.remove(own.id);
                } else {
                    own.members.remove(Integer.valueOf(user.id));
                    own.managers.remove(user.id);
                }
                return new JsonObject();
            }
            Family f = managed(store, r);
            Integer id = member(f, r);
            if (id == f.owner) {
                throw new Fail(StubServer.ERR_PARAM, "不能移除族长");
            }
            f.members.remove(id);
            f.managers.remove(id);
            return new JsonObject();
        });
    }

    private static Family family(Store store, int id) throws Fail {
        Family f = store.families.get(id);
        if (f == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "家族不存在");
        }
        return f;
    }

    /** The family named by id, which the caller owns or manages. */
    private static Family managed(Store store, Request r) throws Fail {
        User user = r.needUser();
        Family f = family(store, r.getInt("id", -1));
        if (f.owner != user.id && !f.managers.contains(user.id)) {
            throw new Fail(StubServer.ERR_PARAM, "没有权限");
        }
        return f;
    }

    private static Family owned(Store store, Request r) throws Fail {
        User user = r.needUser();
        Family f = family(store, r.getInt("id", -1));
        if (f.owner != user.id) {
            throw new Fail(StubServer.ERR_PARAM, "没有权限");
        }
        return f;
    }

    /** The family holding the application, which the caller owns or manages. */
    private static Family applied(Store store, int applyId, User user) throws Fail {
        for (Family f : store.families.values()) {
            if (f.applies.containsKey(applyId)) {
                if (f.owner != user.id && !f.managers.contains(user.id)) {
                    throw new Fail(StubServer.ERR_PARAM, "没有权限");
                }
                return f;
            }
        }
        throw new Fail(StubServer.ERR_NOT_FOUND, "申请不存在");
    }

    private static Integer member(Family f, Request r) throws Fail {
        int id = r.getInt("userid", -1);
        if (!f.members.contains(id)) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "不是家族成员");
        }
        return id;
    }

    /** A user's role as the app reads "isManager": 1 the owner, 2 a manager, 3 a member, 0 a visitor. */
    private static int role(Family f, int id) {
        return id == f.owner ? 1 : f.managers.contains(id) ? 2 : f.members.contains(id) ? 3 : 0;
    }

    /** The family as FamilyAllInfoModel reads it, with the viewer's role in "isManager" and its page's address (its QR code). */
    private static JsonObject info(Store store, Family f, User viewer, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("image", f.image);
        o.addProperty("bulletin", f.bulletin);
        o.addProperty("location", f.location);
        o.addProperty("addLimit", f.addLimit);
        o.addProperty("num", f.members.size());
        o.addProperty("maxMember", 100);
        int id = viewer == null ? 0 : viewer.id;
        o.addProperty("isManager", role(f, id));
        o.addProperty("isShield", f.quiet.contains(id) ? 2 : 1);
        o.add("user", store.userBrief(store.users.get(f.owner)));
        o.add("labels", new JsonArray());
        o.addProperty("group_url", host + "/files/group/" + f.id);
        return o;
    }
}
