package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.User;

/**
 * The stand-in server's follow paths: follow and unfollow, follow and fan lists (with each user's
 * relation to the caller), search among them, the black list, user search, nearby users,
 * rankings, the viewer's relation and daily sign-ins on a user's page, remark names, block
 * lists, albums, head pendants, and the chat server info, which sends the app to HTTP polling (type 0).
 */
final class CommunityPaths {

    /** The users' rankings' topinfo ids, as the app's rankings page maps them to rank types 0 and 1. */
    private static final int WEALTH = 40;
    private static final int CHARM = 39;

    private CommunityPaths() {
    }

    /** The relation as the app reads "status": 2 the viewer follows the user, 4 the user follows the viewer. */
    static int relation(User viewer, User user) {
        if (viewer == null || viewer == user) {
            return 0;
        }
        return (viewer.follows.contains(user.id) ? 2 : 0) | (user.follows.contains(viewer.id) ? 4 : 0);
    }

    static void register(StubServer s) {
        Store store = s.store;

        s.on("/tian/attention/addAttention.action", r -> {
            User user = r.needUser();
            User other = other(store, r);
            if (other == user) {
                throw new Fail(StubServer.ERR_PARAM, "不能关注自己");
            }
            if (user.blacks.contains(other.id) || other.blacks.contains(user.id)) {
                throw new Fail(StubServer.ERR_PARAM, "已拉黑，无法关注");
            }
            user.follows.add(other.id);
            return status(user, other);
        });
        s.on("/tian/attention/deleteAttention.action", r -> {
            User user = r.needUser();
            User other = other(store, r);
            user.follows.remove(other.id);
            return status(user, other);
        });
        s.on("/tian/attention/addBlack.action", r -> {
            User user = r.needUser();
            User other = other(store, r);
            user.blacks.add(other.id);
            user.follows.remove(other.id);
            other.follows.remove(user.id);
            return status(user, other);
        });
        s.on("/tian/attention/deleteBlack.action", r -> {
            User user = r.needUser();
            user.blacks.remove(other(store, r).id);
            return new JsonObject();
        });

        // a remark name for another user (otherid), kept by the caller; an empty note takes it away
        s.on("/tian/attention/changeNote.action", r -> {
            User user = r.needUser();
            User other = other(store, r);
            String note = r.get("note");
            if (note == null || note.isEmpty()) {
                user.notes.remove(other.id);
            } else {
                user.notes.put(other.id, note);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userid", other.id);
            reply.addProperty("note", note == null ? "" : note);
            return reply;
        });

        // head pendants: the catalogue (decorateLibraryList, status 1 where the caller owns one,
        // else 0), the caller's own (decorateBoxList, each with its box's status, 2 worn or 1 not,
        // and end time); putOnDecorate wears an owned one by id, takeOffDecorate takes it off
        s.on("/tian/gift/decorateLibraryList.action", r -> {
            User user = r.needUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject d : SongPaths.page(r, new ArrayList<>(store.decorates.values()))) {
                JsonObject item = decorate(d, r);
                item.addProperty("status", user.decorates.containsKey(d.get("id").getAsInt()) ? 1 : 0);
                item.addProperty("overdue", 0);
                item.addProperty("btnTitle", "");
                items.add(item);
            }
            return list(items);
        });
        s.on("/tian/gift/decorateBoxList.action", r -> {
            User user = r.needUser();
            List<JsonObject> items = new ArrayList<>();
            for (int id : SongPaths.page(r, new ArrayList<>(user.decorates.keySet()))) {
                JsonObject box = new JsonObject();
                box.addProperty("status", user.decorateOn == id ? 2 : 1);
                box.addProperty("endTime", user.decorates.get(id));
                JsonObject item = new JsonObject();
                item.add("decorateLibrary", decorate(store.decorates.get(id), r));
                item.add("decorateBox", box);
                items.add(item);
            }
            return list(items);
        });
        s.on("/tian/gift/putOnDecorate.action", r -> {
            User user = r.needUser();
            int id = r.getInt("id", 0);
            if (!user.decorates.containsKey(id)) {
                throw new Fail(StubServer.ERR_PARAM, "未拥有该头饰");
            }
            user.decorateOn = id;
            return new JsonObject();
        });
        s.on("/tian/gift/takeOffDecorate.action", r -> {
            User user = r.needUser();
            if (user.decorateOn == r.getInt("id", 0)) {
                user.decorateOn = 0;
            }
            return new JsonObject();
        });

        // the block lists by type (0 friends circle, 2 events, 4 live rooms): userids is "[1,2]" or
        // "1,2"; updateShield makes the list those users, addUserShield and deleteUserShield add and take out
        s.on("/tian/set/getShieldUser.action", r -> {
            User user = r.needUser();
            List<User> users = new ArrayList<>();
            for (int id : user.shields.getOrDefault(r.getInt("type", 0), new LinkedHashSet<>())) {
                users.add(store.users.get(id));
            }
            return userList(store, r, users);
        });
        s.on("/tian/set/updateShield.action", r -> {
            Set<Integer> shielded = shields(r);
            shielded.clear();
            shielded.addAll(userIds(store, r));
            return new JsonObject();
        });
        s.on("/tian/set/addUserShield.action", r -> {
            shields(r).addAll(userIds(store, r));
            return new JsonObject();
        });
        s.on("/tian/set/deleteUserShield.action", r -> {
            shields(r).removeAll(userIds(store, r));
            return new JsonObject();
        });

        // a user's album (userid), newest first; addImage adds an uploaded picture to the caller's,
        // deleteImage takes the caller's pictures whose ids idList names ("1,2" or "[1,2]")
        s.on("/tian/album/getUserAlbumPicList.action", r -> {
            List<JsonObject> pictures = new ArrayList<>(owner(store, r).album);
            Collections.reverse(pictures);
            return list(SongPaths.page(r, pictures));
        });
        s.on("/tian/album/addImage.action", r -> {
            User user = r.needUser();
            JsonObject picture = new JsonObject();
            picture.addProperty("id", store.newId());
            picture.addProperty("content", "");
            picture.addProperty("image", r.need("image"));
            picture.addProperty("smallimage", r.get("smallImage") == null ? r.need("image") : r.get("smallImage"));
            picture.addProperty("size", r.getInt("size", 0));
            picture.addProperty("time", StubServer.now());
            user.album.add(picture);
            return picture;
        });
        s.on("/tian/album/deleteImage.action", r -> {
            User user = r.needUser();
            List<Integer> ids = ids(r.need("idList"));
            user.album.removeIf(picture -> ids.contains(picture.get("id").getAsInt()));
            return new JsonObject();
        });

        // the viewer's relation to the user whose page is open (friendState, as "status" reads it)
        s.on("/tian/set/getIsShield.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("friendState", relation(r.user(), other(store, r)));
            return reply;
        });
        // signing in on another user's page, once a day, makes the viewer a fan of that user
        s.on("/tian/attention/signIn.action", r -> {
            User user = r.needUser();
            User other = user(store, r, "userid");
            if (other == user) {
                throw new Fail(StubServer.ERR_PARAM, "不能给自己签到");
            }
            List<String> days = user.signIns.computeIfAbsent(other.id, k -> new ArrayList<>());
            if (days.contains(today())) {
                throw new Fail(StubServer.ERR_PARAM, "今天已签到");
            }
            days.add(today());
            if (!user.blacks.contains(other.id) && !other.blacks.contains(user.id)) {
                user.follows.add(other.id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("text", "签到成功");
            return reply;
        });
        // the viewer's sign-ins on the user's page: how many days, and whether today (status 1)
        s.on("/tian/attention/getSignIn.action", r -> {
            User user = r.user();
            List<String> days = user == null ? new ArrayList<>()
                    : user.signIns.getOrDefault(user(store, r, "userid").id, new ArrayList<>());
            JsonObject info = new JsonObject();
            info.addProperty("signkInNum", days.size());
            info.addProperty("status", days.contains(today()) ? 1 : 0);
            JsonObject reply = new JsonObject();
            reply.add("info", info);
            return reply;
        });

        // which of the user's friends on a blog platform (a JSON array of their URL-encoded nick_name)
        // have an account here: matched by nickname
        s.on("/tian/attention/findBlogFriend.action", r -> {
            User viewer = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.need("friend")).getAsJsonArray()) {
                JsonObject friend = e.getAsJsonObject();
                String encoded = friend.has("nick_name") ? friend.get("nick_name").getAsString() : "";
                String name = URLDecoder.decode(encoded, StandardCharsets.UTF_8);
                JsonObject o = new JsonObject();
                o.addProperty("blog_id", friend.has("") ? friend.get("").getAsString() : "");
                o.addProperty("blog_name", encoded);
                User match = null;
                for (User u : store.users.values()) {
                    if (u.profile.has("nickname") && name.equals(u.profile.get("nickname").getAsString())) {
                        match = u;
                    }
                }
                o.addProperty("is_tl", match != null ? 1 : 0);
                o.addProperty("tl_id", match != null ? match.id : 0);
                o.addProperty("tl_nick", match != null ? name : "");
                o.addProperty("headimg_url", match != null && match.profile.has("headImage")
                        ? match.profile.get("headImage").getAsString() : "");
                o.addProperty("is_atten", match != null && viewer.follows.contains(match.id) ? 1 : 0);
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/attention/getAttentionList.action", r -> {
            User owner = owner(store, r);
            List<User> follows = new ArrayList<>();
            for (int id : owner.follows) {
                follows.add(store.users.get(id));
            }
            return userList(store, r, follows);
        });
        s.on("/tian/attention/getFansList.action", r -> userList(store, r, store.fans(owner(store, r))));
        s.on("/tian/attention/getBlackList.action", r -> {
            User user = r.needUser();
            List<User> blacks = new ArrayList<>();
            for (int id : user.blacks) {
                blacks.add(store.users.get(id));
            }
            return userList(store, r, blacks);
        });
        s.on("/tian/attention/findAttention.action", r -> {
            User user = r.needUser();
            List<User> follows = new ArrayList<>();
            for (int id : user.follows) {
                follows.add(store.users.get(id));
            }
            return userList(store, r, matching(follows, r.need("keyWord")));
        });
        s.on("/tian/attention/findfans.action", r -> userList(store, r, matching(store.fans(r.needUser()), r.need("keyWord"))));
        s.on("/tian/home/searchUser.action", r ->
                userList(store, r, matching(new ArrayList<>(store.users.values()), r.need("keyWord"))));

        // nearby users: the caller's point is kept, and the users whose last point lies within
        // NEARBY_KM of it are listed nearest first; sex 1 and 2 keep men or women, 3 keeps all
        s.on("/tian/point/nearuser.action", r -> {
            User user = r.needUser();
            double lon = Double.parseDouble(r.need("longitude"));
            double lat = Double.parseDouble(r.need("latitude"));
            user.profile.addProperty("longitude", lon);
            user.profile.addProperty("latitude", lat);
            user.profile.addProperty("pointDate", StubServer.now());
            int sex = r.getInt("sex", 3);
            List<User> near = new ArrayList<>();
            for (User u : store.users.values()) {
                if (u != user && u.profile.has("latitude") && km(u, lon, lat) <= NEARBY_KM
                        && (sex != 1 && sex != 2 || u.profile.has("sex") && u.profile.get("sex").getAsInt() == sex)) {
                    near.add(u);
                }
            }
            near.sort((a, b) -> Double.compare(km(a, lon, lat), km(b, lon, lat)));
            JsonArray list = new JsonArray();
            for (User u : SongPaths.page(r, near)) {
                JsonObject o = new JsonObject();
                o.add("user", store.userBrief(u));
                o.addProperty("text", String.format(Locale.ROOT, "%.1fkm", km(u, lon, lat)));
                o.addProperty("date", u.profile.get("pointDate").getAsString());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // rankings: WEALTH (coins) and CHARM (flowers received) rank users; any other id ranks
        // works by their flowers
        s.on("/tian/top/topinfo.action", r -> {
            int id = r.getInt("id", 0);
            if (id == 0) {
                return EventPaths.champions(store, r);
            }
            JsonArray list = new JsonArray();
            if (id == WEALTH || id == CHARM) {
                List<User> users = new ArrayList<>(store.users.values());
                users.sort((a, b) -> Integer.compare(rankValue(b, id), rankValue(a, id)));
                for (User u : SongPaths.page(r, users)) {
                    JsonObject o = store.userBrief(u);
                    o.addProperty("value", rankValue(u, id));
                    list.add(o);
                }
            } else {
                List<Store.Work> works = new ArrayList<>(store.works.values());
                works.sort((a, b) -> Integer.compare(b.flowerNum, a.flowerNum));
                for (Store.Work w : SongPaths.page(r, works)) {
                    list.add(WorkPaths.workJson(store, w, r.host()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the rankings home: the users' two rankings (wealth, charm), the two pages the app builds
        // for them, with the user at the top of the first, and the works' ranking (id 4) with the top work
        s.on("/tian/top/topList.action", r -> {
            List<User> users = new ArrayList<>(store.users.values());
            users.sort((a, b) -> Integer.compare(rankValue(b, WEALTH), rankValue(a, WEALTH)));
            JsonObject userRanks = rankHome(1, "用户榜", 1, new int[]{WEALTH, CHARM}, "财富榜", "魅力榜");
            if (!users.isEmpty()) {
                userRanks.add("user", store.userBrief(users.get(0)));
                userRanks.addProperty("nickname", users.get(0).profile.get("nickname").getAsString());
            }
            List<Store.Work> works = new ArrayList<>(store.works.values());
            works.sort((a, b) -> Integer.compare(b.flowerNum, a.flowerNum));
            JsonObject workRanks = rankHome(2, "作品榜", 0, new int[]{4}, "人气榜");
            if (!works.isEmpty()) {
                workRanks.add("ugc", WorkPaths.workJson(store, works.get(0), r.host()));
            }
            JsonArray list = new JsonArray();
            list.add(userRanks);
            list.add(workRanks);
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the gifts a user's works received: each gift newest first (receivelist), the count of each
        // kind (receivegiftnum), and what the caller gave them, with the caller's rank among the givers
        s.on("/tian/gift/receivelist.action", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : received(store, owner(store, r))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", found.size() + 1);
                o.addProperty("num", g.get("num").getAsInt());
                o.addProperty("date", g.get("date").getAsString());
                o.add("giftinfo", giftInfo(store, g.get("giftId").getAsInt(), r.host()));
                o.add("user", store.userBrief(store.users.get(g.get("userId").getAsInt())));
                found.add(o);
            }
            found.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            return list(SongPaths.page(r, found));
        });
        // the givers of the gifts a user and the user's works received, each with the coins they
        // spent (coin), most first: the gift page's contribution tab
        s.on("/tian/gift/receiveGiftCoin.action", r -> {
            Map<Integer, Integer> coins = new LinkedHashMap<>();
            for (JsonObject g : received(store, owner(store, r))) {
                coins.merge(g.get("userId").getAsInt(), WorkPaths.coins(store, g), Integer::sum);
            }
            List<JsonObject> found = new ArrayList<>();
            for (Map.Entry<Integer, Integer> giver : coins.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", giver.getKey());
                o.addProperty("coin", giver.getValue());
                o.add("user", store.userBrief(store.users.get(giver.getKey())));
                found.add(o);
            }
            found.sort((a, b) -> b.get("coin").getAsInt() - a.get("coin").getAsInt());
            return list(SongPaths.page(r, found));
        });
        s.on("/tian/gift/receivegiftnum.action", r -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonObject g : received(store, owner(store, r))) {
                counts.merge(g.get("giftId").getAsInt(), g.get("num").getAsInt(), Integer::sum);
            }
            List<JsonObject> found = new ArrayList<>();
            for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", count.getKey());
                o.addProperty("num", count.getValue());
                o.add("giftinfo", giftInfo(store, count.getKey(), r.host()));
                found.add(o);
            }
            return list(SongPaths.page(r, found));
        });
        s.on("/tian/user/getMyContribution.action", r -> {
            User viewer = r.needUser();
            Map<Integer, Integer> coins = new HashMap<>();
            int gifts = 0;
            for (JsonObject g : received(store, owner(store, r))) {
                coins.merge(g.get("userId").getAsInt(), WorkPaths.coins(store, g), Integer::sum);
                gifts += g.get("userId").getAsInt() == viewer.id ? g.get("num").getAsInt() : 0;
            }
            int mine = coins.getOrDefault(viewer.id, 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("contributionNum", mine);
            reply.addProperty("flowerNum", mine == 0 ? 0 : 1 + (int) coins.values().stream().filter(c -> c > mine).count());
            reply.addProperty("giftNum", gifts);
            return reply;
        });

        // type 0: no IM socket, the app polls over HTTP
        s.on("/tian/leaveWord/getSocketInfo.action", r -> {
            r.needUser();
            JsonObject reply = new JsonObject();
            reply.addProperty("type", 0);
            reply.addProperty("host", "127.0.0.1");
            reply.addProperty("port", 0);
            return reply;
        });
    }

    static final double NEARBY_KM = 50;

    private static double km(User u, double lon, double lat) {
        double dLat = Math.toRadians(u.profile.get("latitude").getAsDouble() - lat);
        double dLon = Math.toRadians(u.profile.get("longitude").getAsDouble() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(u.profile.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static int rankValue(User u, int id) {
        return id == WEALTH ? u.coin : u.flower;
    }

    /** The caller's block list of the request's type. */
    private static Set<Integer> shields(Request r) throws Fail {
        return r.needUser().shields.computeIfAbsent(r.getInt("type", 0), k -> new LinkedHashSet<>());
    }

    /** The users the request's userids name, each one that exists. */
    private static List<Integer> userIds(Store store, Request r) throws Fail {
        List<Integer> found = new ArrayList<>();
        for (int id : ids(r.need("userids"))) {
            if (store.users.containsKey(id)) {
                found.add(id);
            }
        }
        return found;
    }

    /** The numbers of a list written "1,2" or "[1,2]". */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String id : text.replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private static User other(Store store, Request r) throws Fail {
        return user(store, r, "otherid");
    }

    /** The user whose id the parameter names. */
    private static User user(Store store, Request r, String name) throws Fail {
        User other = store.users.get(r.getInt(name, -1));
        if (other == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
        }
        return other;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A rankings home entry of this type (1 users, 0 works) whose children are these topinfo ids. */
    private static JsonObject rankHome(int id, String name, int type, int[] ids, String... children) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.addProperty("toptype", type);
        o.addProperty("login", 0);
        o.addProperty("image", "");
        o.addProperty("nickname", "");
        o.addProperty("res_nickname", "");
        JsonArray child = new JsonArray();
        for (int i = 0; i < children.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", ids[i]);
            c.addProperty("name", children[i]);
            child.add(c);
        }
        o.add("child", child);
        return o;
    }

    /** The gifts (not flowers) given to the user and to the user's works. */
    private static List<JsonObject> received(Store store, User user) {
        List<JsonObject> found = new ArrayList<>(user.gifts);
        for (Store.Work w : store.works.values()) {
            for (JsonObject g : w.gifts) {
                if (w.userId == user.id && "gift".equals(g.get("type").getAsString())) {
                    found.add(g);
                }
            }
        }
        return found;
    }

    /** A gift kind as GiftInfoListModel reads it. */
    private static JsonObject giftInfo(Store store, int id, String host) throws Fail {
        JsonObject gift = store.gifts.get(id);
        if (gift == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
        }
        JsonObject o = gift.deepCopy();
        o.addProperty("image", host + "/files/" + gift.get("image").getAsString());
        if (gift.has("zip")) o.addProperty("zip", host + "/files/" + gift.get("zip").getAsString());
        o.addProperty("playType", 0);
        return o;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** The user named by userid, else by id, else the caller. */
    private static User owner(Store store, Request r) throws Fail {
        int id = r.getInt("userid", r.getInt("id", 0));
        User owner = id == 0 ? r.needUser() : store.users.get(id);
        if (owner == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
        }
        return owner;
    }

    private static JsonObject status(User user, User other) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", relation(user, other));
        return reply;
    }

    private static List<User> matching(List<User> users, String keyWord) {
        String key = keyWord.toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User u : users) {
            String nickname = u.profile.has("nickname") ? u.profile.get("nickname").getAsString() : "";
            if (nickname.toLowerCase(Locale.ROOT).contains(key) || String.valueOf(u.id).equals(keyWord)
                    || (u.username != null && u.username.toLowerCase(Locale.ROOT).contains(key))) {
                found.add(u);
            }
        }
        return found;
    }

    private static JsonObject userList(Store store, Request r, List<User> users) {
        User viewer = r.user();
        JsonArray list = new JsonArray();
        for (User u : SongPaths.page(r, users)) {
            JsonObject o = store.userBrief(u);
            o.addProperty("status", relation(viewer, u));
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", users.size());
        reply.add("list", list);
        return reply;
    }

    /** A pendant of the catalogue as the app reads it, its pictures' addresses on this host. */
    private static JsonObject decorate(JsonObject pendant, Request r) {
        JsonObject item = pendant.deepCopy();
        item.addProperty("url", r.host() + "/files/" + pendant.get("url").getAsString());
        item.addProperty("badgeUrl", r.host() + "/files/" + pendant.get("badgeUrl").getAsString());
        return item;
    }
}
