/*
 * Robolectric tests that drive the user center's e-mail binding, e-mail change and
 * security-question pages against the stub account server. They check both what the pages show
 * (toasts, texts, which views exist) and what the server stored on ann's account. Each test starts
 * from setUp, which adds ann to the server and initialises the SDK with the base class's game and
 * server. The helpers log ann in and open the user center, and the tests then alternate taps and
 * typing with idleUntil waits, because server replies arrive asynchronously. Some taps are
 * followed by sending the page to the background, to show that a reply received there still takes
 * effect on return.
 */
package com.brivania.platform.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.stubs.server.AccountServer;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.Pages;
import com.brivania.testsupport.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A member binds and changes the e-mail and sets and changes the security questions in the user center.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailAndQuestionsFlowTest extends Pages.GameAndServer {
    /**
     * The stub server's record for ann: tests set its e-mail and questions directly before opening
     * a page and read them back afterwards to see what a flow saved.
     */
    private AccountServer.Account ann;

    @Before
    public void setUp() throws Exception {
        ann = accounts.addAccount("ann@example.com", "secret1");
        Pages.init(game, server);
    }

    /** Logs ann in as the password-login page does and opens the user center as the game does. */
    private ActivityController<UserCenterActivity> openUserCenter() throws Exception {
        Pages.memberLogin("ann@example.com", "secret1");
        ActivityController<UserCenterActivity> center = Pages.openUserCenter(game);
        // Waiting until tv_username shows ann's address makes sure the profile reply has reached
        // the page before a test taps any entry on it.
        SdkTest.idleUntil(() -> Pages.text("tv_username").equals("ann@example.com"));
        return center;
    }

    /** With three questions set, opens the user center's check of the first two. */
    private void openTheQuestionCheck() throws Exception {
        // Each entry is {id, question, answer}; with questions already present, ll_verified leads
        // to the check page rather than the page that sets questions.
        ann.questions.add(new String[]{"7", "Pet?", "Rex"});
        ann.questions.add(new String[]{"8", "Town?", "Oslo"});
        ann.questions.add(new String[]{"9", "Colour?", "Blue"});
        openUserCenter();
        Pages.click("ll_verified");
        // The check page reuses the ids tv_real_name and tv_verified_id for its two answer fields,
        // so its arrival is awaited through tv_real_name.
        Pages.await("tv_real_name");
    }

    /**
     * Shared by the bind and change flows: types into the code field and confirms with rl_sure.
     */
    private void enterCode(String code) throws Exception {
        Pages.type("et_code", code);
        Pages.click("rl_sure");
    }

    @Test
    public void aMemberBindsAnEmailAfterAnEmptyAddressAndAWrongCodeThoughTheFirstReplyCameInTheBackground() throws Exception {
        // An empty address makes ll_bind_phone open the bind page; with an address set, it opens
        // the change page used by the next test.
        ann.email = "";
        ActivityController<UserCenterActivity> center = openUserCenter();
        Pages.click("ll_bind_phone");
        // A single space counts as no address, so the page refuses it with a toast and no code is
        // sent.
        Pages.type("et_bind_phone", " ");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> "Please enter an e-mail address".equals(Pages.lastToast()));

        Pages.type("et_bind_phone", "ann.new@example.com");
        // The tap is fired directly on the view, and the center then stays in the background until
        // the server has issued a code.
        Pages.find("rl_sure").performClick();
        Pages.inBackgroundUntil(center, () -> accounts.lastCode("ann.new@example.com") != null);
        Pages.await("et_code");
        // Picks a code that cannot match the issued one: 111111 if the server sent 000000,
        // otherwise 000000.
        enterCode("000000".equals(accounts.lastCode("ann.new@example.com")) ? "111111" : "000000");
        SdkTest.idleUntil(() -> "The verification code is wrong or has expired".equals(Pages.lastToast()));
        // A rejected code leaves the stored address empty.
        assertEquals("", ann.email);

        enterCode(accounts.lastCode("ann.new@example.com"));
        // ll_bind_phone shows up again only once the flow has returned to the user center's main
        // page.
        SdkTest.idleUntil(() -> Pages.find("ll_bind_phone") != null);
        assertEquals("ann.new@example.com", ann.email);
        SdkTest.idleUntil(() -> Pages.text("tv_bind_phone_state").equals(
                Pages.string("emailbingding")));
    }

    @Test
    public void aMemberChangesTheEmailWithACodeToTheOldAddressThenOneToTheNew() throws Exception {
        openUserCenter();
        Pages.click("ll_bind_phone");
        // The change page shows the current address in tv_mobile before any code is asked for.
        assertEquals("ann@example.com", Pages.text("tv_mobile"));
        Pages.click("rl_update_phone");
        // Changing the address first sends a code to the old one, so the test waits for both that
        // code and the code field.
        SdkTest.idleUntil(() -> accounts.lastCode("ann@example.com") != null && Pages.find("et_code") != null);
        enterCode(accounts.lastCode("ann@example.com"));

        // Once the old address is confirmed, the same address field as in binding asks for the new
        // one.
        Pages.await("et_bind_phone");
        Pages.type("et_bind_phone", "ann.other@example.com");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> accounts.lastCode("ann.other@example.com") != null && Pages.find("et_code") != null);
        enterCode(accounts.lastCode("ann.other@example.com"));
        SdkTest.idleUntil(() -> Pages.find("ll_bind_phone") != null);
        assertEquals("ann.other@example.com", ann.email);
    }

    @Test
    public void aMemberSetsThreeQuestionsAfterAnEmptyAnswer() throws Exception {
        openUserCenter();
        Pages.click("ll_verified");
        Pages.type("questionone", "Pet?");
        Pages.type("answerone", "Rex");
        Pages.type("questiontwo", "Town?");
        Pages.type("answertwo", "Oslo");
        Pages.type("questionthree", "Colour?");
        // The third answer is only a space, so the form is refused and nothing reaches the server,
        // as the count of 0 shows.
        Pages.type("answerthree", " ");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> "Please fill in every question and answer".equals(Pages.lastToast()));
        assertEquals(0, ann.questions.size());

        Pages.type("answerthree", "Blue");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> Pages.find("ll_verified") != null);
        assertEquals(3, ann.questions.size());
        // The third stored entry holds the answer at index 2, the same {id, question, answer}
        // layout that openTheQuestionCheck uses.
        assertEquals("Blue", ann.questions.get(2)[2]);
        SdkTest.idleUntil(() -> Pages.text("tv_verified_state").equals(
                Pages.string("questionset")));
    }

    @Test
    public void aMemberChangesTheQuestionsAfterAnsweringTwoRight() throws Exception {
        openTheQuestionCheck();
        Pages.type("tv_real_name", "Rex");
        // The first answer is right and the second wrong, so the page writes the remaining tries
        // into the questionone text.
        Pages.type("tv_verified_id", "Paris");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> "Wrong answer, 2 tries left".equals(Pages.text("questionone")));

        // Only the wrong field is retyped; Rex stays in the first field.
        Pages.type("tv_verified_id", "Oslo");
        Pages.click("rl_sure");
        // answerthree exists only on the page that sets questions, so its arrival shows that both
        // answers were accepted.
        Pages.await("answerthree");
        Pages.type("questionone", "Food?");
        Pages.type("answerone", "Soup");
        Pages.type("questiontwo", "Sport?");
        Pages.type("answertwo", "Chess");
        Pages.type("questionthree", "Book?");
        Pages.type("answerthree", "Emma");
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> Pages.find("ll_verified") != null);
        assertEquals("Food?", ann.questions.get(0)[1]);
        assertNull(Pages.find("answerthree"));
    }

    @Test
    public void theQuestionInfoPageComesBackOnARefreshAndBearsABadReplyNoConnectionAndAShortList() throws Exception {
        openTheQuestionCheck();
        Pages.type("tv_real_name", "Rex");
        Pages.type("tv_verified_id", "Oslo");
        Pages.click("rl_sure");
        Pages.await("answerthree");
        // The profile refreshed after a verification brings the info page back.
        MsgBus.get().post("", "verified_id_success");
        Pages.await("tv_real_name");
        // The page that sets questions is gone once the info page is back.
        assertNull(Pages.find("answerthree"));

        // A reply that is not JSON shows nothing; no connection is told.
        AtomicBoolean asked = new AtomicBoolean();
        // The verify endpoint now answers 200 with a body that is not JSON; the page shows
        // nothing, so the flag is the only sign that the request arrived.
        server.register("login.example", "api/security/question/verify/", request -> {
            asked.set(true);
            return new ReplacementServer.Reply(200, "<html>Bad gateway</html>");
        });
        Pages.type("tv_real_name", "Rex");
        Pages.type("tv_verified_id", "Oslo");
        Pages.click("rl_sure");
        SdkTest.idleUntil(asked::get);
        // With the server down, the same tap ends in the netconnect toast instead.
        server.setDown(true);
        Pages.click("rl_sure");
        SdkTest.idleUntil(() -> Pages.string("netconnect").equals(Pages.lastToast()));

        // A list of fewer than two questions still opens the info page.
        server.setDown(false);
        // The question list now holds a single entry, and the check page must still open from
        // ll_verified.
        server.register("login.example", "api/security/question/two/", request -> new ReplacementServer.Reply(200,
                "{\"status\":0,\"message\":\"Success\",\"data\":[{\"id\":7,\"question\":\"Pet?\"}]}"));
        // Going back and entering again makes the page ask for the question list anew.
        Pages.click("iv_back");
        Pages.click("ll_verified");
        Pages.await("tv_real_name");
    }
}
