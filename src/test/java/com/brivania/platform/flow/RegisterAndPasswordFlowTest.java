/*
 * Tests for account registration, password reset and the visitor real-name check, driven through
 * the SDK's login dialogs against the stub account server. Most tests begin with
 * openPasswordLogin, which initialises the SDK, logs a visitor in and reaches the password-login
 * page. The listener field always holds the listener from the latest init. Each test checks both
 * the toasts and fields on the pages and the account records kept by the server, and waits with
 * idleUntil wherever a server reply is involved.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordFlowTest extends Pages.GameAndServer {
    /**
     * The listener from the latest init; tests read its events to see when the game was told of a
     * login.
     */
    private Pages.Listener listener;

    @Test
    public void aPlayerRegistersAnEmailAccountFromThePasswordLoginPage() throws Exception {
        openPasswordLogin();
        Pages.click("tv_register");
        // The terms box is ticked before asking for a code; the next test shows that without it
        // the page refuses.
        Pages.click("zoom_confirm_service_private");
        Pages.type("et_phone", "new@example.com");
        // Asks the server to mail a code to the address and moves the dialog to the code step.
        Pages.click("zoom_confirm_username");
        Pages.await("et_code");
        SdkTest.idleUntil(() -> accounts.lastCode("new@example.com") != null);
        Pages.type("et_code", accounts.lastCode("new@example.com"));
        Pages.click("zoom_sure");
        Pages.await("et_bind_password");
        Pages.type("et_bind_password", "secret1");
        Pages.click("zoom_bind_password");
        // The game hears of the login only after the password step, not after the code is
        // accepted.
        SdkTest.idleUntil(() -> listener.events.contains("loginSuccess"));
        assertEquals("new@example.com", FYLoginUserInfo.getInstence().getUsername());
        assertTrue(accounts.account("new@example.com").passwordIs("secret1"));
    }

    @Test
    public void registeringRefusesUnreadTermsATakenEmailAndAWrongCode() throws Exception {
        // An existing account makes this address taken.
        accounts.addAccount("taken@example.com", "secret1");
        openPasswordLogin();
        Pages.click("tv_register");
        Pages.type("et_phone", "taken@example.com");
        Pages.click("zoom_confirm_username");
        // The unticked terms are checked on the page before any request is made, so the toast is
        // there without waiting.
        assertEquals(Pages.string("und_platform"), Pages.lastToast());
        Pages.click("zoom_confirm_service_private");
        Pages.click("zoom_confirm_username");
        // With the terms ticked, the server itself refuses the taken address.
        SdkTest.idleUntil(() -> "This e-mail is already in use".equals(Pages.lastToast()));
        Pages.type("et_phone", "new@example.com");
        Pages.click("zoom_confirm_username");
        SdkTest.idleUntil(() -> accounts.lastCode("new@example.com") != null);
        // Chooses a code that differs from the one issued: 111111 if the server sent 000000,
        // otherwise 000000.
        Pages.type("et_code", accounts.lastCode("new@example.com").equals("000000") ? "111111" : "000000");
        Pages.click("zoom_sure");
        SdkTest.idleUntil(() -> "The verification code is wrong or has expired".equals(Pages.lastToast()));
        // After a wrong code, the dialog stays on the code step.
        assertNotNull(Pages.find("et_code"));
    }

    @Test
    public void theCodeStepCountsAResendDownOnceAndGoesOnWhenTheCheckIsAnsweredInTheBackground() throws Exception {
        // Holds back the resend's reply until the test releases it.
        CountDownLatch answer = new CountDownLatch(1);
        openPasswordLogin();
        Pages.click("tv_register");
        Pages.click("zoom_confirm_service_private");
        Pages.type("et_phone", "new@example.com");
        Pages.click("zoom_confirm_username");
        // Waits until the countdown from the first code request is running.
        SdkTest.idleUntil(() -> Pages.find("tv_get_code") != null && Pages.text("tv_get_code").endsWith("(59s)"));
        // The replaced handler blocks its server thread until the latch opens and then answers
        // success without issuing a new code.
        server.register("login.example", "api/common/send_text_vcode/", request -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new ReplacementServer.Reply(200, "{\"status\":0}");
        });
        // The resend's answer comes 10 s into the countdown that the tap starts, and starts it again.
        Thread.sleep(1000); // a request within a second of the last is dropped, by the wall clock
        Pages.click("tv_get_code");
        // Ten seconds of the countdown started by the tap pass while the reply is still held back.
        Pages.passSeconds(10);
        answer.countDown();
        // The released reply starts the countdown again at (59s).
        SdkTest.idleUntil(() -> Pages.text("tv_get_code").endsWith("(59s)"));
        Pages.passSeconds(30);
        // Thirty seconds later it shows (29s), which is 59 − 30; two countdowns running together
        // would not show that.
        assertTrue(Pages.text("tv_get_code").endsWith("(29s)"));

        // The replaced handler issued no code, so lastCode still holds the one from the first
        // request.
        Pages.type("et_code", accounts.lastCode("new@example.com"));
        Pages.find("zoom_sure").performClick();
        // The game goes to the background before the check is answered.
        Pages.inBackgroundUntil(gamePage, () -> !ShadowDialog.getLatestDialog().isShowing());
        Pages.await("et_bind_password");
    }

    @Test
    public void aForgottenPasswordIsResetByEmailCodeAndTheLoginDialogOpensWithTheUsername() throws Exception {
        accounts.addAccount("old@example.com", "oldpass1");
        openPasswordLogin();
        Pages.click("tv_forget_password");
        Pages.type("et_phone", "old@example.com");
        // The address has no security questions, so the dialog goes straight on to the e-mail
        // code.
        Pages.click("zoom_next");
        SdkTest.idleUntil(() -> accounts.lastCode("old@example.com") != null);
        Pages.type("et_code", accounts.lastCode("old@example.com"));
        Pages.click("zoom_sure");
        Pages.await("et_new_password");
        Pages.type("et_new_password", "newpass1");
        // The repeat differs, so the page refuses the new password with a toast.
        Pages.type("et_re_password", "newpass2");
        Pages.click("zoom_confirm");
        SdkTest.idleUntil(() -> "The passwords do not match".equals(Pages.lastToast()));
        Pages.type("et_re_password", "newpass1");
        Pages.click("zoom_confirm");
        // The reset page closes once the server has taken the new password.
        SdkTest.idleUntil(() -> Pages.find("et_new_password") == null);
        assertTrue(accounts.account("old@example.com").passwordIs("newpass1"));
        // The login dialog opens only after a second of simulated time, and it receives the
        // username as an argument.
        Pages.passSeconds(1);
        Pages.await("rl_visitor_platform");
        assertEquals("old@example.com", game.getFragmentManager().findFragmentByTag("").getArguments().getString("username"));
    }

    @Test
    public void aForgottenPasswordIsResetByTheSecurityQuestionsAfterAWrongAnswer() throws Exception {
        // With questions on the account, the forgotten-password flow offers the question route
        // through rl_bind_old_platform.
        withQuestions(accounts.addAccount("old@example.com", "oldpass1"));
        openPasswordLogin();
        Pages.click("tv_forget_password");
        Pages.type("et_phone", "old@example.com");
        Pages.click("zoom_next");
        Pages.await("rl_bind_old_platform");
        Pages.click("rl_bind_old_platform");
        Pages.await("et_answerone");
        assertTrue(Pages.text("questioninfoone").endsWith("First pet?"));
        Pages.type("et_answerone", "Rex");
        // The first answer is right and the second wrong, so the page counts down the remaining
        // tries.
        Pages.type("et_answertwo", "Nowhere");
        Pages.click("zoom_login");
        SdkTest.idleUntil(() -> "Wrong answer".equals(Pages.lastToast()));
        assertEquals("Wrong answer, 2 tries left", Pages.text("questionone"));
        Thread.sleep(1000); // taps within a second of the last are ignored, by the wall clock
        Pages.type("et_answertwo", "Lyon");
        Pages.click("zoom_login");
        Pages.await("et_new_password");
        Pages.type("et_new_password", "newpass1");
        Pages.type("et_re_password", "newpass1");
        Pages.click("zoom_confirm");
        SdkTest.idleUntil(() -> accounts.account("old@example.com").passwordIs("newpass1"));
    }

    @Test
    public void theLastWrongAnswerLocksTheSecurityQuestions() throws Exception {
        AccountServer.Account account = accounts.addAccount("old@example.com", "oldpass1");
        // One failure short of QUESTION_TRIES, the next wrong answer is the last one allowed; with
        // no e-mail, the flow opens the questions directly.
        withQuestions(account).questionFailures = AccountServer.QUESTION_TRIES - 1;
        account.email = "";
        openPasswordLogin();
        Pages.click("tv_forget_password");
        Pages.type("et_phone", "old@example.com");
        Pages.click("zoom_next");
        Pages.await("et_answerone");
        Pages.type("et_answerone", "Rex");
        Pages.type("et_answertwo", "Nowhere");
        Pages.click("zoom_login");
        SdkTest.idleUntil(() -> "Too many wrong answers|Security questions are locked".equals(Pages.lastToast()));
        // Once locked, the page shows the locked text and disables the confirm button.
        assertEquals("Security questions are locked", Pages.text("questionone"));
        assertFalse(Pages.find("zoom_login").isEnabled());
    }

    @Test
    public void aVisitorPastTheLoginCountGivesTheRealNameAndTheServerKeepsIt() throws Exception {
        // A login count of "0" makes the very first visitor login ask for the real name.
        accounts.config.put("identityauth_times", "0");
        listener = Pages.init(game, server);
        Pages.startVisitorLogin(game);
        Pages.await("tv_real_name");
        // With an empty name, the page refuses on its own, before any request.
        Pages.click("rl_sure");
        assertEquals("请输入正确的姓名", Pages.lastToast());
        Pages.type("tv_real_name", "Li Lei");
        Pages.type("tv_verified_id", "1234");
        Pages.click("rl_sure");
        // The four-digit ID number is refused by the server, not by the page.
        SdkTest.idleUntil(() -> "The ID number is not valid".equals(Pages.lastToast()));
        Pages.type("tv_verified_id", "11010119900307123X");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> Pages.find("tv_real_name") == null);
        // The visitor's server record is found through the username the SDK keeps for the current
        // user.
        AccountServer.Account visitor = accounts.account(FYLoginUserInfo.getInstence().getUsername());
        assertEquals("Li Lei", visitor.name);
        assertEquals("11010119900307123X", visitor.identityNo);
        assertTrue(listener.events.contains("loginSuccess"));
    }

    /**
     * Adds three questions in {id, question, answer} form and returns the same account, so a
     * caller can chain a field change onto it.
     */
    private static AccountServer.Account withQuestions(AccountServer.Account account) {
        account.questions.add(new String[]{"1", "First pet?", "Rex"});
        account.questions.add(new String[]{"2", "Birth town?", "Lyon"});
        account.questions.add(new String[]{"3", "First school?", "North"});
        return account;
    }

    /**
     * A visitor login leaves a saved account, so the next doLogin shows the auto-login dialog, whose switch link
     * leads to the saved accounts and from there to the password-login page.
     */
    private void openPasswordLogin() throws Exception {
        listener = Pages.init(game, server);
        Pages.visitorLogin(game, listener);
        // Clearing the events drops the visitor's loginSuccess, so later waits for that event only
        // see a new login.
        listener.events.clear();
        Pages.openPasswordLogin(game);
    }
}
