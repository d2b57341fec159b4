package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.Room;
import stubs.server.Store.User;

/**
 * The stand-in server's live room (/tian/room/) paths: the room list and its search (name or id),
 * the online friends, the own room (made on the first entry, set up by its owner, with the mutual
 * friends it may pick as the only ones let in), room info and settings, entering and leaving, the
 * members, the mic queue (ordering a song), barrages and gifts paid from the sender's coins; and
 * the order (/tian/yy/orderGift.action) under which the YY gateway sends and charges a gift.
 */
final class LivePaths {

    /** The room version, which picks the media the app plays a room through: Zego (5). */
    static final int MEDIA_VERSION = 5;

    private LivePaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        s.on("/tian/room/getRoomList.action", r -> {
            List<Room> open = new ArrayList<>();
            for (Room room : store.rooms.values()) {
                if (!name(room).isEmpty()) {
                    open.add(room);
                }
            }
            return page(store, r, open);
        });
        // ---- the room list's search, the online friends and who may enter a room ----
        // rooms whose name holds the key word (any case) or whose id it is
        s.on("/tian/room/searchRoom.action", r -> {
            String key = r.get("keyWord", "").trim().toLowerCase();
            List<Room> found = new ArrayList<>();
            for (Room room : store.rooms.values()) {
                if (!key.isEmpty() && !name(room).isEmpty()
                        && (name(room).toLowerCase().contains(key) || String.valueOf(room.id).equals(key))) {
                    found.add(room);
                }
            }
            return page(store, r, found);
        });
        // the users the viewer follows who hold a session now, each with the room they are in
        s.on("/tian/room/onlineFriend.action", r -> {
            User user = r.needUser();
            JsonArray list = new JsonArray();
            for (int id : user.follows) {
                if (store.tokens.containsValue(id)) {
                    JsonObject friend = new JsonObject();
                    friend.add("user", store.userBrief(store.users.get(id)));
                    JsonObject in = new JsonObject();
                    for (Room room : store.rooms.values()) {
                        if (room.audience.contains(id)) {
                            in = room(store, room);
                        }
                    }
                    friend.add("roominfo", in);
                    list.add(friend);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            reply.add("recentList", new JsonArray());
            return reply;
        });
        // the owner's mutual friends, those picked for the room marked isSelected 1
        s.on("/tian/room/mutualAttentionList.action", r -> {
            Room room = room(store, r);
            User owner = store.users.get(room.owner);
            List<User> mutual = new ArrayList<>();
            for (int id : owner.follows) {
                User friend = store.users.get(id);
                if (friend != null && friend.follows.contains(owner.id)) {
                    mutual.add(friend);
                }
            }
            JsonArray list = new JsonArray();
            int start = Math.max(0, r.getInt("start", 0));
            for (int i = start; i < Math.min(mutual.size(), start + Math.max(0, r.getInt("length", 20))); i++) {
                JsonObject friend = store.userBrief(mutual.get(i));
                friend.addProperty("isSelected", room.entryUsers.contains(mutual.get(i).id) ? 1 : 0);
                list.add(friend);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the owner picks the friends who may enter (status 3: picked friends only)
        s.on("/tian/room/setEntryLimitUser.action", r -> {
            Room room = room(store, r);
            if (room.owner != r.needUser().id) {
                throw new Fail(StubServer.ERR_PARAM, "只有房主可以修改房间");
            }
            room.entryUsers.clear();
            for (String id : r.get("userids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    room.entryUsers.add(Integer.parseInt(id.trim()));
                }
            }
            room.settings.addProperty("entryLimit", r.getInt("status", 3));
            return new JsonObject();
        });
        s.on("/tian/room/getEntryLimitUserCount.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("count", room(store, r).entryUsers.size());
            return reply;
        });
        // the order of a YY room's gift, the ticket under which the gateway sends (and charges) it
        s.on("/tian/yy/orderGift.action", r -> {
            User user = r.needUser();
            JsonObject gift = store.gifts.get(r.getInt("giftId", -1));
            if (gift == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
            }
            JsonObject order = new JsonObject();
            order.addProperty("userId", user.id);
            order.addProperty("giftId", gift.get("id").getAsInt());
            order.addProperty("receiverUid", r.get("receiverUid", ""));
            order.addProperty("status", 1);
            String id = "yy" + store.newId();
            store.orders.put(id, order);
            JsonObject reply = new JsonObject();
            reply.addProperty("order", id);
            return reply;
        });
        // the signed-in user's own room, made empty on the first entry (isFirst 1 until it has a name)
        s.on("/tian/room/entryMyRoom.action", r -> {
            User user = r.needUser();
            Room own = null;
            for (Room room : store.rooms.values()) {
                if (room.owner == user.id) {
                    own = room;
                }
            }
            if (own == null) {
                own = new Room();
                own.id = store.newId();
                own.owner = user.id;
                own.settings.addProperty("id", own.id);
                own.settings.addProperty("name", "");
                store.rooms.put(own.id, own);
            }
            JsonObject reply = room(store, own);
            reply.addProperty("isFirst", name(own).isEmpty() ? 1 : 0);
            return reply;
        });
        s.on("/tian/room/getRoomInfo.action", r -> room(store, room(store, r)));
        // the owner sets any of the room's settings that the request names
        s.on("/tian/room/updateRoom.action", r -> {
            Room room = room(store, r);
            if (room.owner != r.needUser().id) {
                throw new Fail(StubServer.ERR_PARAM, "只有房主可以修改房间");
            }
            if (r.params.containsKey("name") && r.get("name").trim().isEmpty()) {
                throw new Fail(StubServer.ERR_PARAM, "房间名称不能为空");
            }
            for (String key : new String[]{"name", "content", "image"}) {
                if (r.params.containsKey(key)) {
                    room.settings.addProperty(key, r.get(key));
                }
            }
            for (String key : new String[]{"selectSong", "entryLimit", "uploadLimit", "price"}) {
                if (r.params.containsKey(key)) {
                    room.settings.addProperty(key, r.getInt(key, 0));
                }
            }
            return new JsonObject();
        });
        // entering: a paid room answers result 3 to a user who has not paid its price
        s.on("/tian/room/entryRoom.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            int price = room.settings.has("price") ? room.settings.get("price").getAsInt() : 0;
            JsonObject reply = room(store, room);
            if (price > 0 && room.owner != user.id && !room.audience.contains(user.id)) {
                reply.addProperty("result", 3);
                reply.addProperty("text", "进入房间需要" + price + "金币");
                return reply;
            }
            room.audience.add(user.id);
            reply.addProperty("number", room.audience.size());
            reply.addProperty("userid", user.id);
            reply.addProperty("token", r.token() == null ? "user" + user.id : r.token());
            reply.addProperty("chatId", "room" + room.id);
            reply.addProperty("version", MEDIA_VERSION);
            return reply;
        });
        s.on("/tian/room/v3/entryRoomCallBack.action", r -> {
            room(store, r).audience.add(r.needUser().id);
            return new JsonObject();
        });
        s.on("/tian/room/v3/exitRoom.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            room.audience.remove(user.id);
            room.micQueue.removeIf(m -> m.getAsJsonObject("user").get("id").getAsInt() == user.id);
            return new JsonObject();
        });
        s.on("/tian/room/v3/getRoomMenberList.action", r -> {
            Room room = room(store, r);
            JsonArray viewers = new JsonArray();
            for (int id : room.audience) {
                viewers.add(store.userBrief(store.users.get(id)));
            }
            JsonObject data = new JsonObject();
            data.add("mangerList", new JsonArray());
            data.add("viewerList", viewers);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        // ordering a song puts the user in the room's mic queue
        s.on("/tian/room/v3/orderMai.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            if (!room.audience.contains(user.id) && room.owner != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "请先进入房间");
            }
            JsonObject mic = new JsonObject();
            mic.addProperty("maiId", store.newId());
            mic.addProperty("songId", r.getInt("songId", 1));
            mic.addProperty("songName", r.get("songName", ""));
            mic.addProperty("songType", r.getInt("songType", 0));
            mic.addProperty("upType", r.getInt("upType", 0));
            mic.addProperty("micUserName", nick(user));
            mic.addProperty("micIndex", room.micQueue.size());
            mic.add("user", store.userBrief(user));
            room.micQueue.add(mic);
            JsonObject reply = new JsonObject();
            reply.add("data", mic);
            return reply;
        });
        s.on("/tian/room/v3/getMaiList.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject mic : room(store, r).micQueue) {
                JsonObject item = new JsonObject();
                item.add("user", mic.get("user"));
                item.add("maiInfo", mic);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        s.on("/tian/room/v3/sendBarrage.action", r -> {
            r.needUser();
            room(store, r);
            return new JsonObject();
        });
        // a gift to a user in the room, paid from the sender's coins
        s.on("/tian/room/v3/sendGift.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            JsonObject gift = store.gifts.get(r.getInt("giftid", -1));
            if (gift == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
            }
            int num = r.getInt("num", 1);
            if (num <= 0) {
                throw new Fail(StubServer.ERR_PARAM, "数量错误");
            }
            int cost = gift.get("price").getAsInt() * num;
            if (user.coin < cost) {
                throw new Fail(StubServer.ERR_BALANCE, "余额不足，请充值");
            }
            user.coin -= cost;
            JsonObject given = new JsonObject();
            given.addProperty("userId", user.id);
            given.addProperty("to", r.getInt("userid", room.owner));
            given.addProperty("giftId", gift.get("id").getAsInt());
            given.addProperty("num", num);
            room.gifts.add(given);
            JsonObject data = new JsonObject();
            data.addProperty("wealth", user.coin);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
    }

    /** One page (start, length) of the rooms, as the room list reads them. */
    private static JsonObject page(Store store, Request r, List<Room> rooms) {
        JsonArray list = new JsonArray();
        int start = Math.max(0, r.getInt("start", 0));
        int end = Math.min(rooms.size(), start + Math.max(0, r.getInt("length", 20)));
        for (int i = start; i < end; i++) {
            list.add(room(store, rooms.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static Room room(Store store, Request r) throws Fail {
        Room room = store.rooms.get(r.getInt("id", -1));
        if (room == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "房间不存在");
        }
        return room;
    }

    static String name(Room room) {
        return room.settings.has("name") ? room.settings.get("name").getAsString() : "";
    }

    static String nick(User u) {
        return u.profile.has("nickname") ? u.profile.get("nickname").getAsString() : u.username;
    }

    /** The room as the app's room models read it: its settings, owner and number of users in it. */
    private static JsonObject room(Store store, Room room) {
        JsonObject o = room.settings.deepCopy();
        o.addProperty("id", room.id);
        o.addProperty("number", room.audience.size());
        o.add("user", store.userBrief(store.users.get(room.owner)));
        return o;
    }
}
