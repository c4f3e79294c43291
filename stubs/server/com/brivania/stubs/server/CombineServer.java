package com.brivania.stubs.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

/**
 * STAND-IN for the combine server (the SDK's login check and order creation): a container login is accepted
 * when the platform still knows its uid and token, and gives the player a uuid that stays the same for that
 * game, platform and uid; an order is made for a player it has checked, once per order id of the game.
 */
public class CombineServer {
    // "app_id/platform/uid" -> uuid of the player.
    public final Map<String, String> players = new ConcurrentHashMap<>();
    // order_id -> the order's parameters as sent, with "order_id", and "paid" once a payment is verified.
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final ReplacementServer server;
    private final BiPredicate<String, String> platformSession;

    /**
     * platformSession tells whether the platform's account server has uid logged in with token
     * (AccountServer::hasSession).
     */
    public CombineServer(ReplacementServer server, BiPredicate<String, String> platformSession) {
        this.server = server;
        this.platformSession = platformSession;
        for (String host : new String[]{"combine.example", "combine-dev.example"}) {
            server.register(host, "v1/login/check", this::loginCheck);
            server.register(host, "v1/order/create", this::createOrder);
        }
    }

    private ReplacementServer.Reply loginCheck(ReplacementServer.Request request) {
        Map<String, String> p = request.params;
        if (!server.signIsValid(p)) {
            return reply(1001, "sign error", "{}");
        }
        if (!platformSession.test(p.get("uid"), p.get("token"))) {
            return reply(1002, "login check failed", "{}");
        }
        String uuid = players.computeIfAbsent(p.get("app_id") + "/" + p.get("platform") + "/" + p.get("uid"),
                key -> UUID.randomUUID().toString());
        return reply(0, "ok", "{\"uid\":\"" + p.get("uid") + "\",\"uuid\":\"" + uuid + "\"}");
    }

    private ReplacementServer.Reply createOrder(ReplacementServer.Request request) {
        Map<String, String> p = request.params;
        if (!server.signIsValid(p)) {
            return reply(1001, "sign error", "{}");
        }
        String uuid = players.get(p.get("app_id") + "/" + p.get("platform") + "/" + p.get("uid"));
        if (uuid == null || !uuid.equals(p.get("uuid"))) {
            return reply(1003, "player not logged in", "{}");
        }
        for (Map<String, String> order : orders.values()) {
            if (order.get("app_id").equals(p.get("app_id")) && order.get("app_order_id").equals(p.get("app_order_id"))) {
                return reply(1004, "order id already used", "{}");
            }
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> order = new ConcurrentHashMap<>(p);
        order.remove("sign");
        order.put("order_id", orderId);
        orders.put(orderId, order);
        return reply(0, "ok", "{\"order_id\":\"" + orderId + "\",\"app_order_id\":\"" + p.get("app_order_id")
                + "\",\"product_id\":\"" + p.get("product_id") + "\",\"amount\":\"" + p.get("amount") + "\"}");
    }

    static ReplacementServer.Reply reply(int status, String message, String data) {
        return new ReplacementServer.Reply(200, "{\"status\":" + status + ",\"message\":\"" + message + "\",\"data\":" + data + "}");
    }
}
