package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's state, in memory: users with their sessions and verification codes, the
 * song catalogue (categories, singers, songs), works with their comments, gifts and balances,
 * orders and logs. Loaded at start from data/server.json; song files come from data/files, and
 * each song's accompaniment (WAV) and score file are made from the melody notes in the data file.
 */
public class Store {

    /** An account. profile holds the fields the app shows (nickname, sex, headImage, ...). */
    public static class User {
        public int id;
        public String username;
        public String password;
        public String phoneNum;
        public String email;
        public JsonObject profile = new JsonObject();
        public int coin;
        public int flower;
        /** Money earned from hardware sales that may still be withdrawn, and the money withdrawn, in fen. */
        public int earned;
        public int withdrawn;
        /** The WeChat user bound for withdrawals (openId, headImg, nickName), or null. */
        public JsonObject wechat;
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<Integer> blacks = new LinkedHashSet<>();
        /** Privacy ranges by name (letterRange, commentRange, ...); 0 until set. */
        public final JsonObject settings = new JsonObject();
        /** Comments left on this user's page (the comment wall). */
        public final List<Comment> wall = new ArrayList<>();
        /** Gifts bought into the gift box, by gift id. */
        public final Map<Integer, Integer> giftBox = new LinkedHashMap<>();
        /** Gifts given to this user (not to a work), as a work's gifts are kept. */
        public final List<JsonObject> gifts = new ArrayList<>();
        /** Remark names this user gave others, by their id. */
        public final Map<Integer, String> notes = new LinkedHashMap<>();
        /** The album's pictures, oldest first: {id, content, image, smallimage, size, time}. */
        public final List<JsonObject> album = new ArrayList<>();
        /** The users this user blocks, by block list type (0 friends circle, 2 events, 4 live rooms). */
        public final Map<Integer, Set<Integer>> shields = new LinkedHashMap<>();
        /** The head pendants owned, by id, with the time each ends; decorateOn the one worn (0 none). */
        public final Map<Integer, String> decorates = new LinkedHashMap<>();
        public int decorateOn;
        /** Emoji packs bought. */
        public final Set<Integer> emojis = new LinkedHashSet<>();
        /** Purchases, newest first: {productName, count, money, type, typeText, createTime, titleText}. */
        public final List<JsonObject> flow = new ArrayList<>();
        /** The days (yyyy-MM-dd) this user signed in on another user's page, by that user's id. */
        public final Map<Integer, List<String>> signIns = new LinkedHashMap<>();
        /** The songs (getSongUrl) and works (getDownUrl) this user downloaded, by id, first first. */
        public final Set<Integer> downloadedSongs = new LinkedHashSet<>();
        public final Set<Integer> downloadedWorks = new LinkedHashSet<>();
    }

    public static class Song {
        public int id;
        public String name;
        public int singer;
        public int price;
        public int ismv;
        public String lyric;
        public int[][] notes;
        public int downloads;
    }

    public static class Category {
        public int id;
        public String name;
        public String image;
        public int parent;
        /** 1: holds categories; 0: holds songs. */
        public int childType;
        /** 1: a singer. */
        public int categoryType;
        public final List<Integer> children = new ArrayList<>();
        public final List<Integer> songs = new ArrayList<>();
    }

    /** A sung work (UGC). */
    public static class Work {
        public int id;
        public int userId;
        public int songId;
        public String name;
        public String url;
        public String image;
        public String content;
        public int type;
        public String date;
        /** The device's save time the app sent with the upload (its clientDate). */
        public String clientDate = "";
        public int playNum;
        public int flowerNum;
        public int giftNum;
        public int forwardNum;
        public int downNum;
        /** 1: the first half of a chorus, which others can join. */
        public int upType;
        /** For a joined chorus: the work it joins. */
        public int chorusOf;
        /** Seconds into the song where the recording starts. */
        public String startRecord = "0";
        /** 1: pinned on its owner's page. */
        public int istop;
        /** An editors' pick (小编推荐), `"pick": 1` in the data file. */
        public boolean pick;
        public final List<String> pictures = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Flowers and gifts given: {type: "flower" or "gift", userId, num, giftId, date, isPublic}. */
        public final List<JsonObject> gifts = new ArrayList<>();
    }

