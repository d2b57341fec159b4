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
 * friends it may pick as the only ones let in), room info and settings, entering (result 2 with the
 * reason to a user the owner's entry permission keeps out; the user's seat in it) and leaving, the
 * members, the mic queue (ordering a song, a 清唱 or a 无限唱, told to the room; a started mic's
 * end told to the room), barrages (told to the room) and
 * gifts paid from the sender's coins (a gift told to the room); for the
 * room screen, paid entry, a mic's start (told to the room) and end, its last seconds, a user's card
 * and the owner's hand on users (a gag and its rollback, a kick and a manager made or taken back
 * told to the room; the kicked user told alone), the wealth rank,
 * the flower and charm ranks, the live's summary, its users' lines in its chat room (kept for the others) and the private lines between its users; and the order (/tian/yy/orderGift.action) under which
 * the YY gateway sends and charges a gift.
 */
final class LivePaths {

    /** The room version, which picks the media the app plays a room through: Zego (5). */
    static final int MEDIA_VERSION = 5;

    private LivePaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        registerRoomScreen(s);
        registerMicTurns(s);
        registerRanks(s);
        registerSinging(s);

        // the caller invites fans ("uids") to the room (id), as the event's invite: a notice that opens it
        s.on("/tian/room/sendInvite.action", r -> {
            Room room = room(store, r);
            JsonObject content = new JsonObject();
            content.addProperty("roomId", room.id);
            content.addProperty("roomName", name(room));
            return EventPaths.invite(s, r, " 邀请你进入房间：", name(room), "M_ZDY_FJZB", content);
        });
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
            String refused = refused(store, room, user);
            if (refused != null) {
                reply.addProperty("result", 2);
                reply.addProperty("text", refused);
                return reply;
            }
            if (price > 0 && room.owner != user.id && !room.audience.contains(user.id)) {
                reply.addProperty("result", 3);
                reply.addProperty("text", "进入房间需要" + price + "金币");
                return reply;
            }
            return enter(store, room, user, r);
        });
        // the user's seat in the room as right (2 its owner, 3 a manager, 1 a viewer) and the user
        s.on("/tian/room/v3/entryRoomCallBack.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            room.audience.add(user.id);
            JsonObject data = new JsonObject();
            data.addProperty("right", user.id == room.owner ? 2 : room.managers.contains(user.id) ? 3 : 1);
            data.add("loginUser", store.userBrief(user));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        s.on("/tian/room/v3/exitRoom.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            room.audience.remove(user.id);
            takeOff(room, m -> m.getAsJsonObject("user").get("id").getAsInt() == user.id);
            return new JsonObject();
        });
        s.on("/tian/room/v3/getRoomMenberList.action", r -> {
            Room room = room(store, r);
            // each as LiveUserModel reads it: the user and its role (2 owner, 3 manager, 1 viewer)
            JsonArray managers = new JsonArray();
            JsonArray viewers = new JsonArray();
            for (int id : room.audience) {
                JsonObject member = new JsonObject();
                member.add("user", store.userBrief(store.users.get(id)));
                member.addProperty("management", id == room.owner ? 2 : room.managers.contains(id) ? 3 : 1);
                member.addProperty("online", 1);
                (room.managers.contains(id) ? managers : viewers).add(member);
            }
            JsonObject data = new JsonObject();
            data.add("mangerList", managers);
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
            // the order's zhiboType names a 清唱 (1, song 0) or a 无限唱 (2, song -1), else the song sung
            int zhiboType = r.getInt("zhiboType", 0);
            mic.addProperty("songId", zhiboType == 1 ? 0 : zhiboType == 2 ? -1 : r.getInt("songId", 1));
            mic.addProperty("songName", r.get("songName", ""));
            mic.addProperty("songType", r.getInt("songType", 0));
            mic.addProperty("upType", r.getInt("upType", 0));
            // the queue's rows show micUserName as their song and micIndex is the mic's id (maiId)
            mic.addProperty("micUserName", r.get("songName", ""));
            mic.addProperty("micIndex", mic.get("maiId").getAsInt());
            mic.addProperty("streamId", "room" + room.id + "_" + mic.get("maiId").getAsInt());
            mic.add("user", store.userBrief(user));
            JsonObject head = head(room);
            room.micQueue.add(mic);
            // the room's users get the order (ORDER_MAI: the user, the mic, the line)
            JsonObject order = new JsonObject();
            order.add("user", mic.get("user"));
            order.add("maiInfo", mic);
            order.addProperty("msg", nick(user) + "点了" + mic.get("songName").getAsString());
            push(room, "ORDER_MAI", order);
            turnChanged(room, head);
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
        // a barrage line (msg), kept with its sender; the room's users, the sender too, get it
        // (SEND_BARRAGE: sendUser, the line as msg)
        s.on("/tian/room/v3/sendBarrage.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            JsonObject barrage = new JsonObject();
            barrage.addProperty("userId", user.id);
            barrage.addProperty("msg", r.get("msg", ""));
            room.barrages.add(barrage);
            JsonObject sent = new JsonObject();
            sent.addProperty("msg", barrage.get("msg").getAsString());
            push(room, "SEND_BARRAGE", store.userBrief(user), sent);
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
            given.addProperty("time", System.currentTimeMillis());
            room.gifts.add(given);
            // the room's users get it (SEND_PUBLIC_GIFT: sendUser, its receiver as user, the gift, number, msg)
            User to = store.users.get(given.get("to").getAsInt());
            JsonObject sent = new JsonObject();
            sent.add("user", store.userBrief(to));
            sent.add("gift", gift);
            sent.addProperty("number", num);
            sent.addProperty("msg", nick(user) + "送给" + nick(to) + num + "个" + gift.get("name").getAsString());
            push(room, "SEND_PUBLIC_GIFT", store.userBrief(user), sent);
            JsonObject data = new JsonObject();
            data.addProperty("wealth", user.coin);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
    }

    /** The room screen's paths: paid entry, the mic queue's own actions, the live's summary, a user's
     *  card and the owner's hand on users, the wealth rank. */
    private static void registerRoomScreen(StubServer s) {
        Store store = s.store;
        // paying a room's price lets the user in, as entryRoom does for a free room
        s.on("/tian/room/payRoom.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            int price = room.settings.has("price") ? room.settings.get("price").getAsInt() : 0;
            if (user.coin < price) {
                throw new Fail(StubServer.ERR_BALANCE, "余额不足，请充值");
            }
            user.coin -= price;
            return enter(store, room, user, r);
        });
        // taking a mic (maiId) off the queue: its own user, or the room's owner; a mic its own user
        // gave up already (the app sends both for one's own mic) is off already
        s.on("/tian/room/v3/delMai.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            int maiId = r.getInt("maiId", -1);
            if (room.givenUp.contains(maiId) && room.micQueue.stream().noneMatch(m -> m.get("maiId").getAsInt() == maiId)) {
                return new JsonObject();
            }
            JsonObject mic = mic(room, maiId);
            if (mic.getAsJsonObject("user").get("id").getAsInt() != user.id && room.owner != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "没有权限");
            }
            if (mic.getAsJsonObject("user").get("id").getAsInt() == user.id) {
                room.givenUp.add(maiId);
            }
            takeOff(room, m -> m == mic);
            return new JsonObject();
        });
        // the mic at the head of the queue (maiId), its own user's, starts singing: it answers the mic
        s.on("/tian/room/v3/startMai.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            JsonObject mic = mic(room, r.getInt("maiId", -1));
            if (room.micQueue.indexOf(mic) != 0 || mic.getAsJsonObject("user").get("id").getAsInt() != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "还没轮到你");
            }
            mic.addProperty("micStatus", 1);
            room.sung.add(user.id);
            JsonObject data = new JsonObject();
            data.add("user", mic.get("user"));
            data.add("maiInfo", mic);
            data.addProperty("msg", nick(user) + "开始演唱" + mic.get("songName").getAsString());
            push(room, "START_MAI_BROAD", data);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        // giving up one's own mic (maiId) takes it off the queue; a mic already off it is given up
        s.on("/tian/room/v3/giveUpMai.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            int maiId = r.getInt("maiId", -1);
            if (room.micQueue.stream().noneMatch(m -> m.get("maiId").getAsInt() == maiId)) {
                return new JsonObject();
            }
            JsonObject mic = mic(room, maiId);
            if (mic.getAsJsonObject("user").get("id").getAsInt() != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "没有权限");
            }
            room.givenUp.add(maiId);
            takeOff(room, m -> m == mic);
            return new JsonObject();
        });
        // the owner's entry into the room, told to those who may enter: nothing to keep here
        s.on("/tian/room/sendEntryRoomAuthMessages.action", r -> {
            if (room(store, r).owner != r.needUser().id) {
                throw new Fail(StubServer.ERR_PARAM, "只有房主可以发送");
            }
            return new JsonObject();
        });
        // the summary on leaving: the owner's live (type 1: its time, the coins its gifts brought),
        // or a viewer's (type 2: the coins they gave)
        s.on("/tian/room/getOutRoomInfo.action", r -> {
            User user = r.needUser();
            Room room = room(store, r);
            boolean owner = room.owner == user.id;
            int coin = 0;
            for (JsonObject given : room.gifts) {
                if (owner || given.get("userId").getAsInt() == user.id) {
                    JsonObject gift = store.gifts.get(given.get("giftId").getAsInt());
                    coin += gift.get("price").getAsInt() * given.get("num").getAsInt();
                }
            }
            long seconds = owner ? (System.currentTimeMillis() - room.openedAt) / 1000 : 0;
            JsonObject reply = new JsonObject();
            reply.add("user", store.userBrief(user));
            reply.add("room", room(store, room));
            reply.addProperty("type", owner ? 1 : 2);
            reply.addProperty("singNum", room.sung.stream().filter(id -> id == user.id).count());
            reply.addProperty("time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            reply.addProperty("coin", coin);
            reply.addProperty("diamont", 0);
            return reply;
        });
        // a user's card in the room (userId): the viewer's relation, the user's role and gag
        s.on("/tian/room/userData.action", r -> {
            User viewer = r.needUser();
            User user = store.users.get(r.getInt("userId", -1));
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            Room room = store.rooms.get(r.getInt("id", -1));
            boolean follows = viewer.follows.contains(user.id);
            JsonObject info = store.userFull(user, r.host());
            info.addProperty("management", room != null && room.managers.contains(user.id) ? 3 : 1);
            info.addProperty("prohibitionType", room != null && room.gagged.contains(user.id) ? 1 : 0);
            JsonObject reply = new JsonObject();
            reply.add("userinfo", info);
            reply.addProperty("position", "");
            reply.addProperty("status", follows ? (user.follows.contains(viewer.id) ? 2 : 1) : 0);
            reply.addProperty("management", info.get("management").getAsInt());
            reply.addProperty("prohibitionType", info.get("prohibitionType").getAsInt());
            reply.addProperty("isBlack", viewer.blacks.contains(user.id) ? 1 : 0);
            return reply;
        });
        // the owner's (or a manager's) hand on a user of the room: kick out, gag and back, manager;
        // each told to the room as setManager's is (the hand as sendUser, the user, the line with
        // {userName} where the user's name goes), the kicked user told alone by a private line
        s.on("/tian/room/v3/kickUser.action", r -> {
            Room room = managed(store, r);
            User user = target(store, r);
            room.audience.remove(user.id);
            takeOff(room, m -> m.getAsJsonObject("user").get("id").getAsInt() == user.id);
            push(room, "KICK_USER", store.userBrief(r.needUser()), notice(store, user, "{userName}被踢出房间"));
            JsonObject self = new JsonObject();
            self.addProperty("msg", "您被踢出房间");
            tell(room, r.needUser().id, user.id, "KICK_USER_NOTIFY", self);
            return new JsonObject();
        });
        s.on("/tian/room/v3/gag.action", r -> {
            Room room = managed(store, r);
            User user = target(store, r);
            room.gagged.add(user.id);
            push(room, "ADD_GAG", store.userBrief(r.needUser()), notice(store, user, "{userName}被禁言"));
            return new JsonObject();
        });
        s.on("/tian/room/v3/gagRollback.action", r -> {
            Room room = managed(store, r);
            User user = target(store, r);
            room.gagged.remove(user.id);
            push(room, "GAG_ROLL_BACK", store.userBrief(r.needUser()), notice(store, user, "{userName}被解除禁言"));
            return new JsonObject();
        });
        // the room's wealth rank: its gifts' senders by the coins they gave, most first
        s.on("/tian/room/topWealthAll.action", r -> {
            Room room = room(store, r);
            java.util.Map<Integer, Integer> coins = new java.util.LinkedHashMap<>();
            for (JsonObject given : room.gifts) {
                JsonObject gift = store.gifts.get(given.get("giftId").getAsInt());
                coins.merge(given.get("userId").getAsInt(), gift.get("price").getAsInt() * given.get("num").getAsInt(), Integer::sum);
            }
            List<Integer> senders = new ArrayList<>(coins.keySet());
            senders.sort((a, b) -> coins.get(b) - coins.get(a));
            JsonArray list = new JsonArray();
            int start = Math.max(0, r.getInt("start", 0));
            for (int i = start; i < Math.min(senders.size(), start + r.getInt("length", 20)); i++) {
                JsonObject offer = new JsonObject();
                offer.add("user", store.userBrief(store.users.get(senders.get(i))));
                offer.addProperty("num", coins.get(senders.get(i)));
                list.add(offer);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the owner makes a user a manager (type 1) or takes it back; the room's users are told
        // (SET_MANAGER: the owner as sendUser, the user, type "0" made or "1" taken back, the line
        // with {userName} where the user's name goes)
        s.on("/tian/room/v3/setManager.action", r -> {
            Room room = store.rooms.get(r.getInt("id", -1));
            User owner = r.needUser();
            if (room == null || room.owner != owner.id) {
                throw new Fail(StubServer.ERR_PARAM, "只有房主可以设置管理员");
            }
            User user = store.users.get(r.getInt("userid", -1));
            if (user == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            boolean made = r.getInt("type", 1) == 1;
            if (made) {
                room.managers.add(user.id);
            } else {
                room.managers.remove(user.id);
            }
            JsonObject notice = new JsonObject();
            notice.add("user", store.userBrief(user));
            notice.addProperty("type", made ? "0" : "1");
            notice.addProperty("msg", made ? "{userName}被设为管理员" : "{userName}被取消管理员");
            push(room, "SET_MANAGER", store.userBrief(owner), notice);
            return new JsonObject();
        });
    }

    /** The room's chat room (RongCloud's), as the Rong stand-in reads it: the server's messages
     *  after the one it has (after; -1 for none but the count), but the asking user's own lines, and the count to ask after next. */
    private static void registerMicTurns(StubServer s) {
        Store store = s.store;
        s.on("/rong/chatroom/messages.action", r -> {
            Room room = chatRoom(store, r);
            int asking = r.user() == null ? -1 : r.user().id;
            JsonArray list = new JsonArray();
            synchronized (room.pushed) {
                int after = r.getInt("after", -1);
                for (int i = after < 0 ? room.pushed.size() : after; i < room.pushed.size(); i++) {
                    if (room.lineSenders.getOrDefault(i, 0) != asking) {
                        list.add(room.pushed.get(i));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("list", list);
                reply.addProperty("next", room.pushed.size());
                return reply;
            }
        });
        // a line the asking user sends to the chat room (content): refused, with RongCloud's codes, to one gagged
        // in the room (23408) or not in it (23406), else put in the chat room for its other users
        s.on("/rong/chatroom/send.action", r -> {
            User user = r.needUser();
            Room room = chatRoom(store, r);
            if (room.gagged.contains(user.id)) {
                throw new Fail(23408, "你在聊天室中被禁言");
            }
            if (!room.audience.contains(user.id) && room.owner != user.id) {
                throw new Fail(23406, "你不在聊天室中");
            }
            synchronized (room.pushed) {
                room.lineSenders.put(room.pushed.size(), user.id);
                room.pushed.add(r.get("content", ""));
            }
            return new JsonObject();
        });
    }

    /** The room whose chat room ("room<id>") the request names (chatRoomId). */
    private static Room chatRoom(Store store, Request r) throws Fail {
        String chatRoom = r.get("chatRoomId", "");
        Room room = chatRoom.startsWith("room") ? store.rooms.get(Integer.parseInt(chatRoom.substring(4))) : null;
        if (room == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "聊天室不存在");
        }
        return room;
    }

    /** The mic whose turn it is: the queue's head, or null. */
    private static JsonObject head(Room room) {
        return room.micQueue.isEmpty() ? null : room.micQueue.get(0);
    }

    /** Takes the mics off the queue: a mic that had started singing ends, told to the room (END_MAI:
     *  its user, the line), and the next in turn is told. */
    private static void takeOff(Room room, java.util.function.Predicate<JsonObject> which) {
        JsonObject head = head(room);
        for (JsonObject mic : new ArrayList<>(room.micQueue)) {
            if (which.test(mic) && room.micQueue.remove(mic) && mic.has("micStatus")) {
                JsonObject user = mic.getAsJsonObject("user");
                JsonObject end = new JsonObject();
                end.add("user", user);
                end.addProperty("msg", (user.has("nickname") ? user.get("nickname") : user.get("username")).getAsString() + "下麦");
                push(room, "END_MAI", end);
            }
        }
        turnChanged(room, head);
    }

    /** When the queue's head is another mic than before, its user is told it is their turn
     *  (START_MAI in the room's chat room, with the mic as maiInfo). */
    private static void turnChanged(Room room, JsonObject before) {
        JsonObject head = head(room);
        if (head == null || head == before) {
            return;
        }
        JsonObject turn = new JsonObject();
        turn.add("user", head.get("user"));
        turn.add("maiInfo", head);
        JsonObject user = head.getAsJsonObject("user");
        turn.addProperty("msg", (user.has("nickname") ? user.get("nickname") : user.get("username")).getAsString() + "上麦");
        turn.addProperty("right", 0);
        push(room, "START_MAI", turn);
    }

    private static Room managed(Store store, Request r) throws Fail {
        Room room = room(store, r);
        User user = r.needUser();
        if (room.owner != user.id && !room.managers.contains(user.id)) {
            throw new Fail(StubServer.ERR_PARAM, "没有权限");
        }
        return room;
    }

    /** The user the owner's (or a manager's) hand is on (userid). */
    private static User target(Store store, Request r) throws Fail {
        User user = store.users.get(r.getInt("userid", -1));
        if (user == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
        }
        return user;
    }

    /** A command's body about a user of the room: the user and the line (msg) naming them. */
    private static JsonObject notice(Store store, User user, String msg) {
        JsonObject notice = new JsonObject();
        notice.add("user", store.userBrief(user));
        notice.addProperty("msg", msg);
        return notice;
    }

    private static JsonObject mic(Room room, int maiId) throws Fail {
        for (JsonObject mic : room.micQueue) {
            if (mic.get("maiId").getAsInt() == maiId) {
                return mic;
            }
        }
        throw new Fail(StubServer.ERR_NOT_FOUND, "麦序不存在");
    }

    /** The user in the room: the reply the app enters a room by. */
    private static JsonObject enter(Store store, Room room, User user, Request r) {
        JsonObject reply = room(store, room);
        if (room.owner == user.id) {
            room.openedAt = System.currentTimeMillis();
        }
        room.audience.add(user.id);
        reply.addProperty("number", room.audience.size());
        reply.addProperty("userid", user.id);
        // a RongCloud token names its navigation server after '@': here this server
        reply.addProperty("token", (r.token() == null ? "user" + user.id : r.token()) + "@" + r.host().replaceFirst("^https?://", ""));
        reply.addProperty("chatId", "room" + room.id);
        reply.addProperty("version", MEDIA_VERSION);
        return reply;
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

    /** Why the owner's entry permission keeps the user out (entryLimit 1: the users the owner
     *  follows, 3: the friends the owner picked), or null when they may enter. */
    private static String refused(Store store, Room room, User user) {
        int limit = room.settings.has("entryLimit") ? room.settings.get("entryLimit").getAsInt() : 0;
        if (limit == 1 && room.owner != user.id && !store.users.get(room.owner).follows.contains(user.id)) {
            return "房主只允许其关注的人进入";
        }
        if (limit == 3 && room.owner != user.id && !room.entryUsers.contains(user.id)) {
            return "房主只允许指定好友进入";
        }
        return null;
    }

    /** The room's flower ranks (its givers by the gifts they gave) and charm ranks (its receivers by
     *  the coins their gifts are worth), of the live now (the gifts since its owner opened it) or of
     *  all time. */
    private static void registerRanks(StubServer s) {
        Store store = s.store;
        s.on("/tian/room/topFlowerNow.action", r -> rank(store, r, true, true));
        s.on("/tian/room/topMeiliNow.action", r -> rank(store, r, false, true));
        s.on("/tian/room/topFlowerAll.action", r -> rank(store, r, true, false));
        s.on("/tian/room/topMeiliAll.action", r -> rank(store, r, false, false));
    }

    /** One page (start, length) of the room's (roomId) givers by gifts or receivers by worth, most first. */
    private static JsonObject rank(Store store, Request r, boolean flowers, boolean now) throws Fail {
        Room room = store.rooms.get(r.getInt("roomId", -1));
        if (room == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "房间不存在");
        }
        java.util.Map<Integer, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject given : room.gifts) {
            if (!now || (given.has("time") && given.get("time").getAsLong() >= room.openedAt)) {
                int worth = store.gifts.get(given.get("giftId").getAsInt()).get("price").getAsInt();
                counts.merge(given.get(flowers ? "userId" : "to").getAsInt(),
                        given.get("num").getAsInt() * (flowers ? 1 : worth), Integer::sum);
            }
        }
        List<Integer> users = new ArrayList<>(counts.keySet());
        users.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray list = new JsonArray();
        for (int id : SongPaths.page(r, users)) {
            JsonObject row = new JsonObject();
            row.add("user", store.userBrief(store.users.get(id)));
            row.addProperty("num", counts.get(id));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** Singing on the mic: the singer's start (startMai, registerRoomScreen) is told to the room's
     *  other users (START_MAI_BROAD, the singer and the mic with its stream), the mic's last
     *  seconds (befforEndMai) and the singer's presence (onlineNotice) are kept on the mic; and the
     *  private lines (RongCloud private messages) between the room's users, kept for their receivers. */
    private static void registerSinging(StubServer s) {
        Store store = s.store;
        s.on("/tian/room/v3/befforEndMai.action", r -> {
            JsonObject mic = mic(room(store, r), r.getInt("maiId", -1));
            if (mic.getAsJsonObject("user").get("id").getAsInt() != r.needUser().id) {
                throw new Fail(StubServer.ERR_PARAM, "没有权限");
            }
            mic.addProperty("endingIn", r.getInt("second", 0));
            return new JsonObject();
        });
        s.on("/tian/room/v3/onlineNotice.action", r -> {
            User user = r.needUser();
            for (Room room : store.rooms.values()) {
                for (JsonObject mic : room.micQueue) {
                    if (mic.get("maiId").getAsInt() == r.getInt("maiId", -1) && mic.getAsJsonObject("user").get("id").getAsInt() == user.id) {
                        mic.addProperty("noticedAt", System.currentTimeMillis());
                        return new JsonObject();
                    }
                }
            }
            throw new Fail(StubServer.ERR_NOT_FOUND, "麦序不存在");
        });
        // a private line (RongCloud's private message, content) to a user of the room it names
        s.on("/rong/private/send.action", r -> {
            User user = r.needUser();
            JsonObject line = com.google.gson.JsonParser.parseString(r.get("content", "{}")).getAsJsonObject();
            Room room = store.rooms.get(line.has("id") ? line.get("id").getAsInt() : -1);
            if (room == null || !room.audience.contains(user.id) && room.owner != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "请先进入房间");
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("from", user.id);
            kept.addProperty("to", r.getInt("targetId", -1));
            kept.add("message", line);
            room.privateLines.add(kept);
            return new JsonObject();
        });
        // the private lines to the asking user in the room's chat room (chatRoomId), as the Rong
        // stand-in reads them: those after the count it has (after; -1 for none but the count)
        s.on("/rong/private/messages.action", r -> {
            User user = r.needUser();
            Room room = chatRoom(store, r);
            JsonArray list = new JsonArray();
            int after = r.getInt("after", -1);
            for (int i = after < 0 ? room.privateLines.size() : after; i < room.privateLines.size(); i++) {
                JsonObject kept = room.privateLines.get(i);
                if (kept.get("to").getAsInt() == user.id) {
                    JsonObject line = new JsonObject();
                    line.addProperty("from", kept.get("from").getAsInt());
                    line.addProperty("content", kept.get("message").toString());
                    list.add(line);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            reply.addProperty("next", room.privateLines.size());
            return reply;
        });
    }

    /** A command (cmdType, body) put in the room's chat room, as the app's room service reads it. */
    private static void push(Room room, String cmdType, JsonObject body) {
        push(room, cmdType, null, body);
    }

    /** A command with the user who sent it (sendUser), as the room's gifts and red packets carry it. */
    static void push(Room room, String cmdType, JsonObject sendUser, JsonObject body) {
        String message = message(room, cmdType, sendUser, body).toString();
        synchronized (room.pushed) {
            room.pushed.add(message);
        }
    }

    /** A command to one user of the room alone (to), kept with the room's private lines as sent by from. */
    private static void tell(Room room, int from, int to, String cmdType, JsonObject body) {
        JsonObject kept = new JsonObject();
        kept.addProperty("from", from);
        kept.addProperty("to", to);
        kept.add("message", message(room, cmdType, null, body));
        room.privateLines.add(kept);
    }

    /** The room's message (RongCloud's text, as the app's room service reads it) carrying the command. */
    private static JsonObject message(Room room, String cmdType, JsonObject sendUser, JsonObject body) {
        JsonObject command = new JsonObject();
        command.addProperty("cmdType", cmdType);
        if (sendUser != null) {
            command.add("sendUser", sendUser);
        }
        command.add("body", body);
        JsonObject message = new JsonObject();
        message.addProperty("type", "live");
        message.addProperty("id", room.id);
        message.addProperty("timeMs", System.currentTimeMillis());
        message.add("body", command);
        return message;
    }
}
