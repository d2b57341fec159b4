package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.Category;
import stubs.server.Store.Song;

/**
 * The stand-in server's song paths: categories and singers, song lists and search, hot key words,
 * the URLs of each song's accompaniment, original, lyric and score files (served by this server
 * under /files/), and the download and error logs.
 */
final class SongPaths {

    private SongPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // a category's children: sub-categories (childType 1) or songs; id 0 is the root
        StubServer.Handler category = r -> {
            int id = r.getInt("id", 0);
            Category c = store.categories.get(id);
            if (c == null && id != 0) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "分类不存在");
            }
            JsonArray list = new JsonArray();
            int childType;
            if (c == null || c.childType == 1) {
                childType = 1;
                List<Category> children = new ArrayList<>();
                for (Category child : store.categories.values()) {
                    if (child.parent == id) {
                        children.add(child);
                    }
                }
                for (Category child : page(r, children)) {
                    list.add(categoryJson(store, child, r.host()));
                }
            } else {
                childType = 0;
                List<Song> songs = new ArrayList<>();
                for (int songId : c.songs) {
                    songs.add(store.songs.get(songId));
                }
                if (r.getInt("sort", 0) == 1) {
                    songs.sort((a, b) -> b.downloads - a.downloads);
                }
                for (Song song : page(r, songs)) {
                    list.add(songJson(store, song, r.host()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("childType", childType);
            reply.addProperty("isFilter", 0);
            reply.addProperty("isSort", 0);
            reply.addProperty("name", c == null ? "" : c.name);
            reply.add("ad", new JsonArray());
            reply.add("list", list);
            return reply;
        };
        s.on("/tian/content/getCategory.action", category);
        // the K-song home: blocks of categories. Type 1 holds the top categories, those of songs
        // first: the home reads its first two as the hot and the new song tabs and its third as
        // the singers' region. Type 2 holds the singers.
        s.on("/tian/content/getMainCategory.action", r -> {
            List<Category> topCategories = new ArrayList<>();
            JsonArray singers = new JsonArray();
            for (Category c : store.categories.values()) {
                if (c.parent == 0) {
                    topCategories.add(c);
                } else if (c.categoryType == 1) {
                    singers.add(categoryJson(store, c, r.host()));
                }
            }
            topCategories.sort((a, b) -> a.childType - b.childType);
            JsonArray top = new JsonArray();
            for (Category c : topCategories) {
                top.add(categoryJson(store, c, r.host()));
            }
            JsonArray blocks = new JsonArray();
            blocks.add(block(1, top));
            blocks.add(block(2, singers));
            JsonObject reply = new JsonObject();
            reply.addProperty("title", "K歌");
            reply.add("list", blocks);
            return reply;
        });

        s.on("/tian/content/getSongList.action", r -> {
            String name = lower(r.get("name", ""));
            String singer = lower(r.get("singer", ""));
            List<Song> found = new ArrayList<>();
            for (Song song : store.songs.values()) {
                if (lower(song.name).contains(name) && lower(store.categories.get(song.singer).name).contains(singer)) {
                    found.add(song);
                }
            }
            return songList(store, r, found);
        });

        StubServer.Handler searchSongs = r -> {
            String key = lower(r.need("keyWord"));
            List<Song> found = new ArrayList<>();
            for (Song song : store.songs.values()) {
                if (lower(song.name).contains(key) || lower(store.categories.get(song.singer).name).contains(key)) {
                    found.add(song);
                }
            }
            JsonObject reply = songList(store, r, found);
            reply.add("singer", singersMatching(store, key, r.host()));
            return reply;
        };
        s.on("/tian/content/searchSong.action", searchSongs);
        s.on("/tian/content/searchSongCategory.action", searchSongs);

        s.on("/tian/content/searchCategory.action", r -> {
            JsonObject reply = new JsonObject();
            reply.add("list", singersMatching(store, lower(r.need("keyWord")), r.host()));
            return reply;
        });

        s.on("/tian/content/hotKeyWord.action", r -> {
            JsonArray list = new JsonArray();
            for (String word : store.hotKeyWords) {
                JsonObject o = new JsonObject();
                o.addProperty("keyword", word);
                o.addProperty("filterKey", word);
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/content/getSongsInfo.action", r -> {
            List<Song> found = new ArrayList<>();
            for (String id : r.need("songIds").split(",")) {
                Song song = store.songs.get(parse(id.trim()));
                if (song != null) {
                    found.add(song);
                }
            }
            return songList(store, r, found);
        });

        s.on("/tian/content/getSongUrl.action", r -> {
            Song song = song(store, r);
            song.downloads++;
            if (r.user() != null) {
                r.user().downloadedSongs.add(song.id);
            }
            String base = "song/" + song.id + "/";
            JsonObject reply = new JsonObject();
            reply.add("accompany", resource(store, r, base + "accompany.wav"));
            reply.add("origin", resource(store, r, base + "origin.wav"));
            reply.add("lyric", resource(store, r, song.lyric));
            reply.add("score", resource(store, r, base + "score.txt"));
            return reply;
        });

        s.on("/tian/content/getSongPlayUrl.action", r -> {
            Song song = song(store, r);
            JsonObject online = resource(store, r, "song/" + song.id + "/origin.wav");
            online.addProperty("shareurl", r.host() + "/files/song/" + song.id + "/origin.wav");
            JsonObject reply = new JsonObject();
            reply.add("online", online);
            return reply;
        });

        // what may be sung of a song: the server holds the accompaniment and original of each, MV only when ismv
        s.on("/tian/content/getSongShelfState.action", r -> {
            Song song = song(store, r);
            JsonObject state = new JsonObject();
            state.addProperty("songId", song.id);
            state.addProperty("isMVCopyright", song.ismv);
            state.addProperty("isAudioOriginalCopyright", 1);
            state.addProperty("isAudioAccompanyCopyright", 1);
            JsonObject reply = new JsonObject();
            reply.add("songShelfState", state);
            reply.addProperty("text_error_song_copyright", "该歌曲暂不可用");
            reply.addProperty("text_error_song_mv_copyright", "该歌曲没有MV");
            return reply;
        });

        s.on("/tian/clientLog/dwonlog.action", r -> {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"id", "url", "downurl", "time", "speed"}) {
                entry.addProperty(key, r.get(key, ""));
            }
            Store.User user = r.user();
            entry.addProperty("userid", user == null ? 0 : user.id);
            store.downloadLog.add(entry);
            return new JsonObject();
        });

        s.on("/tian/content/saveSongError.action", StubServer.clientLog(store));
    }

    private static JsonObject block(int type, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("list", list);
        return o;
    }

    static JsonObject songList(Store store, Request r, List<Song> songs) {
        JsonArray list = new JsonArray();
        for (Song song : page(r, songs)) {
            list.add(songJson(store, song, r.host()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", songs.size());
        reply.add("list", list);
        return reply;
    }

    private static JsonArray singersMatching(Store store, String key, String host) {
        JsonArray list = new JsonArray();
        for (Category c : store.categories.values()) {
            if (c.categoryType == 1 && lower(c.name).contains(key)) {
                list.add(categoryJson(store, c, host));
            }
        }
        return list;
    }

    private static Song song(Store store, Request r) throws Fail {
        Song song = store.songs.get(r.getInt("id", -1));
        if (song == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "歌曲不存在");
        }
        return song;
    }

    /** A file as the app reads it: url is a string holding a JSON array of addresses. */
    private static JsonObject resource(Store store, Request r, String path) throws Fail {
        JsonArray urls = new JsonArray();
        urls.add(r.host() + "/files/" + path);
        JsonObject o = new JsonObject();
        o.addProperty("url", urls.toString());
        o.addProperty("size", size(store, path));
        return o;
    }

    private static int size(Store store, String path) throws Fail {
        try {
            byte[] data = store.file(path);
            return data == null ? 0 : data.length;
        } catch (java.io.IOException e) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "文件不可读");
        }
    }

    static JsonObject categoryJson(Store store, Category c, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("filterKey", c.name);
        o.addProperty("image", c.image.isEmpty() ? "" : host + "/files/" + c.image);
        o.addProperty("pictureUrl", c.image.isEmpty() ? "" : host + "/files/" + c.image);
        o.addProperty("childType", c.childType);
        o.addProperty("categoryType", c.categoryType);
        o.addProperty("childCount", c.childType == 1 ? c.children.size() : c.songs.size());
        o.addProperty("childImageType", 0);
        o.addProperty("isFilter", 0);
        o.addProperty("isSort", 0);
        o.addProperty("sortKey", c.id);
        o.addProperty("isPage", 0);
        o.addProperty("vflag", 0);
        return o;
    }

    static JsonObject songJson(Store store, Song song, String host) {
        Category singer = store.categories.get(song.singer);
        JsonObject o = new JsonObject();
        o.addProperty("id", song.id);
        o.addProperty("name", song.name);
        o.addProperty("filterKey", song.name);
        o.addProperty("filterKeyTraditional", song.name);
        o.addProperty("nameTraditional", song.name);
        o.addProperty("sortKey", song.id);
        o.addProperty("check_status", 0);
        o.addProperty("islenovo", 0);
        o.addProperty("price", song.price);
        o.addProperty("ismv", song.ismv);
        o.addProperty("ishd", 0);
        o.addProperty("issd", 0);
        o.addProperty("ismusic", 1);
        o.addProperty("isonline", 1);
        o.addProperty("fromId", 0);
        o.addProperty("image", singer.image.isEmpty() ? "" : host + "/files/" + singer.image);
        JsonObject cat = new JsonObject();
        cat.addProperty("id", singer.id);
        cat.addProperty("name", singer.name);
        cat.addProperty("image", singer.image.isEmpty() ? "" : host + "/files/" + singer.image);
        o.add("category", cat);
        return o;
    }

    static <T> List<T> page(Request r, List<T> all) {
        int start = Math.max(0, r.getInt("start", 0));
        int length = r.getInt("length", 20);
        if (length <= 0) {
            length = 20;
        }
        return start >= all.size() ? new ArrayList<>() : all.subList(start, Math.min(all.size(), start + length));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
