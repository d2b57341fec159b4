package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.Comment;
import stubs.server.Store.User;
import stubs.server.Store.Work;

/**
 * The stand-in server's work paths: the upload token (type 2, this server as the upload host),
 * the file server's upload2 (whole files or byte ranges by GUID) and query, addUgc, work lists
 * and details, play counts, comments, replies and barrage lines, flowers and gifts paid from the sender's
 * balance, forwards, and the upload logs.
 */
final class WorkPaths {

    private WorkPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // type 2: the app uploads to this server's own file paths
        s.on("/tian/upload/getuploadtoken.action", r -> {
            r.needUser();
            JsonObject reply = new JsonObject();
            reply.addProperty("type", 2);
            reply.addProperty("host", r.host() + "/");
            reply.addProperty("uptoken", "");
            reply.addProperty("key", store.newId() + "_" + r.get("fileName", "file"));
            return reply;
        });

        // a whole file, or the range start..end of a file of totalLen bytes, kept by GUID (a form
        // upload without one sends the whole file at once); the reply names it as img_url (an
        // image, and under its imagetype too, with its small copy and size), file_url (uType
        // "file", a log) or mv_url (a work)
        s.on("/tlcysnsFileServer/upload2.action", r -> {
            String guid = r.get("GUID", String.valueOf(store.newId()));
            byte[] part = r.files.get("uFile");
            if (part == null) {
                throw new Fail(StubServer.ERR_PARAM, "没有文件");
            }
            ByteArrayOutputStream data = store.uploads.computeIfAbsent(guid, k -> new ByteArrayOutputStream());
            JsonObject reply = new JsonObject();
            int start = r.getInt("start", 0);
            if (start != data.size()) {
                reply.addProperty("result", "605");
                reply.addProperty("mvsize", data.size());
                return reply;
            }
            data.writeBytes(part);
            int total = r.getInt("totalLen", data.size());
            if (data.size() < total) {
                reply.addProperty("result", "600");
                reply.addProperty("mvsize", data.size());
                return reply;
            }
            String url = r.host() + "/files/upload/" + guid;
            String type = r.get("uType", "");
            reply.addProperty("result", "1");
            if (type.startsWith("image")) {
                reply.addProperty("img_url", url);
                reply.addProperty("img_size", data.size());
                if (!r.get("imagetype", "").isEmpty()) {
                    reply.addProperty(r.get("imagetype"), url);
                    // its small copy (the same file here) and size: "albumsmall", "albumsize" for "albumimage"
                    reply.addProperty(r.get("imagetype").replace("image", "small"), url);
                    reply.addProperty(r.get("imagetype").replace("image", "size"), data.size());
                }
            } else if (type.equals("file")) {
                reply.addProperty("file_url", url);
            } else {
                reply.addProperty("mv_url", url);
                reply.addProperty("mvsize", data.size());
                reply.addProperty("resolving", "");
            }
            return reply;
        });