    /** A family (group): its owner and managers, members in joining order, applications waiting. */
    public static class Family {
        public int id;
        public int owner;
        public String name;
        public String image;
        public String content;
        public String bulletin;
        public String location;
        public double longitude;
        public double latitude;
        public int addLimit;
        public final List<Integer> members = new ArrayList<>();
        public final Set<Integer> managers = new LinkedHashSet<>();
        /** Applications by their id: the applying user. */
        public final Map<Integer, Integer> applies = new LinkedHashMap<>();
        /** The members who keep the family's messages quiet (no disturb). */
        public final Set<Integer> quiet = new LinkedHashSet<>();
    }

    /** A live room: its owner's settings, the users in it and the mic queue (orders in turn). */
    public static class Room {
        public int id;
        public int owner;
        public JsonObject settings = new JsonObject();
        public final Set<Integer> audience = new LinkedHashSet<>();
        /** The friends the owner picked as the only ones who may enter (entryLimit 3). */
        public final Set<Integer> entryUsers = new LinkedHashSet<>();
        public final List<JsonObject> micQueue = new ArrayList<>();
        public final List<JsonObject> gifts = new ArrayList<>();
        /** When its owner last entered it: the start of the live. */
        public long openedAt;
        public final Set<Integer> managers = new LinkedHashSet<>();
        public final Set<Integer> gagged = new LinkedHashSet<>();
        public final List<JsonObject> barrages = new ArrayList<>();
        /** The messages the server has put in the room's chat room (RongCloud's), in order. */
        public final List<String> pushed = new ArrayList<>();
        /** Who sent each of its users' own lines among them (the line's index in pushed). */
        public final Map<Integer, Integer> lineSenders = new HashMap<>();
        /** The private lines between its users (from, to, the RongCloud message). */
        public final List<JsonObject> privateLines = new ArrayList<>();
        /** The singer of each song started on its mics (startMai), in order. */
        public final List<Integer> sung = new ArrayList<>();
        /** The mics their own users gave up (giveUpMai, delMai). */
        public final Set<Integer> givenUp = new LinkedHashSet<>();
    }

    /** An event (活动): its works in submitting order and its message board, newest first. */
    public static class Event {
        public int id;
        public int owner;
        public String name;
        public String content;
        public String image;
        public String startTime;
        public String endTime;
        public String songs;
        public String password;
        public final List<Integer> works = new ArrayList<>();
        public final List<Comment> messages = new ArrayList<>();
        /** The users who collected the event. */
        public final List<Integer> collectors = new ArrayList<>();
        /** The name of the event's vote on its works (none when empty), the votes by work, and the day each user last voted. */
        public String vote = "";
        public final Map<Integer, Integer> votes = new HashMap<>();
        public final Map<Integer, String> voted = new HashMap<>();
    }

    public static class Comment {
        public int id;
        public int userId;
        public int replyTo;
        public String content;
        /** The type the app sent (0 text, 2 image, 3 voice, 5 sticker), sent back as contentType. */
        public int contentType;
        public String time;
        /** Pinned to the top of its event's board. */
        public boolean top;
        public final List<Comment> replies = new ArrayList<>();
    }

