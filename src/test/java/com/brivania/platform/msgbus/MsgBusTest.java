/*
 * Checks MsgBus delivery: a posted message reaches each registered receiver's methods whose tags
 * include the post's tag and whose parameter type accepts the message. A message posted off the
 * main thread for a MAIN handler is run later, on the main looper. Each test starts from a MsgBus
 * whose static instance SdkTest.reset has cleared, so registrations don't carry over from one test
 * to the next.
 */
package com.brivania.platform.msgbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;
import com.brivania.platform.msgbus.entity.ThreadMode;
import com.brivania.testsupport.SdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgBusTest {
    public static class Receiver {
        /**
         * Records each delivery as "handler:message", so one list comparison checks both order and
         * content.
         */
        final List<String> got = new ArrayList<>();
        /**
         * The thread of the last onAny call, compared with the main looper's thread.
         */
        Thread thread;

        @OnReceiveMsg(tags = @Tag("a"), target = ThreadMode.MAIN)
        public void onAny(Object msg) {
            got.add("any:" + msg);
            thread = Thread.currentThread();
        }

        @OnReceiveMsg(tags = {@Tag("b"), @Tag(value = "c")}, target = ThreadMode.MAIN)
        public void onNumber(Integer msg) {
            got.add("number:" + msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTest.reset(MsgBus.class);
    }

    @Test
    public void postReachesEveryHandlerOfTheTagWhoseTypeFitsUntilUnregistered() {
        Receiver first = new Receiver();
        Receiver second = new Receiver();
        MsgBus.get().register(first);
        // Registering the same receiver twice still gives it one delivery per post, as first.got
        // shows.
        MsgBus.get().register(first);
        MsgBus.get().register(second);

        MsgBus.get().post(1, "a");
        // A String doesn't fit onNumber's Integer parameter, so this post reaches no one; the null
        // posted at "b" does fit and arrives as "number:null".
        MsgBus.get().post("text", "b");
        MsgBus.get().post(2, "c");
        MsgBus.get().post(null, "b");
        MsgBus.get().post(3, "other");
        MsgBus.get().unregister(first);
        // Unregistering twice throws nothing; after it only second hears "any:4".
        MsgBus.get().unregister(first);
        MsgBus.get().post(4, "a");

        assertEquals(Arrays.asList("any:1", "number:2", "number:null"), first.got);
        assertEquals(Arrays.asList("any:1", "number:2", "number:null", "any:4"), second.got);
    }

    @Test
    public void postFromAnotherThreadRunsOnTheMainThreadOnlyForThoseStillRegistered() throws Exception {
        Receiver stays = new Receiver();
        Receiver leaves = new Receiver();
        MsgBus.get().register(stays);
        MsgBus.get().register(leaves);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                MsgBus.get().post("x", "a");
            }
        });
        poster.start();
        poster.join();
        // From another thread the post is only queued, and nothing runs until the main looper
        // idles. By then leaves is unregistered, so it gets nothing.
        assertTrue(stays.got.isEmpty());
        MsgBus.get().unregister(leaves);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("any:x"), stays.got);
        assertEquals(Looper.getMainLooper().getThread(), stays.thread);
        assertTrue(leaves.got.isEmpty());
    }
}