        s.on("/tlcysnsFileServer/query.action", r -> {
            ByteArrayOutputStream data = store.uploads.get(r.need("GUID"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "1");
            reply.addProperty("mvsize", data == null ? 0 : data.size());
            return reply;
        });

        StubServer.Handler log = StubServer.clientLog(store);
        s.on("/tian/clientLog/uploadInfo.action", log);
        s.on("/tian/clientLog/uploadlog.action", log);
        s.on("/tian/clientLog/upShare.action", log);

        s.on("/tian/ugc/checkUgc.action", r -> {
            User user = r.needUser();
            int songId = r.getInt("songId", 0);
            String date = r.get("clientDate", "");
            for (Work w : store.works.values()) {
                if (w.userId == user.id && w.songId == songId && w.clientDate.equals(date)) {
                    // the app reads a repeat from result 0 and the stored work under ugc
                    JsonObject reply = StubServer.error(StubServer.ERR_ACCOUNT_EXISTS, "作品已上传");
                    reply.add("ugc", workJson(store, w, r.host()));
                    return reply;
                }
            }
            return new JsonObject();
        });

        s.on("/tian/ugc/addUgc.action", r -> {
            User user = r.needUser();
            Work work = new Work();
            work.id = store.newId();
            work.userId = user.id;
            work.songId = r.getInt("songId", 0);
            Store.Song song = store.songs.get(work.songId);
            work.name = r.get("name", song == null ? "" : song.name);
            work.url = r.need("mvUrl");
            work.image = r.get("image", "");
            work.content = r.get("content", "");
            work.type = r.getInt("type", 0);
            work.upType = r.getInt("up_type", 0);
            work.startRecord = r.get("startRecord", "0");
            work.chorusOf = r.getInt("chorusSongId", 0);
            if (work.chorusOf != 0 && !store.works.containsKey(work.chorusOf)) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "合唱不存在");
            }
            work.date = StubServer.now();
            work.clientDate = r.get("clientDate", "");
            store.works.put(work.id, work);
            JsonObject reply = workJson(store, work, r.host());
            reply.addProperty("mvid", work.id);
            reply.add("ugc", workJson(store, work, r.host()));
            return reply;
        });

        s.on("/tian/ugc/getMvList.action", r -> {
            int userId = r.getInt("userid", 0);
            if (userId == 0) {
                userId = r.needUser().id;
            }
            if (r.getInt("type", 0) == 4) {
                return forwardList(store, r, userId);
            }
            List<Work> found = new ArrayList<>();
            for (Work w : store.works.values()) {
                if (w.userId == userId) {
                    found.add(0, w);
                }
            }
            found.sort((a, b) -> b.istop - a.istop);
            return workList(store, r, found);
        });

        // a work's page: the work, who sang it, and its givers (the VIP box) with its gift and flower totals
        s.on("/tian/ugc/getMvInfo.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            JsonObject reply = new JsonObject();
            reply.add("ugc", workJson(store, w, r.host()));
            reply.add("userList", singers(store, sung(store, w)));
            JsonArray vips = new JsonArray();
            int coins = 0;
            for (JsonObject o : vipRows(store, w)) {
                vips.add(o);
                coins += o.get("contributionNum").getAsInt();
            }
            JsonObject info = new JsonObject();
            info.add("vipList", vips);
            info.addProperty("flowerNum", w.flowerNum);
            info.addProperty("giftNum", w.giftNum);
            info.addProperty("contribution", coins);
            reply.add("contributionInfo", info);
            return reply;
        });

        // type 1: an audio work; list: its addresses as JSON array text
        s.on("/tian/ugc/getUgcUrl.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            JsonObject reply = new JsonObject();
            reply.addProperty("playUrl", url(w, r.host()));
            reply.addProperty("url", url(w, r.host()));
            JsonArray urls = new JsonArray();
            urls.add(url(w, r.host()));
            reply.addProperty("list", urls.toString());
            reply.addProperty("type", w.type);
            reply.addProperty("shareurl", url(w, r.host()));
            return reply;
        });

        s.on("/tian/clientLog/playlog.action", r -> {
            Work w = store.works.get(r.getInt("id", -1));
            if (w != null) {
                w.playNum++;
            }
            return log.handle(r);
        });

        s.on("/tian/ugc/deleteUgc.action", r -> {
            Work w = own(store, r, r.getInt("mvid", -1));
            store.works.remove(w.id);
            return new JsonObject();
        });

        // pin one work on its owner's page
        s.on("/tian/ugc/setUgcTop.action", r -> {
            Work w = own(store, r, r.getInt("id", -1));
            for (Work other : store.works.values()) {
                if (other.userId == w.userId) {
                    other.istop = 0;
                }
            }
            w.istop = 1;
            return new JsonObject();
        });
        s.on("/tian/ugc/cancelUgcTop.action", r -> {
            own(store, r, r.getInt("id", -1)).istop = 0;
            return new JsonObject();
        });
        s.on("/tian/ugc/setImageUrl.action", r -> {
            own(store, r, r.getInt("id", -1)).image = r.need("imageurl");
            return new JsonObject();
        });
        // pictures shown while a work plays: a JSON array or a comma-separated list of addresses
        s.on("/tian/ugc/setUgcPictureList.action", r -> {
            Work w = own(store, r, r.getInt("mvid", -1));
            String given = r.get("pictureList", "").trim();
            w.pictures.clear();
            if (given.startsWith("[")) {
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(given).getAsJsonArray()) {
                    w.pictures.add(e.getAsString());
                }
            } else if (!given.isEmpty()) {
                for (String url : given.split(",")) {
                    w.pictures.add(url.trim());
                }
            }
            return new JsonObject();
        });
        s.on("/tian/ugc/getUgcPictureList.action", r -> {
            Work w = work(store, r.getInt("mvid", -1));
            JsonArray list = new JsonArray();
            for (int i = 0; i < w.pictures.size(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("image", w.pictures.get(i));
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // a forward to the caller's page (its 转发 tab) and the friends circle, with the caller's text
        s.on("/tian/interactive/forwardUgc.action", r -> {
            User user = r.needUser();
            Work w = work(store, r.getInt("id", -1));
            Store.Forward forward = new Store.Forward();
            forward.id = store.newId();
            forward.userId = user.id;
            forward.workId = w.id;
            forward.text = r.get("content", "");
            forward.time = StubServer.now();
            store.forwards.add(forward);
            w.forwardNum++;
            return new JsonObject();
        });

        // comments on a work (id = work), replies to a comment (id = comment)
        StubServer.Handler addComment = r -> {
            User user = r.needUser();
            Work w = work(store, r.getInt("id", -1));
            Comment c = comment(store, user, r);
            w.comments.add(c);
            return commentJson(store, c);
        };
        s.on("/tian/comment/addUgcComment.action", addComment);
        StubServer.Handler addReply = r -> {
            User user = r.needUser();
            Comment parent = findComment(store, r.getInt("id", -1));
            if (parent == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "评论不存在");
            }
            Comment c = comment(store, user, r);
            c.replyTo = parent.id;
            parent.replies.add(c);
            return commentJson(store, c);
        };
        s.on("/tian/comment/addUgcReply.action", addReply);
        s.on("/tian/comment/addUgcReplyReply.action", addReply);

        s.on("/tian/comment/getUgcCommentList.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            return commentList(store, r, w.comments);
        });
        // comments on a user's page (id = user), replies to them (id = comment)
        s.on("/tian/comment/addUserComment.action", r -> {
            User user = r.needUser();
            User owner = store.users.get(r.getInt("id", -1));
            if (owner == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            Comment c = comment(store, user, r);
            owner.wall.add(c);
            return commentJson(store, c);
        });
        s.on("/tian/comment/addUserReply.action", addReply);
        s.on("/tian/comment/addUserReplyReply.action", addReply);
        s.on("/tian/comment/getUserCommentList.action", r -> {
            User owner = store.users.get(r.getInt("id", -1));
            if (owner == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            return commentList(store, r, owner.wall);
        });
        StubServer.Handler replyList = r -> {
            Comment c = findComment(store, r.getInt("id", -1));
            if (c == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "评论不存在");
            }
            return commentList(store, r, c.replies);
        };
        s.on("/tian/comment/getUgcReplyList.action", replyList);
        s.on("/tian/comment/getUserReplyList.action", replyList);
        // a comment, the owner of the work or page it stands on, and the comment it answers
        s.on("/tian/comment/getCommentInfo.action", r -> {
            Comment c = findComment(store, r.getInt("id", -1));
            if (c == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "评论不存在");
            }
            JsonObject reply = new JsonObject();
            reply.add("comment", commentJson(store, c));
            User owner = owner(store, c);
            if (owner != null) {
                reply.add("ownUser", store.userBrief(owner));
            }
            Comment answered = findComment(store, c.replyTo);
            if (answered != null) {
                reply.add("replycomment", commentJson(store, answered));
            }
            return reply;
        });
        s.on("/tian/comment/delete.action", r -> {
            User user = r.needUser();
            int id = r.getInt("id", -1);
            for (Work w : store.works.values()) {
                if (removeComment(w.comments, id, user, w.userId == user.id)) {
                    return new JsonObject();
                }
            }
            for (User owner : store.users.values()) {
                if (removeComment(owner.wall, id, user, owner.id == user.id)) {
                    return new JsonObject();
                }
            }
            throw new Fail(StubServer.ERR_NOT_FOUND, "评论不存在");
        });

        // flowers come from the sender's flower count
        s.on("/tian/gift/sendMvFlower.action", r -> {
            User user = r.needUser();
            Work w = work(store, r.getInt("mvId", -1));
            int num = r.getInt("num", 1);
            if (num <= 0) {
                throw new Fail(StubServer.ERR_PARAM, "数量错误");
            }
            if (user.flower < num) {
                throw new Fail(StubServer.ERR_BALANCE, "鲜花不足");
            }
            user.flower -= num;
            w.flowerNum += num;
            w.gifts.add(given(user, "flower", num, 0, r.getInt("isPublic", 1)));
            JsonObject reply = new JsonObject();
            reply.addProperty("num", user.flower);
            return reply;
        });

        s.on("/tian/gift/getGiftStore.action", r -> {
            User user = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject gift : store.gifts.values()) {
                JsonObject g = gift.deepCopy();
                g.addProperty("image", r.host() + "/files/" + g.get("image").getAsString());
                if (g.has("zip")) g.addProperty("zip", r.host() + "/files/" + g.get("zip").getAsString());
                list.add(g);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            reply.addProperty("coinNum", user == null ? 0 : user.coin);
            // the gifts in the caller's gift box, which the gift picker's 礼物盒 tab counts
            reply.addProperty("giftBoxNum", user == null ? 0 : held(user));
            return reply;
        });

        // the caller's gift box: each gift held, with its count, its boxId (the gift's id, as the box
        // holds them), the number of kinds held (boxNum) and of gifts (giftBoxNum)
        s.on("/tian/gift/getGiftBoxList.action", r -> {
            User user = r.needUser();
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> held : user.giftBox.entrySet()) {
                JsonObject g = store.gifts.get(held.getKey()).deepCopy();
                g.addProperty("image", r.host() + "/files/" + g.get("image").getAsString());
                if (g.has("zip")) g.addProperty("zip", r.host() + "/files/" + g.get("zip").getAsString());
                g.addProperty("boxId", held.getKey());
                // the box keeps its gifts without end ("2100-" is the app's mark for that), not till the
                // store gift's endTime (when its sale price ends), which the picker would take as expired
                g.addProperty("endTime", "2100-01-01 00:00:00");
                // the box's gifts are the store's, bought in its shop: one with a price can be bought again
                // (status 1), where 0 marks a gift that can only be given as held, which the app's confirms
                // cap at the count held (已送出N个礼物) in place of asking
                g.addProperty("status", g.get("price").getAsInt() > 0 ? 1 : 0);
                JsonObject o = new JsonObject();
                o.add("gift", g);
                o.addProperty("num", held.getValue());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            reply.addProperty("boxNum", list.size());
            reply.addProperty("giftBoxNum", held(user));
            reply.addProperty("coinNum", user.coin);
            return reply;
        });

        // a gift to a work or to a user (objId): from a chat or the gift box's page (from 2) it goes to
        // a user, a shop gift (type 1, no boxId) or one from the box (type 2); the feed gives the box's
        // gifts to a work with from 2, type 1 and their boxId, and all else (from 1) to a work. A gift
        // with a boxId is taken from the sender's gift box (held by gift id), the others paid from coins;
        // the answer's wealth is what the gift gave (price × num, from the box too), which a chat shows after 贡献
        s.on("/tian/gift/sendGift.action", r -> {
            User user = r.needUser();
            int boxId = r.getInt("boxId", 0);
            boolean toUser = r.getInt("from", 1) == 2 && (r.getInt("type", 1) == 2 || boxId <= 0);
            Work w = toUser ? null : work(store, r.getInt("objId", -1));
            User receiver = toUser ? store.users.get(r.getInt("objId", -1)) : store.users.get(w.userId);
            if (toUser && receiver == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            JsonObject reply = pay(store, user, r, r.getInt("id", -1), receiver, toUser ? receiver.gifts : w.gifts);
            if (toUser) {
                // once given, it reaches him in his chat with the sender as a gift's word (type 38) with the
                // gift, num, wealth and words (text and des) the sender's own row has; the request names no chat,
                // so a gift from the gift box's page (whose sender's row is in that chat too) reaches him as well
                JsonObject word = new JsonObject();
                word.add("num", reply.get("num"));
                word.add("wealth", reply.get("wealth"));
                word.add("gift", reply.get("gift"));
                word.add("text", reply.get("des"));
                word.add("des", reply.get("des"));
                s.im.send(user, receiver.id, 1, user.id, 38, word.toString());
            } else {
                w.giftNum += reply.get("num").getAsInt();
            }
            return reply;
        });

        s.on("/tian/ugc/getFlowerList.action", r -> givenList(store, r, work(store, r.getInt("id", -1)), "flower"));
        // sort 2: the signed-in user's own gifts to the work (a quiet one without her, as id 0); otherwise its givers by coins given (the VIP ranking)
        s.on("/tian/ugc/getGiftList.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            List<JsonObject> found = new ArrayList<>();
            if (r.getInt("sort", 1) == 2) {
                User user = r.needUser();
                for (JsonObject g : w.gifts) {
                    if (g.get("userId").getAsInt() == user.id && "gift".equals(g.get("type").getAsString())) {
                        JsonObject o = contribution(store, giver(store, g), g.get("num").getAsInt(), coins(store, g), 0);
                        o.addProperty("isPublic", g.get("isPublic").getAsInt());
                        o.addProperty("text", g.get("date").getAsString());
                        JsonObject gift = store.gifts.get(g.get("giftId").getAsInt());
                        if (gift != null) {
                            o.add("gift", gift);
                        }
                        found.add(0, o);
                    }
                }
            } else {
                found.addAll(vipRows(store, w));
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : SongPaths.page(r, found)) {
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("total", found.size());
            reply.add("list", list);
            return reply;
        });
        // the gifts one giver (userid) gave to the work (id)
        s.on("/tian/ugc/getGiftListByUser.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            User giver = store.users.get(r.getInt("userid", -1));
            if (giver == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "用户不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : w.gifts) {
                if (g.get("userId").getAsInt() == giver.id && "gift".equals(g.get("type").getAsString())) {
                    JsonObject o = contribution(store, giver, g.get("num").getAsInt(), coins(store, g), 0);
                    o.addProperty("giftNum", g.get("num").getAsInt());
                    o.addProperty("time", g.get("date").getAsString());
                    JsonObject gift = store.gifts.get(g.get("giftId").getAsInt());
                    if (gift != null) {
                        o.add("gift", gift);
                    }
                    found.add(0, o);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : SongPaths.page(r, found)) {
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
        // the signed-in user's coins given to the work, their place among its givers and their gifts
        s.on("/tian/ugc/getMyContribution.action", r -> {
            User user = r.needUser();
            Work w = work(store, r.getInt("id", -1));
            int coins = 0;
            int gifts = 0;
            for (JsonObject g : w.gifts) {
                if (g.get("userId").getAsInt() == user.id && "gift".equals(g.get("type").getAsString())) {
                    coins += coins(store, g);
                    gifts += g.get("num").getAsInt();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("contributionNum", coins);
            reply.addProperty("flowerNum", givers(store, w).indexOf(user) + 1);
            reply.addProperty("giftNum", gifts);
            return reply;
        });

        s.on("/tian/ugc/getDownUrl.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            w.downNum++;
            if (r.user() != null) {
                r.user().downloadedWorks.add(w.id);
            }
            // the file's address, in a list as the app reads it
            JsonObject file = new JsonObject();
            file.addProperty("url", url(w, r.host()));
            JsonArray list = new JsonArray();
            list.add(file);
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the user's download records, newest first: type 2 the songs, 1 the choruses, 0 the other works
        s.on("/tian/ugc/getMyDownList.action", r -> {
            User user = r.needUser();
            int type = r.getInt("type", 0);
            if (type == 2) {
                List<Store.Song> songs = new ArrayList<>();
                for (int id : user.downloadedSongs) {
                    songs.add(0, store.songs.get(id));
                }
                return SongPaths.songList(store, r, songs);
            }
            List<Work> works = new ArrayList<>();
            for (int id : user.downloadedWorks) {
                Work w = store.works.get(id);
                if (w != null && (w.upType == 1) == (type == 1)) {
                    works.add(0, w);
                }
            }
            return workList(store, r, works);
        });

        // a song's page (id = a song): the song and its works
        s.on("/tian/ugc/sameSongCategoryList.action", r -> {
            Store.Song song = store.songs.get(r.getInt("id", -1));
            if (song == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "歌曲不存在");
            }
            // each work once: the viewer's own (editList), others' with flowers by flowers
            // (flowerList), the rest newest first (costList)
            User viewer = r.user();
            List<Work> own = new ArrayList<>(), hot = new ArrayList<>(), latest = new ArrayList<>();
            for (Work w : store.works.values()) {
                if (w.songId != song.id) {
                    continue;
                }
                if (viewer != null && w.userId == viewer.id) {
                    own.add(w);
                } else if (w.flowerNum > 0) {
                    hot.add(w);
                } else {
                    latest.add(0, w);
                }
            }
            hot.sort((a, b) -> b.flowerNum - a.flowerNum);
            JsonObject reply = new JsonObject();
            reply.add("editList", workList(store, r, own).get("list"));
            reply.add("flowerList", workList(store, r, hot).get("list"));
            reply.add("costList", workList(store, r, latest).get("list"));
            reply.add("song", SongPaths.songJson(store, song, r.host()));
            return reply;
        });
        // more works of a song (id = a song), as the song page's lists: type 2 editors' picks, 3 by
        // flowers, else (1) by charm, the value of the gifts given to each
        s.on("/tian/ugc/coverSongMoreList.action", r -> {
            int type = r.getInt("type", 1);
            List<Work> found = new ArrayList<>();
            for (Work w : store.works.values()) {
                if (w.songId == r.getInt("id", -1) && (type != 2 || w.pick)) {
                    found.add(w);
                }
            }
            if (type == 3) {
                found.sort((a, b) -> b.flowerNum - a.flowerNum);
            } else if (type != 2) {
                found.sort((a, b) -> charm(store, b) - charm(store, a));
            }
            return workList(store, r, found);
        });

        // choruses to join: works with up_type 1, newest first; sort 1 = most joined first
        s.on("/tian/content/getChorus.action", r -> chorusList(store, r, choruses(store, r, null, "")));
        s.on("/tian/content/friendsChorus.action", r -> chorusList(store, r, choruses(store, r, r.needUser(), "")));
        s.on("/tian/content/searchChorus.action", r -> chorusList(store, r, choruses(store, r, null, r.need("keyWord"))));
        // who sang a work (id): its singer, then those who joined it, each with the work they sang
        s.on("/tian/ugc/getMvUserlist.action", r -> {
            JsonObject reply = new JsonObject();
            reply.add("list", singers(store, SongPaths.page(r, sung(store, work(store, r.getInt("id", -1))))));
            return reply;
        });
        // the works that joined a chorus (chorusSongId = the chorus work), with the chorus's song
        s.on("/tian/interactive/followMeChoursRank.action", r -> {
            Work chorus = work(store, r.getInt("chorusSongId", -1));
            List<Work> joined = new ArrayList<>();
            for (Work w : store.works.values()) {
                if (w.chorusOf == chorus.id) {
                    joined.add(w);
                }
            }
            JsonObject reply = coverLists(store, r, joined);
            Store.Song song = store.songs.get(chorus.songId);
            if (song != null) {
                reply.add("song", SongPaths.songJson(store, song, r.host()));
            }
            reply.add("chorus", workJson(store, chorus, r.host()));
            return reply;
        });

        // the files to sing a chorus: the first half's recording and the song's lyric
        s.on("/tian/content/getChorusSongUrl.action", r -> {
            Work w = work(store, r.getInt("id", -1));
            Store.Song song = store.songs.get(w.songId);
            JsonObject reply = new JsonObject();
            reply.add("chorusSong", file(store, r, url(w, r.host())));
            if (song != null) {
                reply.add("lyric", file(store, r, r.host() + "/files/" + song.lyric));
            }
            return reply;
        });
        s.on("/tian/content/getChorusSongInfo.action", r -> workJson(store, work(store, r.getInt("id", -1)), r.host()));

        // a work's barrage: its comments, oldest first, each a line (type 0) with the comment under content
        s.on("/tian/comment/getBarrageList.action", r -> {
            JsonArray list = new JsonArray();
            for (Comment c : SongPaths.page(r, work(store, r.getInt("mvid", -1)).comments)) {
                JsonObject line = new JsonObject();
                line.addProperty("type", 0);
                line.add("content", commentJson(store, c));
                list.add(line);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
    }

    private static List<Work> choruses(Store store, Request r, User friendsOf, String keyWord) {
        String key = keyWord.toLowerCase(java.util.Locale.ROOT);
        List<Work> found = new ArrayList<>();
        for (Work w : store.works.values()) {
            if (w.upType == 1 && (friendsOf == null || friendsOf.follows.contains(w.userId))
                    && w.name.toLowerCase(java.util.Locale.ROOT).contains(key)) {
                found.add(0, w);
            }
        }
        if (r.getInt("sort", 0) == 1) {
            found.sort((a, b) -> joined(store, b) - joined(store, a));
        }
        return found;
    }

    private static int joined(Store store, Work start) {
        int n = 0;
        for (Work w : store.works.values()) {
            if (w.chorusOf == start.id) {
                n++;
            }
        }
        return n;
    }

    /** A file entry as the app's chorus parser reads it: url is a JSON array string. */
    private static JsonObject file(Store store, Request r, String url) throws Fail {
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject o = new JsonObject();
        o.addProperty("url", urls.toString());
        int size = 0;
        String prefix = r.host() + "/files/";
        if (url.startsWith(prefix)) {
            try {
                byte[] data = store.file(url.substring(prefix.length()));
                size = data == null ? 0 : data.length;
            } catch (java.io.IOException e) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "文件不可读");
            }
        }
        o.addProperty("size", size);
        return o;
    }

    /** A page of works three ways: as listed (editList), by flowers (flowerList), newest first (costList). */
    private static JsonObject coverLists(Store store, Request r, List<Work> works) {
        List<Work> byFlowers = new ArrayList<>(works);
        byFlowers.sort((a, b) -> b.flowerNum - a.flowerNum);
        List<Work> newest = new ArrayList<>(works);
        java.util.Collections.reverse(newest);
        JsonObject reply = new JsonObject();
        reply.add("editList", workList(store, r, works).get("list"));
        reply.add("flowerList", workList(store, r, byFlowers).get("list"));
        reply.add("costList", workList(store, r, newest).get("list"));
        return reply;
    }

    private static JsonObject workList(Store store, Request r, List<Work> works) {
        JsonArray list = new JsonArray();
        for (Work w : SongPaths.page(r, works)) {
            list.add(workJson(store, w, r.host()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", works.size());
        reply.add("list", list);
        return reply;
    }

    /**
     * A user's forwards, newest first, each the forwarded work with its forwardId; start is 0 for
     * the first page, else the forwardId of the last row shown.
     */
    private static JsonObject forwardList(Store store, Request r, int userId) {
        int start = r.getInt("start", 0);
        int length = r.getInt("length", 20);
        JsonArray list = new JsonArray();
        int total = 0;
        for (int i = store.forwards.size() - 1; i >= 0; i--) {
            Store.Forward f = store.forwards.get(i);
            if (f.userId != userId || !store.works.containsKey(f.workId)) {
                continue;
            }
            total++;
            if ((start == 0 || f.id < start) && list.size() < length) {
                JsonObject o = workJson(store, store.works.get(f.workId), r.host());
                o.addProperty("forwardId", f.id);
                list.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", total);
        reply.add("list", list);
        return reply;
    }

    /**
     * A page of choruses as the app pairs them: each work in "chorusList", and at the same place in
     * "list" the same work to sing with (its id and up_type, which send the download to getChorusSongUrl).
     */
    private static JsonObject chorusList(Store store, Request r, List<Work> works) {
        JsonObject reply = workList(store, r, works);
        reply.add("chorusList", reply.get("list").deepCopy());
        return reply;
    }

    /**
     * Pays num (the request's) of the gift giftId: from the user's gift box (boxId > 0, held by gift id),
     * else from coins; the gift is kept in givenTo (its receiver's or work's gifts). Answers num, wealth
     * (what the gift gave: price × num, from the box too), the receiver's id and name (0 and "" for none),
     * des (the words a chat's gift line shows, naming the receiver as the app's group_receive_gift_sb does:
     * 送给Bob一份礼物; for a work, its owner) and the gift.
     */
    static JsonObject pay(Store store, User user, Request r, int giftId, User receiver, List<JsonObject> givenTo) throws Fail {
        JsonObject gift = store.gifts.get(giftId);
        if (gift == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
        }
        int num = r.getInt("num", 1);
        if (num <= 0) {
            throw new Fail(StubServer.ERR_PARAM, "数量错误");
        }
        int cost = gift.get("price").getAsInt() * num;
        if (r.getInt("boxId", 0) > 0) {
            if (user.giftBox.getOrDefault(giftId, 0) < num) {
                throw new Fail(StubServer.ERR_BALANCE, "礼物盒中礼物不足");
            }
            user.giftBox.merge(giftId, -num, Integer::sum);
            user.giftBox.remove(giftId, 0);
        } else {
            if (user.coin < cost) {
                throw new Fail(StubServer.ERR_BALANCE, "余额不足，请充值");
            }
            user.coin -= cost;
        }
        givenTo.add(given(user, "gift", num, giftId, r.getInt("isPublic", 1)));
        JsonObject reply = new JsonObject();
        reply.addProperty("num", num);
        reply.addProperty("wealth", cost);
        reply.addProperty("receiverId", receiver == null ? 0 : receiver.id);
        String name = receiver == null ? "" : LivePaths.nick(receiver);
        reply.addProperty("receiverName", name);
        reply.addProperty("des", receiver == null ? "" : String.format("送给%s一份礼物", name));
        reply.add("gift", gift);
        return reply;
    }

    /** The number of gifts in the user's gift box. */
    private static int held(User user) {
        return user.giftBox.values().stream().mapToInt(Integer::intValue).sum();
    }

    private static JsonObject given(User user, String type, int num, int giftId, int isPublic) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("userId", user.id);
        o.addProperty("num", num);
        o.addProperty("giftId", giftId);
        o.addProperty("isPublic", isPublic);
        o.addProperty("date", StubServer.now());
        return o;
    }

    /** The coins a gift entry cost its giver. */
    static int coins(Store store, JsonObject g) {
        JsonObject gift = store.gifts.get(g.get("giftId").getAsInt());
        return gift == null ? 0 : gift.get("price").getAsInt() * g.get("num").getAsInt();
    }

    /** Who a list shows for a gift entry: its giver, or NOBODY for one given quietly (isPublic 0). */
    private static User giver(Store store, JsonObject g) {
        return g.get("isPublic").getAsInt() == 0 ? NOBODY : store.users.get(g.get("userId").getAsInt());
    }

    /** The giver of quiet gifts: a user with id 0 and no name, as the contribution list takes one given quietly. */
    private static final User NOBODY = new User();

    /** The users who gave a work gifts, most coins first. */
    private static List<User> givers(Store store, Work w) {
        java.util.Map<User, Integer> coins = new java.util.LinkedHashMap<>();
        for (JsonObject g : w.gifts) {
            User giver = giver(store, g);
            if (giver != null && "gift".equals(g.get("type").getAsString())) {
                coins.merge(giver, coins(store, g), Integer::sum);
            }
        }
        List<User> ordered = new ArrayList<>(coins.keySet());
        ordered.sort((a, b) -> coins.get(b) - coins.get(a));
        return ordered;
    }

    /** A work and the works that joined it. */
    private static List<Work> sung(Store store, Work w) {
        List<Work> sung = new ArrayList<>();
        sung.add(w);
        for (Work other : store.works.values()) {
            if (other.chorusOf == w.id) {
                sung.add(other);
            }
        }
        return sung;
    }

    /** The singers of these works, each with the work they sang. */
    private static JsonArray singers(Store store, List<Work> sung) {
        JsonArray list = new JsonArray();
        for (Work other : sung) {
            User singer = store.users.get(other.userId);
            if (singer != null) {
                JsonObject o = store.userBrief(singer);
                o.addProperty("title", other.name);
                o.addProperty("type", other.upType);
                o.addProperty("text", other.content);
                o.addProperty("time", other.date);
                list.add(o);
            }
        }
        return list;
    }

    /** The givers of a work, each with the gifts, coins and flowers they gave, most coins first. */
    private static List<JsonObject> vipRows(Store store, Work w) {
        List<JsonObject> found = new ArrayList<>();
        for (User giver : givers(store, w)) {
            int num = 0;
            int coins = 0;
            int flowers = 0;
            for (JsonObject g : w.gifts) {
                if (giver(store, g) == giver) {
                    if ("gift".equals(g.get("type").getAsString())) {
                        num += g.get("num").getAsInt();
                        coins += coins(store, g);
                    } else {
                        flowers += g.get("num").getAsInt();
                    }
                }
            }
            found.add(contribution(store, giver, num, coins, flowers));
        }
        found.sort((a, b) -> b.get("contributionNum").getAsInt() - a.get("contributionNum").getAsInt());
        return found;
    }

    /** A contribution row (UgcContriButionModel, UgcVipModel): the giver and what they gave. */
    private static JsonObject contribution(Store store, User giver, int num, int coins, int flowers) {
        JsonObject o = new JsonObject();
        o.add("user", giver == NOBODY ? new JsonObject() : store.userBrief(giver));
        o.addProperty("num", num);
        o.addProperty("contributionNum", coins);
        o.addProperty("flowerNum", flowers);
        o.addProperty("type", 1);
        o.addProperty("isPublic", giver == NOBODY ? 0 : 1);
        o.addProperty("text", "");
        return o;
    }

    /** Flowers or gifts given to a work, newest first, each with its giver (hidden when not public). */
    private static JsonObject givenList(Store store, Request r, Work w, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : w.gifts) {
            if (g.get("type").getAsString().equals(type)) {
                found.add(0, g);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : SongPaths.page(r, found)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("giftId").getAsInt());
            o.addProperty("num", g.get("num").getAsInt());
            o.addProperty("date", g.get("date").getAsString());
            o.addProperty("isPublic", g.get("isPublic").getAsInt());
            o.addProperty("numtxt", g.get("num").getAsInt() + ("flower".equals(type) ? "朵" : "个"));
            o.addProperty("content", "");
            User giver = giver(store, g);
            boolean shown = giver != null && giver != NOBODY;
            o.addProperty("userid", shown ? giver.id : 0);
            o.add("user", shown ? store.userBrief(giver) : new JsonObject());
            JsonObject gift = store.gifts.get(g.get("giftId").getAsInt());
            if (gift != null) {
                o.addProperty("coin", gift.get("price").getAsInt() * g.get("num").getAsInt());
                o.add("giftinfo", gift);
            }
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("list", list);
        return reply;
    }

    static JsonObject workJson(Store store, Work w, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("name", w.name);
        o.addProperty("content", w.content);
        o.addProperty("image", w.image.isEmpty() || w.image.contains("://") ? w.image : store.fileUrl(host, w.image));
        o.addProperty("type", w.type);
        o.addProperty("date", w.date);
        o.addProperty("clientDate", w.date);
        o.addProperty("playUrl", url(w, host));
        o.addProperty("playNum", w.playNum);
        o.addProperty("flowerNum", w.flowerNum);
        o.addProperty("commentNum", w.comments.size());
        o.addProperty("forwardNum", w.forwardNum);
        o.addProperty("downNum", w.downNum);
        o.addProperty("up_type", w.upType);
        o.addProperty("startRecord", w.startRecord);
        o.addProperty("istop", w.istop);
        o.addProperty("value", w.giftNum);
        o.addProperty("shareurl", url(w, host));
        User user = store.users.get(w.userId);
        if (user != null) {
            o.add("user", store.userBrief(user));
        }
        Store.Song song = store.songs.get(w.songId);
        if (song != null) {
            o.add("song", SongPaths.songJson(store, song, host));
        }
        return o;
    }

    /** The coins' worth of the gifts given to a work. */
    private static int charm(Store store, Work w) {
        int value = 0;
        for (JsonObject g : w.gifts) {
            if ("gift".equals(g.get("type").getAsString())) {
                value += coins(store, g);
            }
        }
        return value;
    }

    private static String url(Work w, String host) {
        return w.url.startsWith("http") ? w.url : host + "/files/" + w.url;
    }

    private static Work work(Store store, int id) throws Fail {
        Work w = store.works.get(id);
        if (w == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "作品不存在");
        }
        return w;
    }

    /** A work of the caller's own; others' works are refused. */
    private static Work own(Store store, Request r, int id) throws Fail {
        User user = r.needUser();
        Work w = work(store, id);
        if (w.userId != user.id) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "只能修改自己的作品");
        }
        return w;
    }

    private static Comment comment(Store store, User user, Request r) throws Fail {
        String content = r.need("content");
        Comment c = new Comment();
        c.id = store.newId();
        c.userId = user.id;
        c.content = content;
        c.contentType = r.getInt("contentType", 0);
        c.time = StubServer.now();
        return c;
    }

    private static Comment findComment(Store store, int id) {
        for (Work w : store.works.values()) {
            Comment c = findComment(w.comments, id);
            if (c != null) {
                return c;
            }
        }
        for (User owner : store.users.values()) {
            Comment c = findComment(owner.wall, id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The owner of the work or the page a comment (or a reply under it) stands on. */
    private static User owner(Store store, Comment c) {
        for (Work w : store.works.values()) {
            if (findComment(w.comments, c.id) != null) {
                return store.users.get(w.userId);
            }
        }
        for (User u : store.users.values()) {
            if (findComment(u.wall, c.id) != null) {
                return u;
            }
        }
        return null;
    }

    private static Comment findComment(List<Comment> comments, int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
            Comment inner = findComment(c.replies, id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The writer of a comment, or the owner of the work, may delete it. */
    private static boolean removeComment(List<Comment> comments, int id, User user, boolean owner) throws Fail {
        for (Comment c : comments) {
            if (c.id == id) {
                if (!owner && c.userId != user.id) {
                    throw new Fail(StubServer.ERR_NOT_FOUND, "不能删除他人的评论");
                }
                comments.remove(c);
                return true;
            }
            if (removeComment(c.replies, id, user, owner)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject commentList(Store store, Request r, List<Comment> comments) {
        List<Comment> ordered = new ArrayList<>(comments);
        if (r.getInt("sort", 0) == 0) {
            java.util.Collections.reverse(ordered);
        }
        JsonArray list = new JsonArray();
        for (Comment c : SongPaths.page(r, ordered)) {
            list.add(commentJson(store, c));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", comments.size());
        reply.add("list", list);
        return reply;
    }

    static JsonObject commentJson(Store store, Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("time", c.time);
        o.addProperty("replyNum", c.replies.size());
        o.addProperty("contentType", c.contentType);
        o.addProperty("status", c.top ? 1 : 0);
        o.addProperty("content", c.content);
        User user = store.users.get(c.userId);
        o.add("user", user == null ? new JsonObject() : store.userBrief(user));
        return o;
    }
}