    /** A work forwarded to its forwarder's page and the friends circle, with the forwarder's text. */
    public static class Forward {
        public int id;
        public int userId;
        public int workId;
        public String text;
        public String time;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Verification codes sent, by phone number or email; tests read them here. */
    public final Map<String, String> codes = new HashMap<>();
    /** Login codes a TV shows as a QR code, each with the user who confirmed it on a phone (0 until then). */
    public final Map<String, Integer> tvCodes = new HashMap<>();
    /** The TVs each user let log in: tvUserid, uuid (the login code) and the TV's token once it has one. */
    public final Map<Integer, List<JsonObject>> tvBindings = new HashMap<>();
    public final Map<Integer, Song> songs = new LinkedHashMap<>();
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Work> works = new LinkedHashMap<>();
    /** Forwards, oldest first. */
    public final List<Forward> forwards = new ArrayList<>();
    public final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    /** The head pendants' catalogue: {id, name, content, url (the pendant), badgeUrl (its badge)}. */
    public final Map<Integer, JsonObject> decorates = new LinkedHashMap<>();
    /** The gift counts the gift panel offers, each with its words: {num, tips}. */
    public final List<JsonObject> giftTips = new ArrayList<>();
    public final Map<Integer, Family> families = new LinkedHashMap<>();
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final List<JsonObject> chargeList = new ArrayList<>();
    public final List<String> hotKeyWords = new ArrayList<>();
    public final List<JsonObject> adverts = new ArrayList<>();
    public final List<JsonObject> downloadLog = new ArrayList<>();
    public final List<JsonObject> clientLog = new ArrayList<>();
    /** What the users reported or asked on useingFeedback (each content), by type. */
    public final Map<Integer, List<String>> feedback = new LinkedHashMap<>();
    /** Uploaded file parts by GUID. */
    public final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Emoji packs of the shop: {id, name, image, price, stickers: [{selected, normal}]}. */
    public final Map<Integer, JsonObject> emojis = new LinkedHashMap<>();
    /** K-song devices of the shop: {id, name, imageUrl, price, content, info: [text]}. */
    public final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    /** Sound presets saved for TypeC sound cards: {id, typecId, name, sound, date}. */
    public final Map<Integer, JsonObject> typecSounds = new LinkedHashMap<>();
    public JsonObject zip = new JsonObject();
    public JsonObject version = new JsonObject();
    /** The about page's contact lines (hotline, service and event email, weibo, QQ), each a label and a value. */
    public JsonObject aboutUs = new JsonObject();
    /** The feature switches the app reads at start (getSystemSwitch); a switch not named keeps the app's default. */
    public JsonObject switches = new JsonObject();
    /** The taboo words that chat lines may not hold: {version, words: {name: pattern}}. */
    public JsonObject tabooWords = new JsonObject();

    private final Path dataDir;
    private final Random random = new Random();
    private int nextId = 100000;

    public Store(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataDir.resolve("server.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            User user = new User();
            user.id = u.remove("id").getAsInt();
            user.username = take(u, "username");
            user.password = take(u, "password");
            user.phoneNum = take(u, "phoneNum");
            user.email = take(u, "email");
            user.coin = u.has("coin") ? u.remove("coin").getAsInt() : 0;
            user.flower = u.has("flower") ? u.remove("flower").getAsInt() : 0;
            user.earned = u.has("earned") ? u.remove("earned").getAsInt() : 0;
            if (u.has("follows")) {
                for (JsonElement f : u.remove("follows").getAsJsonArray()) {
                    user.follows.add(f.getAsInt());
                }
            }
            if (u.has("decorates")) {
                for (JsonElement d : u.remove("decorates").getAsJsonArray()) {
                    user.decorates.put(d.getAsJsonObject().get("id").getAsInt(), d.getAsJsonObject().get("endTime").getAsString());
                }
            }
            user.profile = u;
            users.put(user.id, user);
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            Category category = new Category();
            category.id = c.get("id").getAsInt();
            category.name = c.get("name").getAsString();
            category.image = c.has("image") ? c.get("image").getAsString() : "";
            category.parent = c.has("parent") ? c.get("parent").getAsInt() : 0;
            category.categoryType = c.has("singer") && c.get("singer").getAsBoolean() ? 1 : 0;
            categories.put(category.id, category);
        }
        for (Category c : categories.values()) {
            Category parent = categories.get(c.parent);
            if (parent != null) {
                parent.children.add(c.id);
                parent.childType = 1;
            }
        }
        for (JsonElement e : data.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            Song song = new Song();
            song.id = s.get("id").getAsInt();
            song.name = s.get("name").getAsString();
            song.singer = s.get("singer").getAsInt();
            song.price = s.has("price") ? s.get("price").getAsInt() : 0;
            song.ismv = s.has("ismv") ? s.get("ismv").getAsInt() : 0;
            song.lyric = s.get("lyric").getAsString();
            JsonArray notes = s.getAsJsonArray("notes");
            song.notes = new int[notes.size()][];
            for (int i = 0; i < notes.size(); i++) {
                JsonArray n = notes.get(i).getAsJsonArray();
                song.notes[i] = new int[]{n.get(0).getAsInt(), n.get(1).getAsInt(), n.get(2).getAsInt()};
            }
            songs.put(song.id, song);
            categories.get(song.singer).songs.add(song.id);
            for (JsonElement c : s.getAsJsonArray("categories")) {
                categories.get(c.getAsInt()).songs.add(song.id);
            }
        }
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            gifts.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("decorates")) {
            decorates.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("emojis")) {
            emojis.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("devices")) {
            devices.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("chargeList")) {
            chargeList.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.has("giftTips") ? data.getAsJsonArray("giftTips") : new JsonArray()) {
            giftTips.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("hotKeyWords")) {
            hotKeyWords.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            adverts.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            Work work = new Work();
            work.id = w.get("id").getAsInt();
            work.userId = w.get("user").getAsInt();
            work.songId = w.get("song").getAsInt();
            work.name = songs.get(work.songId).name;
            work.url = w.get("file").getAsString();
            work.image = w.has("image") ? w.get("image").getAsString() : "";
            work.content = w.has("content") ? w.get("content").getAsString() : "";
            work.date = w.get("date").getAsString();
            work.playNum = w.has("playNum") ? w.get("playNum").getAsInt() : 0;
            work.upType = w.has("up_type") ? w.get("up_type").getAsInt() : 0;
            work.type = w.has("type") ? w.get("type").getAsInt() : 0;
            work.pick = w.has("pick") && w.get("pick").getAsInt() == 1;
            works.put(work.id, work);
        }
        for (JsonElement e : data.has("rooms") ? data.getAsJsonArray("rooms") : new JsonArray()) {
            Room room = new Room();
            room.settings = e.getAsJsonObject().deepCopy();
            room.id = room.settings.get("id").getAsInt();
            room.owner = room.settings.remove("owner").getAsInt();
            rooms.put(room.id, room);
        }
        zip = data.getAsJsonObject("zip");
        version = data.getAsJsonObject("version");
        if (data.has("aboutUs")) {
            aboutUs = data.getAsJsonObject("aboutUs");
        }
        if (data.has("switches")) {
            switches = data.getAsJsonObject("switches");
        }
        if (data.has("tabooWords")) {
            tabooWords = data.getAsJsonObject("tabooWords");
        }
    }

