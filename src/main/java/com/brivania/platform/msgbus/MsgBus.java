/*
 * Keeps one process-wide list of subscriptions, each tying a subscriber, one annotated method and
 * that method's tags. register finds the handlers by reflection, and post matches each one on tag
 * and parameter type before deliver invokes it on the main thread. unregister drops every
 * subscription of an object, compared by identity, and deliver checks membership again so that
 * queued deliveries to it are skipped.
 */
package com.brivania.platform.msgbus;

import android.os.Handler;
import android.os.Looper;

import com.brivania.platform.msgbus.annotation.OnReceiveMsg;
import com.brivania.platform.msgbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's message bus. post(msg, tag) reaches every registered handler of the tag whose
 * parameter type accepts the message (a null message reaches all of them), on the main thread.
 */
public class MsgBus {
    private static MsgBus instance;
    /**
     * Copy-on-write lets post iterate without a lock while the synchronized register and
     * unregister replace the backing array.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MsgBus get() {
        if (instance == null) {
            instance = new MsgBus();
        }
        return instance;
    }

    /**
     * Registers the subscriber's handlers; registering it again changes nothing.
     */
    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        // getMethods returns only public methods, inherited ones included, so a private or
        // protected handler is never registered.
        for (Method method : subscriber.getClass().getMethods()) {
            OnReceiveMsg receive = method.getAnnotation(OnReceiveMsg.class);
            if (receive == null || method.getParameterTypes().length != 1) {
                continue;
            }
            List<String> tags = new ArrayList<>();
            for (Tag tag : receive.tags()) {
                tags.add(tag.value());
            }
            if (tags.isEmpty()) {
                tags.add(Tag.DEFAULT);
            }
            subscriptions.add(new Subscription(subscriber, method, tags));
        }
    }

    public synchronized void unregister(Object subscriber) {
        // Removing while looping is allowed here because the loop walks the array snapshot taken
        // when it began.
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(final Object msg, String tag) {
        // The iteration runs over a snapshot; deliver skips a subscriber that an earlier handler
        // unregistered.
        for (final Subscription s : subscriptions) {
            // With a null message only the tag decides. Otherwise the single parameter must accept
            // the message, so a String posted to an Integer handler is skipped, and an int
            // parameter never matches because isInstance is false for primitive classes.
            if (!s.tags.contains(tag) || (msg != null && !s.method.getParameterTypes()[0].isInstance(msg))) {
                continue;
            }
            // On the main thread, delivery is synchronous and the handler has run before post
            // returns; from any other thread, post returns first.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(s, msg);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(s, msg);
                    }
                });
            }
        }
    }

    private void deliver(Subscription s, Object msg) {
        if (!subscriptions.contains(s)) {
            return;
        }
        try {
            s.method.invoke(s.subscriber, msg);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // A handler's RuntimeException is rethrown as it is, while a checked exception or an
            // Error is wrapped. Either one surfaces in post's caller or in the main looper.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final List<String> tags;

        Subscription(Object subscriber, Method method, List<String> tags) {
            this.subscriber = subscriber;
            this.method = method;
            this.tags = tags;
        }
    }
}
