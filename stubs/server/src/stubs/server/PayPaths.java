package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Request;
import stubs.server.Store.User;

/**
 * The stand-in server's recharge paths: the recharge packages, and orders by Alipay, Tenpay,
 * WeChat or prepaid card. Every order is made unpaid and stays so; only a test's own call to
 * {@link Store#markPaid} pays it and credits its coins. A card order's state check answers
 * "pending" until then.
 */
final class PayPaths {

    /** Coins per yuan. */
    private static final int COINS_PER_YUAN = 10;

    private PayPaths() {
    }

    static void register(StubServer s) {
        Store store = s.store;

        s.on("/tian/pay/getPaymentList.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : store.chargeList) {
                JsonObject o = item.deepCopy();
                o.addProperty("image", r.host() + "/files/" + o.get("image").getAsString());
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("list", list);
            return reply;
        });

        // the Alipay and WeChat helpers send yuan, the Tenpay helper fen, the card page money in fen
        s.on("/tian/pay/aliPayRequest.action", r -> order(store, r, "alipay", r.getInt("amount", 0) * 100));
        s.on("/tian/pay/tenPayRequest.action", r -> order(store, r, "tenpay", r.getInt("amount", 0)));
        s.on("/tian/pay/weiXinAppRequest.action", r -> {
            JsonObject reply = order(store, r, "wechat", r.getInt("total_fee", 0) * 100);
            reply.addProperty("prepayId", reply.get("orderId").getAsString());
            reply.addProperty("partnerId", "stand-in");
            reply.addProperty("nonceStr", reply.get("orderId").getAsString());
            reply.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            reply.addProperty("sign", "");
            return reply;
        });
        // a card payment is taken for checking (result 10); its state stays pending (2) until paid
        s.on("/tian/pay/shenzhoufuPay.action", r -> {
            r.need("card_seq");
            JsonObject reply = order(store, r, "card", r.getInt("money", 0));
            reply.addProperty("payStatus", reply.get("orderId").getAsInt());
            reply.addProperty("result", 10);
            return reply;
        });

        s.on("/tian/pay/shenzhoufuStates.action", r -> {
            User user = r.needUser();
            JsonObject order = store.orders.get(r.need("payId"));
            if (order == null || order.get("userId").getAsInt() != user.id) {
                throw new Fail(StubServer.ERR_NOT_FOUND, "订单不存在");
            }
            JsonObject reply = order.deepCopy();
            reply.addProperty("result", order.get("status").getAsInt() == 1 ? 1 : 2);
            return reply;
        });
    }

    /** A new unpaid order of fen (1/100 yuan) for the caller. */
    private static JsonObject order(Store store, Request r, String channel, int fen) throws Fail {
        User user = r.needUser();
        if (fen <= 0) {
            throw new Fail(StubServer.ERR_PARAM, "金额错误");
        }
        String id = String.valueOf(store.newId());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("payId", id);
        order.addProperty("userId", user.id);
        order.addProperty("channel", channel);
        order.addProperty("total_fee", fen);
        order.addProperty("coin", fen * COINS_PER_YUAN / 100);
        order.addProperty("diamond", 0);
        order.addProperty("type", r.getInt("type", 0));
        order.addProperty("status", 0);
        order.addProperty("created", StubServer.now());
        store.orders.put(id, order);
        JsonObject reply = order.deepCopy();
        String orderInfo = "orderId=" + id + "&total_fee=" + fen + "&channel=" + channel;
        reply.addProperty("orderInfo", orderInfo);
        // the order as the Alipay and Tenpay helpers hand it to the pay client: Base64 under payUrl
        reply.addProperty("payUrl", Base64.getEncoder().encodeToString(orderInfo.getBytes(StandardCharsets.UTF_8)));
        return reply;
    }
}