    private static String take(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public synchronized int newId() {
        return nextId++;
    }

    // ---- sessions and codes ----

    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    /**
     * Marks a recharge order paid and credits its coins. Only a test calls this: no path of the
     * server does, so every order the app makes stays unpaid.
     */
    public synchronized boolean markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        User user = order == null ? null : users.get(order.get("userId").getAsInt());
        if (user == null || order.get("status").getAsInt() == 1) {
            return false;
        }
        order.addProperty("status", 1);
        user.coin += order.get("coin").getAsInt();
        return true;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public void logout(User user) {
        tokens.values().removeIf(id -> id == user.id);
    }

    /** Makes and keeps a new six-digit code for a phone number or email. */
    public String newCode(String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        return code;
    }

    /** Checks a code; a matching code is used up. */
    public boolean useCode(String key, String code) {
        if (key == null || code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** A new login code, as a TV shows it for a phone to scan. */
    public String newTvCode() {
        String code = "tv" + UUID.randomUUID().toString().replace("-", "");
        tvCodes.put(code, 0);
        return code;
    }

    /** The user with this user name, phone number, email or id. */
    public User findAccount(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (name.equals(u.username) || name.equals(u.phoneNum) || name.equals(u.email)
                    || name.equals(String.valueOf(u.id))) {
                return u;
            }
        }
        return null;
    }

    // ---- JSON views the app parses ----

    /** The short user object of lists (CommunityUserModel). */
    public JsonObject userBrief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("tlId", u.id);
        for (String key : new String[]{"nickname", "headImage", "sex", "level", "birthday", "introduction"}) {
            if (u.profile.has(key)) {
                o.add(key, u.profile.get(key));
            }
        }
        o.addProperty("username", u.username);
        return o;
    }

    /** The full user object (CommunityUserCompleteModel, UserInfoModel) with its live counts. */
    public JsonObject userFull(User u, String host) {
        JsonObject o = u.profile.deepCopy();
        o.add("id", new com.google.gson.JsonPrimitive(u.id));
        o.addProperty("tlId", u.id);
        o.addProperty("username", u.username);
        if (u.email != null) {
            o.addProperty("mail", u.email);
        }
        o.addProperty("attentionNum", u.follows.size());
        o.addProperty("fansNum", fans(u).size());
        o.addProperty("blackNum", u.blacks.size());
        int mv = 0;
        int plays = 0;
        int flowers = 0;
        int gifts = 0;
        int comments = 0;
        for (Work w : works.values()) {
            if (w.userId == u.id) {
                mv++;
                plays += w.playNum;
                flowers += w.flowerNum;
                gifts += w.giftNum;
                comments += w.comments.size();
            }
        }
        o.addProperty("mvNum", mv);
        o.addProperty("singlemvNum", mv);
        o.addProperty("playNum", plays);
        o.addProperty("flowerNum", flowers);
        o.addProperty("giftNum", gifts);
        o.addProperty("commentNum", comments);
        o.addProperty("forwardNum", forwards.stream().filter(f -> f.userId == u.id).count());
        o.addProperty("coin", u.coin);
        o.addProperty("homeUrl", host + "/files/home/" + u.id);
        // counts the server keeps no data for, and fields a new account lacks
        for (String key : new String[]{"source", "privateNum", "picNum", "activityNum", "groupNum", "chorusmvNum",
                "chorusresNum"}) {
            o.addProperty(key, 0);
        }
        for (String key : new String[]{"cover", "introduction", "headImage"}) {
            if (!o.has(key)) {
                o.addProperty(key, "");
            }
        }
        return o;
    }

    public List<User> fans(User u) {
        List<User> fans = new ArrayList<>();
        for (User other : users.values()) {
            if (other.follows.contains(u.id)) {
                fans.add(other);
            }
        }
        return fans;
    }

    public String fileUrl(String host, String path) {
        return host + "/files/" + path;
    }

    // ---- files ----

    public Path dataFile(String path) {
        return dataDir.resolve("files").resolve(path);
    }

    /** A file the server serves: generated song files, uploads, or data/files. */
    public byte[] file(String path) throws IOException {
        if (path.contains("..")) {
            return null;
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("song")) {
            Song song = songs.get(Integer.parseInt(parts[1]));
            if (song == null) {
                return null;
            }
            switch (parts[2]) {
                case "accompany.wav":
                    return Media.wav(song.notes, false);
                case "origin.wav":
                    return Media.wav(song.notes, true);
                case "score.txt":
                    return Media.score(song.notes);
                default:
                    return null;
            }
        }
        if (path.equals("h5.zip")) {
            try {
                return StartPaths.h5Zip(this);
            } catch (StubServer.Fail e) {
                return null;
            }
        }
        if (parts.length == 2 && parts[0].equals("home")) {
            User user = users.get(Integer.parseInt(parts[1]));
            return user == null ? null : ("<!DOCTYPE html>\n<!-- a user's home page, made by the stand-in server -->\n<html><head>"
                    + "<meta charset=\"utf-8\"></head><body><h1>" + user.profile.get("nickname").getAsString().replace("<", "&lt;")
                    + "</h1></body></html>\n").getBytes(StandardCharsets.UTF_8);
        }
        if (parts.length == 2 && parts[0].equals("emojis") && parts[1].endsWith(".zip")) {
            JsonObject pack = emojis.get(Integer.parseInt(parts[1].substring(0, parts[1].length() - 4)));
            return pack == null ? null : ShopPaths.emojiZip(this, pack);
        }
        if (parts.length == 2 && parts[0].equals("gifts") && parts[1].endsWith(".zip")) {
            // an animated gift's pack: its folder under data/files/gifts (the skeleton files), zipped with the folder
            Path dir = dataFile(path.substring(0, path.length() - 4));
            if (!Files.isDirectory(dir)) {
                return null;
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped);
                 java.util.stream.Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(dir.getFileName() + "/" + file.getFileName()));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
            return zipped.toByteArray();
        }
        if (parts.length == 2 && parts[0].equals("upload")) {
            ByteArrayOutputStream data = uploads.get(parts[1]);
            return data == null ? null : data.toByteArray();
        }
        Path file = dataFile(path);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
