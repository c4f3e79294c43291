/*
 * The Activity the example game runs in: startSdk hands FYCombine the game version together with
 * this activity as its one callback, and login, buy and openUserCenter then call FYCombine's
 * matching doX methods with fixed role data. Every callback prints its own name and then the
 * response's toJSON to the static out stream. ExampleRun swaps that stream for each part so it can
 * wait for those names. startSdk must come first, since doInit is where this activity is handed
 * over as the callback.
 */
package com.brivania.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.debuger.FYDebugger;

import java.io.PrintStream;

/**
 * The example game: the Activity a game writes. It starts the SDK through FYCombine, its one entry point, calls
 * it at the game's steps and prints every answer it hears.
 */
public class ExampleGameActivity extends Activity implements FYCombine.FYCombineCallback {
    /**
     * Where the game prints what it hears.
     */
    public static PrintStream out = System.out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYDebugger.getInstance().logMessage("example game started");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, with no filtering by request code, so FYCombine sees the results
        // of activities started from this one; without this call they never reach the SDK.
        FYCombine.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void startSdk() {
        FYCombineInitInfo info = new FYCombineInitInfo();
        info.setGameVersion("1.0");
        FYCombine.getInstance().doInit(info, this);
    }

    public void login() {
        FYCombine.getInstance().doLogin();
    }

    public void buy(String orderId, String productId) {
        FYCombinePayInfo pay = new FYCombinePayInfo();
        pay.setRoleId("role-7");
        pay.setRoleName("Hero");
        pay.setServerId("s1");
        pay.setProductId(productId);
        // The amount is a decimal string, not a number. Every purchase in the example uses this
        // same amount, whatever order id it passes.
        pay.setAmount("0.99");
        pay.setOrderId(orderId);
        pay.setNotifyURL("https://game.example/paid");
        FYCombine.getInstance().doPay(pay);
    }

    public void openUserCenter() {
        FYCombineUserCenterInfo role = new FYCombineUserCenterInfo();
        role.setRoleId("role-7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        FYCombine.getInstance().doUserCenter(role);
    }

    @Override
    public void initCallback(FYCombineResponse response) {
        out.println("initCallback " + response.toJSON());
    }

    @Override
    public void loginCallback(FYCombineResponse response) {
        out.println("loginCallback " + response.toJSON());
    }

    @Override
    public void logoutCallback(FYCombineResponse response) {
        out.println("logoutCallback " + response.toJSON());
    }

    @Override
    public void payCallback(FYCombineResponse response) {
        out.println("payCallback " + response.toJSON());
    }

    @Override
    public void pausePageCallback(FYCombineResponse response) {
        out.println("pausePageCallback " + response.toJSON());
    }

    @Override
    public void exitGameCallback(FYCombineResponse response) {
        out.println("exitGameCallback " + response.toJSON());
    }

    @Override
    public void getCountryCodeCallback(FYCombineResponse response) {
        out.println("getCountryCodeCallback " + response.toJSON());
    }
}
