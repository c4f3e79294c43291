/*
 * Covers binding third-party logins and accounts, and the visitor pay tips, with the `Pages`
 * helpers and the stub account server. Most tests obtain a `Pages.Listener` through `Pages.init`,
 * directly or via `visitorLogin`, then drive the pages by resource-id name. `Pages.runStarted`
 * runs the login activity a tap has started, and the tests check the server's account state:
 * linked ids, visitor flag, uid and password. `verifyRealnamePay` returns false for members and
 * true for visitors, for whom it also shows a tip. The forced-tip test instead registers this test
 * on `MsgBus`, and the two annotated handlers append each tapped button's tag to `forceTips`.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.brivania.platform.FYPlatform;
import com.brivania.platform.app.Navigater;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.bean.FYUserCenterInfo;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.platform.realname.userrealname.forcerealname.ForceTipDialog;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binding a member's Facebook and Google, a visitor binding the account, the visitor pay tips and the forced tip,
 * the Facebook page on replies it can't use, and the visitor register and bind-to-old-account pages opened by
 * their bus tags.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingAndPayTipFlowTest extends Pages.GameAndServer {
    /**
     * Filled by the bus handlers in tap order, then compared with the expected order of tags.
     */
    private final List<String> forceTips = new ArrayList<>();
    private Pages.Listener listener;

    @Test
    public void aMemberBindsGoogleThenUnbindsFacebookOnceTheServerAllowsIt() throws Exception {
        listener = Pages.init(game, server);
        Pages.thirdPartyLogin(game, listener, "rl_Facebook_platform", FBLoginActivity.class);
        String username = FYLoginUserInfo.getInstence().getUsername();
        // A member logged in through Facebook gets false, meaning no pay tip.
        assertFalse(FYPlatform.getInstance().verifyRealnamePay());
        Pages.openUserCenter(game);
        Pages.click("ll_third_part");
        CompoundButton facebook = (CompoundButton) Pages.await("sb_facebook");
        CompoundButton google = (CompoundButton) Pages.find("sb_google");
        assertTrue(facebook.isChecked());
        assertFalse(google.isChecked());

        // Facebook is the only binding, so tapping it shows hint_vis_bindpart and the switch stays
        // on; `zoom_sure` closes the hint.
        facebook.performClick();
        Pages.idle();
        assertEquals(Pages.string("hint_vis_bindpart"), Pages.text("tv_content"));
        assertTrue(facebook.isChecked());
        Pages.click("zoom_sure");

        google.performClick();
        Pages.runStarted(GoogleLoginActivity.class);
        assertTrue(google.isChecked());
        assertTrue(accounts.account(username).ids.containsKey("google"));
        // Waits until the user center info allows unbinding, which the server permits once a
        // second provider is bound.
        SdkTest.idleUntil(() -> FYUserCenterInfo.getInstance().getEnable_unbind_thirdparty() == 1);

        facebook.performClick();
        Pages.runStarted(FBLoginActivity.class);
        assertFalse(facebook.isChecked());
        assertFalse(accounts.account(username).ids.containsKey("facebook"));

        // Tapping again after unbinding binds Facebook back to the same account.
        facebook.performClick();
        Pages.runStarted(FBLoginActivity.class);
        assertTrue(facebook.isChecked());
        assertTrue(accounts.account(username).ids.containsKey("facebook"));
    }

    @Test
    public void aVisitorBindsFacebookFromTheUserCenterAndSeesTheMemberPage() throws Exception {
        visitorLogin();
        String uid = FYLoginUserInfo.getInstence().getUserId();
        Pages.openUserCenter(game);
        // A visitor's user center has no third-party section until it becomes a member.
        assertNull(Pages.find("ll_third_part"));
        Pages.click("ll_bind_platform");
        Pages.click("rl_register_platform");
        Pages.runStarted(FBLoginActivity.class);
        AccountServer.Account account = accounts.account(FYLoginUserInfo.getInstence().getUsername());
        // The uid is unchanged, so the visitor account itself was turned into a Facebook member.
        assertEquals(uid, account.uid);
        assertFalse(account.visitor);
        assertTrue(account.ids.containsKey("facebook"));
        assertEquals("0", FYLoginUserInfo.getInstence().getIsvisitor());
        assertNull(Pages.find("rl_register_platform"));
        assertNotNull(Pages.await("ll_third_part"));
    }

    @Test
    public void aPayingVisitorIsToldToBindAndCanBindGoogleOrGoOnToPay() throws Exception {
        visitorLogin();
        assertTrue(FYPlatform.getInstance().verifyRealnamePay());
        Pages.idle();
        assertEquals(Pages.string("payfybingaccount"), Pages.text("tv_content"));
        // Cancelling the bind tip lets the pay go on, reported to the listener as verifyRealName.
        Pages.click("zoom_cancel");
        assertTrue(listener.events.contains("verifyRealName"));

        assertTrue(FYPlatform.getInstance().verifyRealnamePay());
        Pages.idle();
        Pages.click("zoom_sure");
        // Confirming opens the bind page, where binding to an old account leads to the Google
        // login.
        Pages.click("rl_bind_old_platform");
        Pages.runStarted(GoogleLoginActivity.class);
        AccountServer.Account account = accounts.account(FYLoginUserInfo.getInstence().getUsername());
        assertFalse(account.visitor);
        assertTrue(account.ids.containsKey("google"));
        // Once bound, the account is no longer a visitor and no tip is shown.
        assertFalse(FYPlatform.getInstance().verifyRealnamePay());
    }

    @Test
    public void theForcedPayTipOffersOnlyBindingToTheVisitor() throws Exception {
        // With visitor_bind_pay set to 1, the tip is forced: cancelling closes it without passing
        // on to verifyRealName.
        accounts.config.put("visitor_bind_pay", "1");
        visitorLogin();
        assertTrue(FYPlatform.getInstance().verifyRealnamePay());
        Pages.idle();
        assertEquals(Pages.string("TipPayTitle"), Pages.text("tv_content"));
        Pages.click("zoom_cancel");
        assertFalse(listener.events.contains("verifyRealName"));
        assertNull(Pages.find("tv_content"));
    }

    @Test
    public void theForcedTipTellsWhichButtonWasTapped() throws Exception {
        MsgBus.get().register(this);
        // Each pass shows a fresh forced dialog and taps one button, first sure, then cancel.
        for (String button : new String[]{"zoom_sure", "zoom_cancel"}) {
            Navigater.getForceDialog("Real name", "Please give your real name").show(game.getFragmentManager(), "");
            Pages.idle();
            Pages.click(button);
        }
        assertEquals(Arrays.asList(ForceTipDialog.FORCE_TIP_SURE, ForceTipDialog.FORCE_TIP_CANCEL), forceTips);
    }

    @Test
    public void facebookPagesCloseWhenTheReplyIsNotJsonOrNeverComes() throws Exception {
        visitorLogin();
        for (String path : new String[]{"login", "unbind", "visitor/bind"}) {
            // Each Facebook endpoint answers 200 with a body that isn't JSON; every page started
            // below must still close.
            server.register("login.example", "api/facebook/" + path + "/",
                    request -> new ReplacementServer.Reply(200, "not json"));
        }
        Navigater.doFBLogin();
        Pages.runStarted(FBLoginActivity.class);
        Navigater.doFBUnBind();
        Pages.runStarted(FBLoginActivity.class);
        Navigater.doFBVisBind();
        Pages.runStarted(FBLoginActivity.class);
        // Marking the server down and stopping it means the last login request gets no reply at
        // all.
        server.setDown(true);
        server.stop();
        Navigater.doFBLogin();
        Pages.runStarted(FBLoginActivity.class);
        // None of the failed replies changed the account, which is still a visitor.
        assertTrue(accounts.account(FYLoginUserInfo.getInstence().getUsername()).visitor);
    }

    @Test
    public void aVisitorRegistersAnEmailAccountOnThePagesOfItsTagThoughTheCodeCheckCameInTheBackground() throws Exception {
        accounts.addAccount("taken@example.com", "secret1");
        visitorLogin();
        String uid = FYLoginUserInfo.getInstence().getUserId();
        FYPlatform.getInstance().bindingPlatform();
        Pages.idle();
        // Posting the tag with an empty payload opens the visitor register page.
        MsgBus.get().post("", "to_visitor_register");
        Pages.idle();
        Pages.type("et_phone", "new@example.com");
        Pages.click("zoom_confirm_username");
        // Confirming before ticking the service and privacy terms is refused with und_platform.
        assertEquals(Pages.string("und_platform"), Pages.lastToast());
        Pages.click("zoom_confirm_service_private");
        Pages.type("et_phone", "");
        Pages.click("zoom_confirm_username");
        assertEquals(Pages.string("und_email"), Pages.lastToast());
        Pages.type("et_phone", "taken@example.com");
        Pages.click("zoom_confirm_username");
        SdkTest.idleUntil(() -> "This e-mail is already in use".equals(Pages.lastToast()));

        Pages.type("et_phone", "new@example.com");
        Pages.click("zoom_confirm_username");
        SdkTest.idleUntil(() -> accounts.lastCode("new@example.com") != null);
        // Prefixing the code sent by the server with "x" makes it wrong.
        Pages.type("et_code", "x" + accounts.lastCode("new@example.com"));
        Pages.click("zoom_sure");
        SdkTest.idleUntil(() -> "The verification code is wrong or has expired".equals(Pages.lastToast()));
        Pages.type("et_code", accounts.lastCode("new@example.com"));
        Pages.find("zoom_sure").performClick();
        // The game page is held in the background until the success toast appears, so the code
        // check finishes while the game isn't in front.
        Pages.inBackgroundUntil(gamePage, () -> "Success".equals(Pages.lastToast()));
        Pages.await("et_bind_password");
        Pages.type("et_bind_password", "abc");
        Pages.click("zoom_bind_password");
        // "abc" is refused with hint_vis_pwd and nothing is sent.
        assertEquals(Pages.string("hint_vis_pwd"), Pages.lastToast());
        Pages.type("et_bind_password", "secret2");
        Pages.click("zoom_bind_password");
        SdkTest.idleUntil(() -> "new@example.com".equals(FYLoginUserInfo.getInstence().getUsername()));
        AccountServer.Account account = accounts.account("new@example.com");
        // The new e-mail account keeps the visitor's uid and the chosen password and is no longer
        // a visitor.
        assertEquals(uid, account.uid);
        assertTrue(account.passwordIs("secret2"));
        assertFalse(account.visitor);
        assertNull(Pages.find("et_bind_password"));
    }

    @Test
    public void aVisitorBindsToAnExistingAccountOnThePageOfItsTag() throws Exception {
        accounts.addAccount("old@example.com", "secret1");
        visitorLogin();
        FYPlatform.getInstance().bindingPlatform();
        Pages.idle();
        // Posting this tag opens the bind-to-old-account page.
        MsgBus.get().post("", "to_bind_old_platform");
        Pages.idle();
        Pages.type("et_username", "old@example.com");
        Pages.type("et_password", "wrong1");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> "Incorrect username or password".equals(Pages.lastToast()));
        Pages.type("et_password", "secret1");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> "old@example.com".equals(FYLoginUserInfo.getInstence().getUsername()));
        assertEquals("0", FYLoginUserInfo.getInstence().getIsvisitor());
        // The bind page closes once the visitor is logged in as the old account.
        assertNull(Pages.find("et_username"));
    }

    /**
     * What the forced tip tells the bus, once this test is registered.
     */
    @OnReceiveMsg(tags = @Tag(ForceTipDialog.FORCE_TIP_SURE), target = ThreadMode.MAIN)
    public void onForceTipSure(Object o) {
        forceTips.add(ForceTipDialog.FORCE_TIP_SURE);
    }

    @OnReceiveMsg(tags = @Tag(ForceTipDialog.FORCE_TIP_CANCEL), target = ThreadMode.MAIN)
    public void onForceTipCancel(Object o) {
        forceTips.add(ForceTipDialog.FORCE_TIP_CANCEL);
    }

    /**
     * Must be called before the listener is used in visitor tests, since it assigns `listener`
     * from `Pages.init`.
     */
    private void visitorLogin() throws Exception {
        listener = Pages.init(game, server);
        Pages.visitorLogin(game, listener);
    }
}
