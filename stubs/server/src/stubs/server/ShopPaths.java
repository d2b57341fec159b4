package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.User;

/**
 * The stand-in server's shop paths: gifts bought into the gift box and emoji packs, both paid from
 * coins; a gift's details by its id; the gift counts the gift panel offers; the purchase history; the K-song devices of the mall; the level tasks; the TypeC sound
 * card's messages and its sound presets; the hardware-sales income with its web pages, withdrawn to the bound WeChat user; and
 * the daily award page.
 */
final class ShopPaths {

    /** getWxInfo's error when the caller has bound no WeChat user (the app then has WeChat sign the user in and binds it). */
    static final int ERR_WX_UNBOUND = 10030030;
    /** The least and the most yuan a withdrawal takes. */
    private static final int LEAST_WITHDRAWAL = 1;
    private static final int DAILY_WITHDRAWAL = 200;

    private ShopPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        s.on("/tian/gift/buyGift.action", r -> {
            User user = r.needUser();
            JsonObject gift = store.gifts.get(r.getInt("id", -1));
            if (gift == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
            }
            int num = r.getInt("num", 1);
            if (num <= 0) {
                throw new Fail(StubServer.ERR_PARAM, "数量错误");
            }
            pay(user, gift.get("price").getAsInt() * num);
            user.giftBox.merge(gift.get("id").getAsInt(), num, Integer::sum);
            record(user, gift.get("name").getAsString(), num, gift.get("price").getAsInt() * num, 1, "礼物");
            JsonObject reply = new JsonObject();
            reply.addProperty("num", user.giftBox.get(gift.get("id").getAsInt()));
            reply.addProperty("text", "购买成功");
            return reply;
        });

