package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubs.server.StubServer.Fail;
import stubs.server.Store.User;

/**
 * The stand-in server's red packets (/tian/hb/): a packet's sum is taken from its sender's coins
 * (diamonds) and split into its number of shares. hbSource 2 is a private packet for one user
 * (userId), 3 a family's (sourceId), 4 a discussion group's (sourceId); those reach their chat as a
 * message of type 100 ({"type":1, bhbid, icon, msg}: the packet kind that the chat draws as a card and the notifier names); a live room's (1, sourceId the room) goes to
 * the room's chat room as SEND_RED_PACKAGE (the packet as hbInfo, with its sender). A private packet
 * is received when its receiver opens it (gethbinfo); a group's share is grabbed (grabhb, or
 * getdiamond, which answers as gethbinfo does).
 */
final class RedPacketPaths {

    /** A packet: its sender, sum, shares left to take and the claims made, in order. */
    static final class Packet {
        int id;
        int sender;
        int price;
        int number;
        String message;
        int hbSource;
        int sourceId;
        int receiver;
        String time;
        String icon;
        final List<Integer> shares = new ArrayList<>();
        /** Each claim: {userId, price, time}. */
        final List<JsonObject> claims = new ArrayList<>();
    }

    private RedPacketPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        Map<Integer, Packet> packets = new HashMap<>();
        Random random = new Random();

