/*
 * Tests the in-app purchase path of `FYPay` against stub pay servers. `setUp` starts the SDK,
 * builds a `CombineServer` whose check lambda answers false for any uid and token, and layers a
 * `PayServer` on it. It registers two gem100 orders and initialises `FYPay` with a callback that
 * appends every `FYPayResponse` to `responses`. Each test triggers `iab` or a fresh init, then
 * waits on the size of `responses` before checking status, data and the server's record of paid
 * orders. `BillingClient.completeNextPurchase` must precede `iab` for the purchase to count as
 * paid; without it the response status is -1.
 */
package com.brivania.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.brivania.pay.manager.FYPayConfigManager;
import com.brivania.pay.manager.FYPayURLManager;
import com.brivania.pay.model.FYPayInfo;
import com.brivania.pay.model.FYPayInitInfo;
import com.brivania.pay.model.FYPayResponse;
import com.brivania.stubs.server.CombineServer;
import com.brivania.stubs.server.PayServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYPayTest {
    private ReplacementServer server;
    private CombineServer combineServer;
    /**
     * Responses in arrival order; tests index into it by how many calls have completed so far.
     */
    private final List<FYPayResponse> responses = new ArrayList<>();
    private final FYPayInitInfo initInfo = new FYPayInitInfo();

    @Before
    public void setUp() throws Exception {
        server = SdkTest.start("0", FYPay.class, FYPayConfigManager.class, FYPayURLManager.class);
        combineServer = new CombineServer(server, (uid, token) -> false);
        new PayServer(server, combineServer);
        // Creates, starts and resumes a plain activity before `doInit`, so an activity exists
        // while billing runs.
        Robolectric.buildActivity(Activity.class).setup();
        addOrder("order1");
        addOrder("order2");
        initInfo.setAppId(SdkTest.APP_ID);
        initInfo.setAppKey(SdkTest.APP_KEY);
        // The same `initInfo` is reused in the restart test, so it is kept as a field rather than
        // built per call.
        FYPay.getInstance().doInit(initInfo, response -> responses.add(response));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpaidFailsAndAPaidPurchaseIsVerifiedByTheServer() throws Exception {
        FYPay.getInstance().iab(payInfo("order1"));
        SdkTest.idleUntil(() -> responses.size() == 1);
        // No purchase was completed, so the first `iab` fails with status -1.
        assertEquals(-1, responses.get(0).getStatus());

        BillingClient.completeNextPurchase();
        FYPay.getInstance().iab(payInfo("order1"));
        SdkTest.idleUntil(() -> responses.size() == 2);
        assertEquals(0, responses.get(1).getStatus());
        assertEquals("gem100", responses.get(1).getDataMap().get("productId"));
        // The token handed to the game equals what the server stored as "paid" for order1, showing
        // the server verified this exact purchase.
        assertEquals(responses.get(1).getDataMap().get("token"), combineServer.orders.get("order1").get("paid"));
    }

    @Test
    public void aPaidOrderIsNotPaidTwice() throws Exception {
        BillingClient.completeNextPurchase();
        FYPay.getInstance().iab(payInfo("order1"));
        SdkTest.idleUntil(() -> responses.size() == 1);
        BillingClient.completeNextPurchase();
        FYPay.getInstance().iab(payInfo("order1"));
        SdkTest.idleUntil(() -> responses.size() == 2);
        // A second completed purchase of order1 is refused by the server with "order already
        // paid".
        assertEquals(-1, responses.get(1).getStatus());
        assertEquals("order already paid", responses.get(1).getMessage());
    }

    @Test
    public void aPurchaseLeftUnverifiedIsVerifiedWhenTheGameStartsAgain() throws Exception {
        // With the server down, the purchase completes but verification fails, giving status -1
        // and leaving the purchase unverified.
        server.setDown(true);
        BillingClient.completeNextPurchase();
        FYPay.getInstance().iab(payInfo("order2"));
        SdkTest.idleUntil(() -> responses.size() == 1);
        assertEquals(-1, responses.get(0).getStatus());

        server.setDown(false);
        // Resetting `FYPay` and initialising again stands for a new game start; no `iab` call
        // follows, yet a second response with status 0 must arrive.
        SdkTest.reset(FYPay.class);
        FYPay.getInstance().doInit(initInfo, response -> responses.add(response));
        SdkTest.idleUntil(() -> responses.size() == 2);
        assertEquals(0, responses.get(1).getStatus());
        assertEquals(responses.get(1).getDataMap().get("token"), combineServer.orders.get("order2").get("paid"));
    }

    private void addOrder(String orderId) {
        Map<String, String> order = new HashMap<>();
        order.put("order_id", orderId);
        order.put("app_id", SdkTest.APP_ID);
        order.put("product_id", "gem100");
        // Orders are keyed by order_id, which the pay tests later read back to find the "paid"
        // token.
        combineServer.orders.put(orderId, order);
    }

    private static FYPayInfo payInfo(String orderId) {
        FYPayInfo info = new FYPayInfo();
        info.setOrderId(orderId);
        info.setProductId("gem100");
        return info;
    }
}
