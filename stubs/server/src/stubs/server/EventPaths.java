package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.Comment;
import stubs.server.Store.Event;
import stubs.server.Store.User;

/**
 * The stand-in server's event (/tian/activity/) paths: create, list, search, info, submit works
 * (addMv, addUgc) and list them, its songs and friends' works, collect, change the notice, the vote on its works, invite fans to it,
 * and the message board with its replies.
 */
final class EventPaths {

    private EventPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // any signed-in user may create an event
        s.on("/tian/activity/checkCreateActivity.action", r -> {
            r.needUser();
            return new JsonObject();
        });
        s.on("/tian/activity/createActivity.action", r -> {
            User user = r.needUser();
            String name = r.get("name", "");
            if (name.isEmpty()) {
                throw new Fail(StubServer.ERR_PARAM, "请输入活动名称");
            }
            Event e = new Event();
            e.id = store.newId();
            e.owner = user.id;
            e.name = name;
            e.content = r.get("content", "");
            e.image = r.get("image", "");
            e.startTime = r.get("startTime", StubServer.now());
            e.endTime = r.get("endTime", "");
            e.songs = r.get("limitId", "");
            e.password = r.getInt("isPass", 0) == 1 ? r.get("password", "") : "";
            store.events.put(e.id, e);
            return eventJson(store, e, r.host());
        });
        // the events' tabs by type: 1 hot (running, most works first), 0 not started, 3 the caller's
        // collected, 2 ended official (no user's), 4 ended users'
        s.on("/tian/activity/getActivityList.action", r -> {
            int type = r.getInt("type", 1);
            User user = type == 3 ? r.needUser() : null;
            String now = StubServer.now();
            List<Event> found = new ArrayList<>();
            for (Event e : store.events.values()) {
                boolean started = e.startTime.compareTo(now) <= 0;
                boolean ended = !e.endTime.isEmpty() && e.endTime.compareTo(now) < 0;
                if (type == 1 ? started && !ended
                        : type == 0 ? !started
                        : type == 3 ? e.collectors.contains(user.id)
                        : ended && (e.owner == 0) == (type == 2)) {
                    found.add(0, e);
                }
            }
            if (type == 1) {
                found.sort((a, b) -> b.works.size() - a.works.size());
            }
            return eventList(store, r, found);
        });
        // the event's owner changes its notice
        s.on("/tian/activity/changeContent.action", r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            if (e.owner != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "只有活动创建者可以修改");
            }
            e.content = r.get("content", "");
            return new JsonObject();
        });
        s.on("/tian/activity/collectActivity.action", r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            if (!e.collectors.contains(user.id)) {
                e.collectors.add(user.id);
            }
            return new JsonObject();
        });
        s.on("/tian/activity/deleteCollection.action", r -> {
            User user = r.needUser();
            event(store, r.getInt("id", -1)).collectors.remove(Integer.valueOf(user.id));
            return new JsonObject();
        });
        s.on("/tian/activity/getMyActivity.action", r -> events(store, r, r.needUser(), null));
        s.on("/tian/activity/searchActivity.action", r -> events(store, r, null, r.need("keyword")));
        s.on("/tian/activity/getActivityInfo.action", r -> {
            Event e = event(store, r.getInt("id", -1));
            User viewer = r.user();
            JsonObject reply = new JsonObject();
            reply.add("activity", eventJson(store, e, r.host()));
            boolean joined = false;
            JsonArray list = new JsonArray();
            for (int id : e.works) {
                Store.Work w = store.works.get(id);
                joined |= viewer != null && w.userId == viewer.id;
                list.add(WorkPaths.workJson(store, w, r.host()));
            }
            reply.addProperty("isJoin", joined ? 1 : 0);
            reply.addProperty("isCollect", viewer != null && e.collectors.contains(viewer.id) ? 1 : 0);
            reply.add("list", list);
            reply.add("vote", voteModes(store, e, viewer, r.host()));
            return reply;
        });

        // the caller's works that may go to the event: not in it yet, and of its songs when it names any
        s.on("/tian/activity/getUgcs.action", r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            List<String> songs = Arrays.asList(e.songs.split("[^0-9]+"));
            JsonArray list = new JsonArray();
            for (Store.Work w : store.works.values()) {
                if (w.userId == user.id && !e.works.contains(w.id)
                        && (e.songs.replaceAll("[^0-9]", "").isEmpty() || songs.contains(String.valueOf(w.songId)))) {
                    list.add(WorkPaths.workJson(store, w, r.host()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the songs an event may be sung with (none: any song)
        s.on("/tian/activity/getSongs.action", r -> {
            Event e = event(store, r.getInt("id", -1));
            JsonArray list = new JsonArray();
            for (String id : e.songs.split("[^0-9]+")) {
                Store.Song song = id.isEmpty() ? null : store.songs.get(Integer.parseInt(id));
                if (song != null) {
                    list.add(SongPaths.songJson(store, song, r.host()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the works in an event by users the caller follows, from "type" (the app's start)
        s.on("/tian/activity/getFriendUgc.action", r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            List<Store.Work> found = new ArrayList<>();
            for (int id : e.works) {
                if (user.follows.contains(store.works.get(id).userId)) {
                    found.add(store.works.get(id));
                }
            }
            JsonArray list = new JsonArray();
            for (Store.Work w : found.subList(Math.min(r.getInt("type", 0), found.size()), found.size())) {
                list.add(WorkPaths.workJson(store, w, r.host()));
            }
            JsonObject reply = new JsonObject();
            reply.add("activity", eventJson(store, e, r.host()));
            reply.add("list", list);
            return reply;
        });

        // a work goes to an event: ids in "list" (addMv) or "ugcIds" (addUgc), the caller's own
        StubServer.Handler submit = r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            if (!e.password.isEmpty() && !e.password.equals(r.get("password", ""))) {
                throw new Fail(StubServer.ERR_PASSWORD, "活动密码错误");
            }
            String ids = r.get("list", r.get("ugcIds", ""));
            for (String id : ids.split("[^0-9]+")) {
                if (id.isEmpty()) {
                    continue;
                }
                Store.Work w = store.works.get(Integer.parseInt(id));
                if (w == null || w.userId != user.id) {
                    throw new Fail(StubServer.ERR_NOT_FOUND, "作品不存在");
                }
                if (!e.works.contains(w.id)) {
                    e.works.add(w.id);
                }
            }
            return new JsonObject();
        };
        s.on("/tian/activity/addMv.action", submit);
        s.on("/tian/activity/addUgc.action", submit);
        s.on("/tian/activity/getUgcList.action", r -> {
            Event e = event(store, r.getInt("id", -1));
            JsonArray list = new JsonArray();
            for (int id : SongPaths.page(r, e.works)) {
                list.add(voteWork(store, e, store.works.get(id), r.host()));
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/activity/sendMessage.action", r -> {
            Event e = event(store, r.getInt("id", -1));
            e.messages.add(0, comment(store, r, 0));
            return new JsonObject();
        });
        s.on("/tian/activity/getComment.action", r -> comments(store, event(store, r.getInt("id", -1)).messages));
        s.on("/tian/activity/sendReply.action", r -> {
            Comment message = message(store, r.getInt("id", -1));
            message.replies.add(comment(store, r, message.id));
            return new JsonObject();
        });
        s.on("/tian/activity/sendReplyReply.action", r -> {
            Comment message = message(store, r.getInt("id", -1));
            message.replies.add(comment(store, r, r.getInt("replyId", message.id)));
            return new JsonObject();
        });
        s.on("/tian/activity/getMessageReply.action", r -> comments(store, message(store, r.getInt("dataId", -1)).replies));
        s.on("/tian/activity/getMessageInfo.action", r -> {
            Comment message = message(store, r.getInt("id", -1));
            JsonObject reply = new JsonObject();
            reply.add("comment", WorkPaths.commentJson(store, message));
            reply.add("user", store.userBrief(store.users.get(message.userId)));
            return reply;
        });
        // the event's owner pins a message to the top of its board, or takes the pin off
        s.on("/tian/activity/setTopMessage.action", r -> pin(store, r, true));
        s.on("/tian/activity/deleteTopMessage.action", r -> pin(store, r, false));
        s.on("/tian/activity/deleteMessage.action", r -> {
            User user = r.needUser();
            int id = r.getInt("id", -1);
            for (Event e : store.events.values()) {
                if (e.messages.removeIf(m -> m.id == id && (m.userId == user.id || e.owner == user.id))) {
                    return new JsonObject();
                }
            }
            throw new Fail(StubServer.ERR_NOT_FOUND, "留言不存在");
        });
        // a vote (votetype 1: one a user a day) for a work in the event while it runs, in the vote's
        // season ("like"); the work's votes go up and the caller's votes left today (0) come back
        s.on("/tian/activity/vote.action", r -> {
            User user = r.needUser();
            Event e = event(store, r.getInt("id", -1));
            if (e.vote.isEmpty() || !e.works.contains(r.getInt("uid", -1))) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "作品不存在");
            }
            if (voteStatus(e) != 1 || r.getInt("like", -1) != VOTE_SEASON) {
                throw new Fail(StubServer.ERR_PARAM, "不在投票时间");
            }
            String today = StubServer.now().substring(0, 10);
            if (today.equals(e.voted.put(user.id, today))) {
                throw new Fail(StubServer.ERR_PARAM, "今天已经投过票了");
            }
            e.votes.merge(r.getInt("uid", -1), 1, Integer::sum);
            JsonObject info = new JsonObject();
            info.addProperty("votes", 0);
            JsonObject reply = new JsonObject();
            reply.add("info", info);
            reply.addProperty("text", "投票成功");
            return reply;
        });
        // the caller invites fans ("uids") to the event: each gets a system notice that opens it
        s.on("/tian/activity/sendInvite.action", r -> {
            Event e = event(store, r.getInt("id", -1));
            JsonObject content = new JsonObject();
            content.addProperty("activity_id", e.id);
            content.addProperty("activity_name", e.name);
            content.addProperty("isLocalH5", 0);
            return invite(s, r, " 邀请你参加活动：", e.name, "M_ZDY_HD", content);
        });
    }

    /** Sends each fan of the caller named in "uids" a system notice, "<caller><invitation>" and the
     *  name, whose toview (type, content) opens what they are invited to; others are refused. */
    static JsonObject invite(StubServer s, Request r, String invitation, String name, String type, JsonObject content) throws Fail {
        User user = r.needUser();
        List<User> fans = s.store.fans(user);
        for (String id : r.need("uids").split("[^0-9]+")) {
            if (id.isEmpty()) {
                continue;
            }
            User fan = s.store.users.get(Integer.parseInt(id));
            if (!fans.contains(fan)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "只能邀请你的粉丝");
            }
            JsonObject toview = new JsonObject();
            toview.addProperty("type", type);
            toview.add("content", content);
            s.im.notice(fan.id, user.profile.get("nickname").getAsString() + invitation, name, toview);
        }
        return new JsonObject();
    }

    /** The champions' list (topinfo id 0): the ended events, last ended first, each with its winners by flowers. */
    static JsonObject champions(Store store, Request r) {
        String now = StubServer.now();
        List<Event> ended = new ArrayList<>();
        for (Event e : store.events.values()) {
            if (!e.endTime.isEmpty() && e.endTime.compareTo(now) < 0) {
                ended.add(e);
            }
        }
        ended.sort((a, b) -> b.endTime.compareTo(a.endTime));
        JsonArray list = new JsonArray();
        for (Event e : SongPaths.page(r, ended)) {
            JsonObject o = eventJson(store, e, r.host());
            User owner = store.users.get(e.owner);
            o.addProperty("nickname", owner == null ? "" : owner.profile.get("nickname").getAsString());
            List<Store.Work> works = new ArrayList<>();
            for (int id : e.works) {
                works.add(store.works.get(id));
            }
            works.sort((a, b) -> b.flowerNum - a.flowerNum);
            JsonArray winners = new JsonArray();
            for (Store.Work w : works.subList(0, Math.min(3, works.size()))) {
                winners.add(store.userBrief(store.users.get(w.userId)));
            }
            o.add("userList", winners);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** The season every event's vote runs in. */
    private static final int VOTE_SEASON = 1;

    /** The vote's state from the event's times: 0 not started, 1 voting, -1 ended. */
    private static int voteStatus(Event e) {
        String now = StubServer.now();
        return e.startTime.compareTo(now) > 0 ? 0 : !e.endTime.isEmpty() && e.endTime.compareTo(now) < 0 ? -1 : 1;
    }

    /** The event's vote modes as VoteUgcMode reads them: one when it has a vote, with its works and their votes. */
    private static JsonArray voteModes(Store store, Event e, User viewer, String host) {
        JsonArray modes = new JsonArray();
        if (e.vote.isEmpty()) {
            return modes;
        }
        JsonObject mode = new JsonObject();
        mode.addProperty("id", e.id);
        mode.addProperty("season", VOTE_SEASON);
        mode.addProperty("type", 1);
        mode.addProperty("status", voteStatus(e));
        mode.addProperty("name", e.vote);
        mode.addProperty("isvotee", viewer != null && StubServer.now().substring(0, 10).equals(e.voted.get(viewer.id)) ? 1 : 0);
        mode.addProperty("votetype", 1);
        JsonArray list = new JsonArray();
        for (int id : e.works) {
            list.add(voteWork(store, e, store.works.get(id), host));
        }
        mode.add("list", list);
        modes.add(mode);
        return modes;
    }

    /** A work in the event, with its score and votes. */
    private static JsonObject voteWork(Store store, Event e, Store.Work w, String host) {
        JsonObject o = WorkPaths.workJson(store, w, host);
        o.addProperty("activityScore", 0);
        o.addProperty("votes", e.votes.getOrDefault(w.id, 0));
        return o;
    }

    private static Event event(Store store, int id) throws Fail {
        Event e = store.events.get(id);
        if (e == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "活动不存在");
        }
        return e;
    }

    private static JsonObject pin(Store store, Request r, boolean top) throws Fail {
        User user = r.needUser();
        Comment message = message(store, r.getInt("id", -1));
        for (Event e : store.events.values()) {
            if (e.messages.contains(message) && e.owner != user.id) {
                throw new Fail(StubServer.ERR_PARAM, "只有活动创建者可以置顶");
            }
        }
        message.top = top;
        return new JsonObject();
    }

    private static Comment message(Store store, int id) throws Fail {
        for (Event e : store.events.values()) {
            for (Comment m : e.messages) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        throw new Fail(StubServer.ERR_NOT_FOUND, "留言不存在");
    }

    private static Comment comment(Store store, Request r, int replyTo) throws Fail {
        User user = r.needUser();
        String content = r.get("content", "");
        if (content.isEmpty()) {
            throw new Fail(StubServer.ERR_PARAM, "请输入内容");
        }
        Comment c = new Comment();
        c.id = store.newId();
        c.userId = user.id;
        c.replyTo = replyTo;
        c.content = content;
        c.time = StubServer.now();
        return c;
    }

    private static JsonObject comments(Store store, List<Comment> comments) {
        JsonArray list = new JsonArray();
        for (Comment c : comments) {
            list.add(WorkPaths.commentJson(store, c));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static JsonObject events(Store store, Request r, User owner, String keyword) {
        List<Event> found = new ArrayList<>();
        for (Event e : store.events.values()) {
            if ((owner == null || e.owner == owner.id) && (keyword == null || e.name.contains(keyword))) {
                found.add(0, e);
            }
        }
        return eventList(store, r, found);
    }

    private static JsonObject eventList(Store store, Request r, List<Event> found) {
        JsonArray list = new JsonArray();
        for (Event e : SongPaths.page(r, found)) {
            list.add(eventJson(store, e, r.host()));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** The event as CommunityActivityModel reads it. */
    private static JsonObject eventJson(Store store, Event e, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("name", e.name);
        o.addProperty("content", e.content);
        o.addProperty("contentUrl", "");
        o.addProperty("shareUrl", host + "/files/h5/webActivity2.0/action_type.html?type=0&activity_id=" + e.id);
        o.addProperty("image", e.image);
        o.addProperty("startTime", e.startTime);
        o.addProperty("endTime", e.endTime);
        o.addProperty("isPass", e.password.isEmpty() ? 0 : 1);
        o.addProperty("ugcCount", e.works.size());
        o.addProperty("status", 1);
        o.addProperty("type", e.owner == 0 ? 1 : 0);
        if (e.owner != 0) {
            o.add("user", store.userBrief(store.users.get(e.owner)));
        }
        return o;
    }
}
