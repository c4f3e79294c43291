/*
 * Sends POST requests that survive restarts. Each addTask and each successful reply rewrites the
 * whole task list to storage under "FYRequestQueue_" plus the queue name, and the constructor
 * reads it back. tick walks the list and sends every task whose id is not already marked as
 * sending. A reply clears that mark, removes the task only on success and then calls the listener,
 * which also hears about failures. Nothing calls tick here, so retries happen only as often as the
 * owner calls it.
 */
package com.brivania.core.queue;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A named queue of POST requests. Pending tasks are stored under the queue's name, so they outlive the
 * process; tick() sends each one that is not already on its way. A task that got a reply leaves the queue
 * and goes to the listener with it; one that got none stays for a later tick.
 */
public class FYRequestQueue {
    private static final String STORAGE_PREFIX = "FYRequestQueue_";

    private final String storageKey;
    private final FYRequestQueueListener listener;
    private final FYStorageUtils storage = new FYStorageUtils();
    private final FYVolley volley = new FYVolley(FYVolley.POST);
    private final List<FYRequestQueueTask> tasks = new ArrayList<>();
    /**
     * Ids of tasks on their way, kept only in memory. After a restart every stored task is sent
     * again on the first tick.
     */
    private final Set<String> sending = new HashSet<>();

    public FYRequestQueue(String name) {
        this(name, null);
    }

    public FYRequestQueue(String name, FYRequestQueueListener listener) {
        this.storageKey = STORAGE_PREFIX + name;
        this.listener = listener;
        load();
    }

    /**
     * The list is saved on every add, so a task is stored before it is first sent.
     */
    public synchronized void addTask(FYRequestQueueTask task) {
        tasks.add(task);
        save();
    }

    public synchronized void tick() {
        for (final FYRequestQueueTask task : tasks) {
            // add returns false for an id already in flight. Two tasks with the same id are
            // therefore never sent at once, and the later one waits for a later tick.
            if (!sending.add(task.getId())) {
                continue;
            }
            volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
                @Override
                public void onResponse(boolean isSuccess, String content, Map info) {
                    // The reply may arrive on another thread, so the list and the in-flight set
                    // change under the same lock that tick and addTask hold.
                    synchronized (FYRequestQueue.this) {
                        // The mark is cleared on both outcomes. A failed task is sent again on the
                        // next tick.
                        sending.remove(task.getId());
                        if (isSuccess) {
                            // remove matches by identity because the task class defines no equals,
                            // so only this exact task leaves the list.
                            tasks.remove(task);
                            save();
                        }
                    }
                    // The listener runs outside the lock and hears failures too. On a failure the
                    // task is still queued.
                    if (listener != null) {
                        listener.response(isSuccess, content, task.getParams(), task);
                    }
                }
            });
        }
    }

    /**
     * A stored entry that does not parse clears the whole list, so one bad entry drops every
     * pending task.
     */
    private void load() {
        try {
            String stored = storage.getString(storageKey);
            if (FYStringUtils.isEmpty(stored)) {
                return;
            }
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> params = new HashMap<>();
                JSONObject jsonParams = item.getJSONObject("params");
                Iterator<String> keys = jsonParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A JSON null is restored as a null parameter rather than the text "null".
                    params.put(key, jsonParams.isNull(key) ? null : jsonParams.getString(key));
                }
                tasks.add(new FYRequestQueueTask(item.getString("id"), item.getString("url"), params));
            }
        } catch (Exception e) {
            tasks.clear();
        }
    }

    /**
     * The whole list is rewritten each time, with parameters stored as a nested object that load
     * reads back.
     */
    private void save() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (FYRequestQueueTask task : tasks) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", task.getId());
            item.put("url", task.getUrl());
            item.put("params", task.getParams());
            list.add(item);
        }
        storage.setString(storageKey, FYJSONUtils.listToJSON(list));
    }

    public interface FYRequestQueueListener {
        void response(boolean isSuccess, String response, Map params, FYRequestQueueTask task);
    }
}
