/*
 * Shows that the request queue keeps a task that got no reply and that a later queue with the same
 * name delivers it. With the server down, the first tick reports failure. With it back, a new
 * queue's tick sends the task once and reports success, and a third queue finds nothing left to
 * send.
 */
package com.brivania.core;

import static org.junit.Assert.assertEquals;

import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.stubs.server.ReplacementServer;
import com.brivania.testsupport.SdkTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FYRequestQueueTest {
    private ReplacementServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTaskWithNoReplyStaysQueuedAndIsSentByALaterQueueOfTheSameName() throws Exception {
        server = SdkTest.start("0");
        // The server handler fills this list, and it may run on another thread, hence the
        // synchronized wrapper.
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        server.register("report.example", "v1/login", request -> {
            received.add(request.params.get("uid"));
            return new ReplacementServer.Reply(200, "{\"status\":\"success\"}");
        });
        final List<Boolean> results = new ArrayList<>();
        FYRequestQueue.FYRequestQueueListener listener = (isSuccess, response, params, task) -> results.add(isSuccess);

        // The server is down before the first tick, so the only result is a failure and the task
        // stays queued.
        server.setDown(true);
        FYRequestQueue queue = new FYRequestQueue("TestQueue", listener);
        Map<String, String> params = new HashMap<>();
        params.put("uid", "42");
        queue.addTask(new FYRequestQueueTask("task-1", "https://report.example/v1/login", params));
        queue.tick();
        SdkTest.idleUntil(() -> results.size() == 1);
        assertEquals(Boolean.FALSE, results.get(0));

        // The next start of the game: a new queue of the same name ticks first thing.
        server.setDown(false);
        // A fresh queue of the same name stands for a restart. It must read back the stored task,
        // since it was never given one.
        FYRequestQueue restarted = new FYRequestQueue("TestQueue", listener);
        restarted.tick();
        SdkTest.idleUntil(() -> results.size() == 2);
        assertEquals(Boolean.TRUE, results.get(1));
        assertEquals(Collections.singletonList("42"), received);

        // Delivered tasks leave the queue: ticking again sends nothing.
        new FYRequestQueue("TestQueue", listener).tick();
        // There is no result to wait for here, so a short sleep and an idle let any stray send
        // land before counting.
        Thread.sleep(200);
        SdkTest.idleUntil(() -> true);
        assertEquals(1, received.size());
    }
}