        // the friends circle, where works are shared from: the works (type 1, the work under
        // content.ugc) and forwards (type 7, under content.forward) of the caller and of those they
        // follow, newest first; the filter type 8 (转发) lists the forwards alone
        s.on("/tian/dynamic/friendsCircle.action", r -> {
            User user = r.needUser();
            int filter = r.getInt("type", 0);
            List<JsonObject> items = new ArrayList<>();
            for (Store.Work w : store.works.values()) {
                if (filter != 8 && (w.userId == user.id || user.follows.contains(w.userId))) {
                    JsonObject content = new JsonObject();
                    content.add("ugc", WorkPaths.workJson(store, w, r.host()));
                    items.add(circleItem(store, 1, w.id, w.date, w.content, w.userId, content));
                }
            }
            for (Store.Forward f : store.forwards) {
                Store.Work w = store.works.get(f.workId);
                if ((filter == 0 || filter == 8) && w != null && (f.userId == user.id || user.follows.contains(f.userId))) {
                    JsonObject forward = new JsonObject();
                    forward.addProperty("id", f.id);
                    forward.addProperty("text", f.text);
                    forward.add("ugc", WorkPaths.workJson(store, w, r.host()));
                    JsonObject content = new JsonObject();
                    content.add("forward", forward);
                    items.add(circleItem(store, 7, f.id, f.time, f.text, f.userId, content));
                }
            }
            items.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            int start = Math.max(0, r.getInt("start", 0));
            int length = r.getInt("length", 20);
            JsonArray list = new JsonArray();
            for (int i = start; i < items.size() && i < start + length; i++) {
                list.add(items.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("summary", "");
            reply.add("list", list);
            return reply;
        });

        // a gift as the shop's buy sheet shows it: type 2 (a single gift) with its price in coins
        s.on("/tian/gift/getGiftPreviewInfo.action", r -> {
            JsonObject g = gift(store, r);
            JsonObject reply = new JsonObject();
            reply.addProperty("type", 2);
            reply.add("name", g.get("name"));
            reply.addProperty("description", "");
            reply.addProperty("priceType", 0);
            reply.addProperty("originalPrice", g.get("price").getAsString());
            reply.addProperty("originalPriceSecond", "0");
            reply.add("list", new JsonArray());
            reply.add("gift", g);
            return reply;
        });

        // a gift by its id, as a room asks for a gift told to it that its gift list lacks
        s.on("/tian/gift/getGiftInfo.action", r -> {
            JsonObject reply = new JsonObject();
            reply.add("gift", gift(store, r));
            return reply;
        });

        // the gift counts the gift panel offers, each with its words
        s.on("/tian/gift/getTipsList.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject tip : store.giftTips) {
                list.add(tip.deepCopy());
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the emoji packs, each with whether the caller owns it (num 1)
        s.on("/tian/gift/store.action", r -> {
            User user = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject pack : store.emojis.values()) {
                list.add(emoji(r, pack, user, false));
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/gift/getEmojisInfo.action", r -> emoji(r, emojiPack(store, r), r.user(), true));

        // result 1: bought; result 2: too few coins (the app offers the recharge page)
        s.on("/tian/gift/payEmoji.action", r -> {
            User user = r.needUser();
            JsonObject pack = emojiPack(store, r);
            int id = pack.get("id").getAsInt();
            JsonObject reply = new JsonObject();
            if (!user.emojis.contains(id)) {
                int price = pack.get("price").getAsInt();
                if (user.coin < price) {
                    reply.addProperty("result", 2);
                    reply.addProperty("text", "余额不足，请充值");
                    return reply;
                }
                pay(user, price);
                user.emojis.add(id);
                record(user, pack.get("name").getAsString(), 1, price, 1, "表情");
            }
            reply.addProperty("text", "购买成功");
            return reply;
        });

        // the pack's download address, for an owner only (a free pack, such as the default 3, for anyone)
        s.on("/tian/gift/downEmoji.action", r -> {
            User user = r.needUser();
            JsonObject pack = emojiPack(store, r);
            if (pack.get("price").getAsInt() > 0 && !user.emojis.contains(pack.get("id").getAsInt())) {
                throw new Fail(StubServer.ERR_NOT_PAID, "请先购买");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("url", r.host() + "/files/emojis/" + pack.get("id").getAsInt() + ".zip");
            return reply;
        });

        s.on("/tian/shop/saleMoneyFlow.action", r -> {
            User user = r.needUser();
            int start = Math.max(0, r.getInt("startNum", 0));
            int size = r.getInt("pageSize", 20);
            JsonArray data = new JsonArray();
            for (int i = start; i < user.flow.size() && i < start + size; i++) {
                data.add(user.flow.get(i).deepCopy());
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        s.on("/tian/gift/getDevicesList.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject device : store.devices.values()) {
                JsonObject o = new JsonObject();
                o.add("id", device.get("id"));
                o.add("name", device.get("name"));
                o.add("price", device.get("price"));
                o.addProperty("imageUrl", r.host() + "/files/" + device.get("imageUrl").getAsString());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/gift/getDevicesinfo.action", r -> {
            JsonObject device = store.devices.get(r.getInt("id", -1));
            if (device == null) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "设备不存在");
            }
            JsonObject reply = device.deepCopy();
            JsonArray info = new JsonArray();
            for (JsonElement line : device.getAsJsonArray("info")) {
                JsonObject o = new JsonObject();
                o.addProperty("text", r.host() + "/files/" + line.getAsJsonObject().get("text").getAsString());
                info.add(o);
            }
            reply.add("info", info);
            return reply;
        });

        // the shop-saler pages the account rows open: senderId 0 the devices to sell, 1 the income,
        // 2 the withdrawal channel, whose buttons hand the app their toview (M_ZDY_BINDWX: isDrawMoney
        // Yes withdraws, No opens the WeChat account's page)
        s.page("/tian/shop/shopSalerRedirect.action", r -> {
            User user = r.needUser();
            switch (r.getInt("senderId", -1)) {
                case 0:
                    StringBuilder devices = new StringBuilder();
                    for (JsonObject device : store.devices.values()) {
                        devices.append("<p>").append(device.get("name").getAsString()).append(" ")
                                .append(device.get("price").getAsString()).append("元</p>");
                    }
                    return StubServer.page("赚钱", devices.toString());
                case 1:
                    return StubServer.page("我的收入", "<p>累计收入 " + yuan(user.earned + user.withdrawn)
                            + "元</p><p>可提现 " + yuan(user.earned) + "元</p><p>已提现 " + yuan(user.withdrawn) + "元</p>");
                case 2:
                    return StubServer.page("提现通道", "<p>可提现 " + yuan(user.earned) + "元</p>"
                            + bindWxButton(user, "Yes", "微信提现")
                            + bindWxButton(user, "No", user.wechat == null ? "绑定微信" : "微信账号 " + user.wechat.get("nickName").getAsString()));
                default:
                    throw new Fail(StubServer.ERR_NOT_FOUND, "页面不存在");
            }
        });

        s.on("/tian/shop/cumulativeMoney.action", r -> {
            User user = r.needUser();
            JsonObject data = new JsonObject();
            data.addProperty("thisMonthNotTaxMoney", user.earned + user.withdrawn);
            data.addProperty("lastMonthNotTaxMoney", 0);
            data.addProperty("userTotalCanExtedMoney", user.earned);
            data.addProperty("userEarnedMoney", user.earned + user.withdrawn);
            data.addProperty("everyDayCanExtMoney", DAILY_WITHDRAWAL * 100);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        s.on("/shop_saler/moneyFlow/getWxInfo", r -> {
            User user = boundUser(r);
            JsonObject data = user.wechat.deepCopy();
            data.addProperty("appId", "stand-in");
            data.addProperty("tel", user.phoneNum == null ? "" : user.phoneNum);
            data.addProperty("telHide", user.phoneNum == null ? "" : user.phoneNum.replaceAll("(?<=...).(?=....)", "*"));
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        s.on("/shop_saler/moneyFlow/bindWx", r -> {
            User user = r.needUser();
            JsonObject wechat = new JsonObject();
            wechat.addProperty("openId", r.need("openid"));
            wechat.addProperty("headImg", r.get("headImg", ""));
            wechat.addProperty("nickName", r.get("nickName", ""));
            user.wechat = wechat;
            JsonObject reply = new JsonObject();
            reply.addProperty("text", "绑定成功");
            return reply;
        });

        s.on("/shop_saler/moneyFlow/unBindWx", r -> {
            boundUser(r).wechat = null;
            JsonObject reply = new JsonObject();
            reply.addProperty("text", "解绑成功");
            return reply;
        });

        // money in fen, taken from the caller's earned money and paid to the bound WeChat user
        s.on("/shop_saler/moneyFlow/withDrawWx", r -> {
            User user = boundUser(r);
            int money = r.getInt("money", 0);
            if (money < LEAST_WITHDRAWAL * 100 || money > DAILY_WITHDRAWAL * 100) {
                throw new Fail(StubServer.ERR_PARAM, "提现金额须在" + LEAST_WITHDRAWAL + "到" + DAILY_WITHDRAWAL + "元之间");
            }
            if (money > user.earned) {
                throw new Fail(StubServer.ERR_BALANCE, "可提现金额不足");
            }
            user.earned -= money;
            user.withdrawn += money;
            record(user, "微信提现", 1, money, 1, "提现");
            JsonObject reply = new JsonObject();
            reply.addProperty("text", "已提现" + yuan(money) + "元到微信 " + user.wechat.get("nickName").getAsString());
            return reply;
        });

        // the daily award page of the caller
        s.page("/tian/user/userSignReward.action", r -> {
            User user = r.needUser();
            return StubServer.page("每日奖励", "<p>" + user.profile.get("nickname").getAsString().replace("<", "&lt;")
                    + "</p><p>鲜花 " + user.flower + " 朵</p>");
        });

        // today's level tasks: purchases count as the gift task
        s.on("/tian/home/levelTask.action", r -> {
            User user = r.needUser();
            JsonArray list = new JsonArray();
            list.add(task("唱一首歌", 10, 0, 5));
            list.add(task("购买礼物", 5, Math.min(user.flow.size(), 10), 10));
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the sound card's prompts (plugged in, pulled out; opened and closed, which the app toasts)
        s.on("/tian/typec/v1/soundCardMessage.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("DEVICE_INSERT", "声卡已连接");
            reply.addProperty("DEVICE_UNINSERT", "声卡已断开");
            reply.addProperty("CALL_OPEN", "声卡已开启");
            reply.addProperty("CALL_CLOSE", "声卡已关闭");
            return reply;
        });

        s.on("/tian/typec/isSupport.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("isSupport", r.need("model").isEmpty() ? 0 : 1);
            return reply;
        });

        s.on("/tian/typec/getTypeCSoundList.action", r -> {
            r.needUser();
            String typecId = r.need("typecId");
            JsonArray list = new JsonArray();
            for (JsonObject sound : store.typecSounds.values()) {
                if (sound.get("typecId").getAsString().equals(typecId)) {
                    list.add(sound.deepCopy());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        s.on("/tian/typec/addTypeCSound.action", r -> {
            r.needUser();
            JsonObject sound = new JsonObject();
            int id = store.newId();
            sound.addProperty("id", id);
            sound.addProperty("typecId", r.need("typecId"));
            sound.addProperty("name", r.need("name"));
            sound.addProperty("sound", r.need("sound"));
            sound.addProperty("date", StubServer.now());
            store.typecSounds.put(id, sound);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            return reply;
        });

        s.on("/tian/typec/updateTypeCSound.action", r -> {
            JsonObject sound = typecSound(store, r, r.getInt("id", -1));
            sound.addProperty("name", r.need("name"));
            sound.addProperty("sound", r.need("sound"));
            return new JsonObject();
        });

        s.on("/tian/typec/delTypeCSound.action", r -> {
            for (String id : r.need("ids").split(",")) {
                typecSound(store, r, Integer.parseInt(id.trim()));
                store.typecSounds.remove(Integer.parseInt(id.trim()));
            }
            return new JsonObject();
        });
    }

    /** The caller, who has bound a WeChat user. */
    private static User boundUser(Request r) throws Fail {
        User user = r.needUser();
        if (user.wechat == null) {
            throw new Fail(ERR_WX_UNBOUND, "请先绑定微信");
        }
        return user;
    }

    /** Fen as yuan with two decimals. */
    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    /** A button of the withdrawal page that hands the app the caller's money and WeChat details. */
    private static String bindWxButton(User user, String isDrawMoney, String label) {
        JsonObject content = new JsonObject();
        content.addProperty("isDrawMoney", isDrawMoney);
        content.addProperty("userTotalCanExtedMoney", yuan(user.earned));
        content.addProperty("everyDayCanExtMoney", String.valueOf(DAILY_WITHDRAWAL));
        content.addProperty("everyDayLeastExtMoney", String.valueOf(LEAST_WITHDRAWAL));
        content.addProperty("headImg", user.wechat == null ? "" : user.wechat.get("headImg").getAsString());
        content.addProperty("nickName", user.wechat == null ? "" : user.wechat.get("nickName").getAsString());
        content.addProperty("tipText", "每次可提现" + LEAST_WITHDRAWAL + "到" + DAILY_WITHDRAWAL + "元");
        JsonObject toview = new JsonObject();
        toview.addProperty("type", "M_ZDY_BINDWX");
        toview.add("content", content);
        return "<button data-toview='" + toview.toString().replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;")
                + "' onclick='tlkgJsModl.toview(this.dataset.toview)'>" + label.replace("<", "&lt;") + "</button>";
    }

    /** The store's gift the request's id names, its picture an address on this server. */
    private static JsonObject gift(Store store, Request r) throws Fail {
        JsonObject gift = store.gifts.get(r.getInt("id", -1));
        if (gift == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "礼物不存在");
        }
        JsonObject g = gift.deepCopy();
        g.addProperty("image", r.host() + "/files/" + g.get("image").getAsString());
        if (g.has("zip")) g.addProperty("zip", r.host() + "/files/" + g.get("zip").getAsString());
        return g;
    }

    private static void pay(User user, int cost) throws Fail {
        if (user.coin < cost) {
            throw new Fail(StubServer.ERR_BALANCE, "余额不足，请充值");
        }
        user.coin -= cost;
    }

    private static void record(User user, String name, int count, int money, int type, String typeText) {
        JsonObject item = new JsonObject();
        item.addProperty("productName", name);
        item.addProperty("count", count);
        item.addProperty("money", money);
        item.addProperty("type", type);
        item.addProperty("typeText", typeText);
        item.addProperty("createTime", StubServer.now());
        item.addProperty("titleText", name);
        user.flow.add(0, item);
    }

    private static JsonObject emojiPack(Store store, Request r) throws Fail {
        JsonObject pack = store.emojis.get(r.getInt("id", -1));
        if (pack == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "表情不存在");
        }
        return pack;
    }

    /** A pack as the app reads it; with its stickers (imageList) for the detail. */
    private static JsonObject emoji(Request r, JsonObject pack, User user, boolean stickers) {
        JsonObject o = new JsonObject();
        o.add("id", pack.get("id"));
        o.add("name", pack.get("name"));
        o.add("price", pack.get("price"));
        o.addProperty("image", r.host() + "/files/" + pack.get("image").getAsString());
        o.addProperty("gift", "");
        o.addProperty("num", user != null && user.emojis.contains(pack.get("id").getAsInt()) ? 1 : 0);
        if (stickers) {
            JsonArray list = new JsonArray();
            for (JsonElement e : pack.getAsJsonArray("stickers")) {
                JsonObject sticker = new JsonObject();
                sticker.addProperty("selected", r.host() + "/files/" + e.getAsJsonObject().get("selected").getAsString());
                sticker.addProperty("normal", r.host() + "/files/" + e.getAsJsonObject().get("normal").getAsString());
                list.add(sticker);
            }
            o.add("imageList", list);
        }
        return o;
    }

    /**
     * A pack's file as the app unpacks it: id.txt, the tab icons id_c.png and id_p.png, and per
     * sticker n (from 1) n.gif (its normal picture) and n_small.png (its selected one).
     */
    static byte[] emojiZip(Store store, JsonObject pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "id.txt", pack.get("id").getAsString().getBytes(StandardCharsets.UTF_8));
            byte[] cover = Files.readAllBytes(store.dataFile(pack.get("image").getAsString()));
            entry(zip, "id_c.png", cover);
            entry(zip, "id_p.png", cover);
            int n = 1;
            for (JsonElement e : pack.getAsJsonArray("stickers")) {
                JsonObject sticker = e.getAsJsonObject();
                entry(zip, n + ".gif", Files.readAllBytes(store.dataFile(sticker.get("normal").getAsString())));
                entry(zip, n + "_small.png", Files.readAllBytes(store.dataFile(sticker.get("selected").getAsString())));
                n++;
            }
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static JsonObject task(String content, int exp, int nowNum, int maxNum) {
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        o.addProperty("exp", String.valueOf(exp));
        o.addProperty("nowNum", nowNum);
        o.addProperty("maxNum", maxNum);
        return o;
    }

    private static JsonObject typecSound(Store store, Request r, int id) throws Fail {
        r.needUser();
        JsonObject sound = store.typecSounds.get(id);
        if (sound == null) {
            throw new Fail(StubServer.ERR_NOT_FOUND, "音效不存在");
        }
        return sound;
    }

    /** An item of the friends circle: its type, id, time and text, its user, and its content. */
    private static JsonObject circleItem(Store store, int type, int id, String time, String text, int userId, JsonObject content) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("id", id);
        item.addProperty("time", time);
        item.addProperty("text", text);
        item.add("user", store.userBrief(store.users.get(userId)));
        item.add("content", content);
        return item;
    }
}