        s.on("/tian/hb/createhb.action", r -> {
            User user = r.needUser();
            Packet p = new Packet();
            p.price = r.getInt("price", 0);
            p.number = Math.max(1, r.getInt("number", 1));
            if (p.price < p.number) {
                throw new Fail(StubServer.ERR_PARAM, "每个红包至少1钻石");
            }
            if (user.coin < p.price) {
                throw new Fail(StubServer.ERR_BALANCE, "钻石不足");
            }
            p.id = store.newId();
            p.sender = user.id;
            p.message = r.get("message", "");
            p.hbSource = r.getInt("hbSource", 0);
            p.sourceId = r.getInt("sourceId", 0);
            p.receiver = r.getInt("userId", 0);
            p.time = StubServer.now();
            p.icon = store.fileUrl(r.host(), "images/redpacket.png");
            List<Integer> receivers = new ArrayList<>();
            int chatType = p.hbSource == 3 ? 2 : p.hbSource == 4 ? 3 : 1;
            if (p.hbSource == 2) {
                if (!store.users.containsKey(p.receiver)) {
                    throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
                }
                receivers.add(p.receiver);
            } else if (p.hbSource == 3 || p.hbSource == 4) {
                List<Integer> members = p.hbSource == 3
                        ? (store.families.containsKey(p.sourceId) ? store.families.get(p.sourceId).members : null)
                        : (s.im.groups.containsKey(p.sourceId) ? s.im.groups.get(p.sourceId).members : null);
                if (members == null || !members.contains(user.id)) {
                    throw new Fail(StubServer.ERR_PARAM, "你不在该群中");
                }
                receivers.addAll(members);
                receivers.remove(Integer.valueOf(user.id));
            }
            // random shares of at least 1 each, adding up to the sum
            int left = p.price;
            for (int i = p.number; i > 1; i--) {
                int share = 1 + random.nextInt(Math.max(1, 2 * (left - i) / i + 1));
                p.shares.add(share);
                left -= share;
            }
            p.shares.add(left);
            user.coin -= p.price;
            packets.put(p.id, p);
            JsonObject content = new JsonObject();
            content.addProperty("type", 1);
            content.addProperty("bhbid", p.id);
            content.addProperty("icon", p.icon);
            content.addProperty("msg", p.message);
            for (int receiver : receivers) {
                s.im.send(user, receiver, chatType, chatType == 1 ? user.id : p.sourceId, 100, content.toString());
            }
            if (p.hbSource == 1 && store.rooms.containsKey(p.sourceId)) {
                // a live room's reaches the room's users (SEND_RED_PACKAGE, the packet as hbInfo)
                JsonObject hbInfo = new JsonObject();
                hbInfo.addProperty("id", p.id);
                hbInfo.add("senduser", store.userBrief(user));
                hbInfo.addProperty("msg", p.message);
                hbInfo.addProperty("icon", p.icon);
                hbInfo.addProperty("hbsource", p.hbSource);
                hbInfo.addProperty("sourceid", p.sourceId);
                hbInfo.addProperty("price", p.price);
                JsonObject packet = new JsonObject();
                packet.add("hbInfo", hbInfo);
                LivePaths.push(store.rooms.get(p.sourceId), "SEND_RED_PACKAGE", store.userBrief(user), packet);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bhbid", p.id);
            data.addProperty("msg", p.message);
            data.addProperty("icon", p.icon);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.addProperty("text", "红包已发出");
            return reply;
        });
        s.on("/tian/hb/grabhb.action", r -> {
            User user = r.needUser();
            Packet p = packet(packets, r);
            JsonObject claim = claim(store, p, user);
            JsonObject data = new JsonObject();
            data.addProperty("bhbid", p.id);
            data.addProperty("msg", p.message);
            data.addProperty("status", claim == null ? 2 : 1);
            data.addProperty("shbprice", claim == null ? 0 : claim.get("price").getAsInt());
            data.addProperty("text", claim == null ? "手慢了，红包派完了" : "抢到" + claim.get("price").getAsInt() + "钻石");
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        // the packet as the viewer finds it: 1 open (a private packet's receiver takes it now), 2 taken (price: the viewer's share, 0 when none was left)
        s.on("/tian/hb/gethbinfo.action", r -> {
            User user = r.needUser();
            Packet p = packet(packets, r);
            JsonObject mine = mine(p, user.id);
            int status = mine != null ? 2 : 1;
            if (mine == null && p.hbSource == 2 && user.id == p.receiver) {
                mine = claim(store, p, user);
                status = 1;
            } else if (mine == null && p.shares.isEmpty()) {
                status = 2;
            }
            return info(store, p, status, mine);
        });
        // a live room's packet: grabs the viewer's share and answers as gethbinfo
        s.on("/tian/hb/getdiamond.action", r -> {
            User user = r.needUser();
            Packet p = packet(packets, r);
            JsonObject mine = mine(p, user.id);
            if (mine == null) {
                mine = claim(store, p, user);
            }
            return info(store, p, 2, mine);
        });
        // the packet and its claims, the biggest share first
        s.on("/tian/hb/gethblist.action", r -> {
            r.needUser();
            Packet p = packets.get(r.getInt("bhbid", -1));
            if (p == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "红包不存在");
            }
            List<JsonObject> claims = new ArrayList<>(p.claims);
            claims.sort((a, b) -> b.get("price").getAsInt() - a.get("price").getAsInt());
            JsonArray list = new JsonArray();
            int received = 0;
            for (JsonObject c : claims) {
                JsonObject o = new JsonObject();
                o.add("user", store.userBrief(store.users.get(c.get("userId").getAsInt())));
                o.add("price", c.get("price"));
                o.add("time", c.get("time"));
                list.add(o);
                received += c.get("price").getAsInt();
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("bhbid", p.id);
            reply.addProperty("hbnum", p.number);
            reply.addProperty("msg", p.message);
            reply.addProperty("price", p.price);
            reply.addProperty("receivehb", claims.size());
            reply.addProperty("receiveprice", received);
            reply.addProperty("time", p.time);
            reply.add("senduser", store.userBrief(store.users.get(p.sender)));
            reply.add("shb", list);
            return reply;
        });
    }

    private static Packet packet(Map<Integer, Packet> packets, StubServer.Request r) throws Fail {
        Packet p = packets.get(r.getInt("id", -1));
        if (p == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "红包不存在");
        }
        return p;
    }

    private static JsonObject mine(Packet p, int userId) {
        for (JsonObject c : p.claims) {
            if (c.get("userId").getAsInt() == userId) {
                return c;
            }
        }
        return null;
    }

    /** Takes the next share for the user and credits it; null when none is left or the packet is another's. */
    private static JsonObject claim(Store store, Packet p, User user) {
        if (p.shares.isEmpty() || (p.hbSource == 2 && user.id != p.receiver) || mine(p, user.id) != null) {
            return null;
        }
        int price = p.shares.remove(0);
        user.coin += price;
        JsonObject c = new JsonObject();
        c.addProperty("userId", user.id);
        c.addProperty("price", price);
        c.addProperty("time", StubServer.now());
        p.claims.add(c);
        return c;
    }

    private static JsonObject info(Store store, Packet p, int status, JsonObject mine) {
        JsonObject data = new JsonObject();
        data.addProperty("id", p.id);
        data.add("senduser", store.userBrief(store.users.get(p.sender)));
        if (p.receiver > 0) {
            data.add("receiveuser", store.userBrief(store.users.get(p.receiver)));
        }
        data.addProperty("status", status);
        data.addProperty("price", mine == null ? 0 : mine.get("price").getAsInt());
        data.addProperty("hbtime", p.time);
        data.addProperty("msg", p.message);
        data.addProperty("userid", p.sender);
        data.addProperty("sourceid", p.sourceId);
        data.addProperty("hbsource", p.hbSource);
        data.addProperty("text", mine == null && status == 2 ? "手慢了，红包派完了" : "");
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }
}
