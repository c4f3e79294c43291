package com.brivania.stubs.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the pay server's Google Play purchase verification: a purchase pays the combine server's order
 * that it names, if that order is for the same product and not paid yet; a purchase token is accepted once, a
 * second verification of it is refused.
 */
public class PayServer {
    public final Set<String> verifiedTokens = ConcurrentHashMap.newKeySet();
    private final ReplacementServer server;
    private final CombineServer combine;

    public PayServer(ReplacementServer server, CombineServer combine) {
        this.server = server;
        this.combine = combine;
        for (String host : new String[]{"billing.example", "billing-dev.example"}) {
            server.register(host, "iab/verify", this::verify);
        }
    }

    private synchronized ReplacementServer.Reply verify(ReplacementServer.Request request) {
        Map<String, String> p = request.params;
        if (!server.signIsValid(p)) {
            return CombineServer.reply(1001, "sign error", "{}");
        }
        Map<String, String> order = combine.orders.get(String.valueOf(p.get("order_id")));
        if (order == null || !order.get("app_id").equals(p.get("app_id"))
                || !order.get("product_id").equals(p.get("product_id"))) {
            return CombineServer.reply(2001, "order not found", "{}");
        }
        String token = String.valueOf(p.get("purchase_token"));
        if (verifiedTokens.contains(token)) {
            return CombineServer.reply(2002, "purchase already verified", "{}");
        }
        if (order.containsKey("paid")) {
            return CombineServer.reply(2003, "order already paid", "{}");
        }
        verifiedTokens.add(token);
        order.put("paid", token);
        return CombineServer.reply(0, "ok", "{\"order_id\":\"" + order.get("order_id") + "\"}");
    }
}
