package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer.Fail;

/**
 * The stand-in server's start-chain paths: the ad config and the app's own splash image ad, the
 * advert lists, the H5 bundle (a zip the server packs from data/files/h5 with its MD5) and the
 * app version, the phone config, the taboo words, and the main page's feed of newest works. The
 * ad-config, splash, zip and version paths are this server's names: the app's sources do not hold
 * them.
 */
final class StartPaths {

    /** The name of the feed's live rooms block. */
    static final String LIVE_ROOMS = "热门直播";

    private StartPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        // AdConfigResult: the ad SDK order and advert types; the own-brand splash is "TIANLAI"
        s.on("/tian/home/getAdConfig.action", r -> {
            JsonObject data = new JsonObject();
            JsonArray order = new JsonArray();
            order.add("TIANLAI");
            JsonArray types = new JsonArray();
            types.add("KAIPING_ADVERT");
            data.add("sdkOrder", order);
            data.add("advertTypes", types);
            data.addProperty("startTime", "2000-01-01 00:00:00");
            data.addProperty("endTime", "2099-12-31 23:59:59");
            data.addProperty("logAddres", r.host() + "/tian/clientLog/adLog.action?sdk=SDK_TYPE");
            data.addProperty("md5", Integer.toHexString(store.adverts.hashCode()));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        // TlkgAdResult: the splash image ads (advert type 0)
        s.on("/tian/home/getSplashAdvert.action", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject ad : adverts(store, 0, r.host())) {
                JsonObject o = ad.deepCopy();
                o.addProperty("endTime", o.get("endtime").getAsString());
                o.addProperty("is_android", 1);
                o.addProperty("status", 1);
                o.addProperty("type", "KAIPING_ADVERT");
                data.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        s.on("/tian/home/getTopAdvertList.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject ad : adverts(store, r.getInt("type", 0), r.host())) {
                list.add(ad);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/clientLog/adLog.action", StubServer.clientLog(store));

        // the H5 bundle: url and md5 of the zip packed from data/files/h5
        s.on("/tian/system/getZip.action", r -> {
            byte[] zip = h5Zip(store);
            JsonObject data = new JsonObject();
            data.addProperty("url", r.host() + "/files/h5.zip");
            data.addProperty("md5", md5(zip));
            data.addProperty("key", r.get("key", ""));
            JsonObject reply = data.deepCopy();
            reply.add("data", data);
            return reply;
        });

        s.on("/tian/system/getVersion.action", r -> {
            JsonObject reply = store.version.deepCopy();
            if (reply.has("file")) {
                reply.addProperty("url", r.host() + "/files/" + reply.remove("file").getAsString());
            }
            return reply;
        });

        s.on("/tian/system/getPhoneConfig.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("host", r.host());
            reply.addProperty("serviceTel", "");
            reply.add("data", store.aboutUs.deepCopy());
            return reply;
        });

        // the taboo words, sent (errCode 10000019, the app's "new words" code) to an app whose
        // version of them is older
        s.on("/tian/system/getTabooWordConfig.action", r -> {
            JsonObject reply = new JsonObject();
            int version = store.tabooWords.has("version") ? store.tabooWords.get("version").getAsInt() : 0;
            if (r.getInt("version", 0) < version) {
                reply.addProperty("errCode", "10000019");
                reply.add("info", store.tabooWords.getAsJsonObject("words").deepCopy());
                reply.addProperty("version", version);
            }
            return reply;
        });

        // the feature switches, sent in the reply itself; the H5 mall's page (mall_url) is a file of this server
        s.on("/tian/system/getSystemSwitch.action", r -> {
            JsonObject reply = store.switches.deepCopy();
            if (reply.has("mall_url")) {
                reply.addProperty("mall_url", r.host() + "/files/" + reply.get("mall_url").getAsString());
            }
            return reply;
        });
        // the agreement page a switch entry names by its reqUrl (the app's interfaceKey)
        s.page("/tian/help/redirect.action", r -> {
            for (Map.Entry<String, JsonElement> e : store.switches.entrySet()) {
                if (e.getValue().isJsonObject() && r.get("interfaceKey", "").equals(e.getValue().getAsJsonObject().get("reqUrl").getAsString())) {
                    JsonObject entry = e.getValue().getAsJsonObject();
                    return StubServer.page(entry.get("name").getAsString(), "<p>" + entry.get("text").getAsString() + "</p>");
                }
            }
            throw new Fail(StubServer.ERR_PARAM, "没有这个页面");
        });

        // the main page feed: the newest works, paged by start, each in its own block (type 1, a work);
        // the page shows a block by its showType, where 0 is the advert header and 6 a work item; the
        // first page opens with the header and the live rooms.
        s.on("/tian/top/home.action", r -> {
            List<Store.Work> works = new ArrayList<>(store.works.values());
            works.sort((a, b) -> b.date.compareTo(a.date));
            JsonArray list = new JsonArray();
            if (r.getInt("start", 0) == 0) {
                list.add(header(store, r.host()));
                list.add(liveRooms(store));
            }
            for (Store.Work w : SongPaths.page(r, works)) {
                JsonArray content = new JsonArray();
                content.add(WorkPaths.workJson(store, w, r.host()));
                JsonObject block = new JsonObject();
                block.addProperty("type", 1);
                block.addProperty("showType", 6);
                block.add("content", content);
                list.add(block);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });
    }

    /** The feed's header block (showType 0): the banner adverts (type 1), each with its toview object. */
    private static JsonObject header(Store store, String host) {
        JsonArray content = new JsonArray();
        for (JsonObject ad : adverts(store, 1, host)) {
            if (!ad.get("toview").isJsonObject()) {
                ad.add("toview", new JsonObject());
            }
            content.add(ad);
        }
        JsonObject block = new JsonObject();
        block.addProperty("showType", 0);
        block.add("content", content);
        return block;
    }

    /**
     * The feed's live rooms block (type 4, shown as a rank card, showType 4): the open rooms as the
     * YY room model reads them, each room's id as its channel and sub-channel, its owner the singer.
     */
    private static JsonObject liveRooms(Store store) {
        JsonArray content = new JsonArray();
        for (Store.Room room : store.rooms.values()) {
            if (!LivePaths.name(room).isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("singer_nick", LivePaths.nick(store.users.get(room.owner)));
                o.addProperty("livingChid", String.valueOf(room.id));
                o.addProperty("livingSubChid", String.valueOf(room.id));
                o.addProperty("users", String.valueOf(room.audience.size()));
                o.addProperty("load_url", "");
                o.addProperty("tag1", LivePaths.name(room));
                content.add(o);
            }
        }
        JsonObject block = new JsonObject();
        block.addProperty("type", 4);
        block.addProperty("showType", 4);
        block.addProperty("name", LIVE_ROOMS);
        block.addProperty("id", 4);
        block.add("content", content);
        return block;
    }

    private static List<JsonObject> adverts(Store store, int type, String host) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ad : store.adverts) {
            if (ad.get("type").getAsInt() == type) {
                JsonObject o = ad.deepCopy();
                o.remove("type");
                o.addProperty("image", host + "/files/" + o.get("image").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** Packs data/files/h5 into a zip (the bundle the app downloads and checks by MD5). */
    static byte[] h5Zip(Store store) throws Fail {
        Path dir = store.dataFile("h5");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                if (Files.isRegularFile(file)) {
                    ZipEntry entry = new ZipEntry(dir.relativize(file).toString().replace('\\', '/'));
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "H5 资源不可用");
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
