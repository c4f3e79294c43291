/*
 * Keeps the process's Application and a stack of live activities without any setup call.
 * getInstance reads the Application by reflection and registers lifecycle callbacks on it. It
 * seeds the stack with the activities the framework already holds, then moves an activity to the
 * top whenever it is created or resumed and drops it when it is destroyed. getTopActivity reads
 * the last entry, which is how FYCombineContainer and FYCoreConfigManager reach the app. If the
 * Application cannot be read, nothing is tracked and getTopActivity always returns null.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The process-wide Application and the activities above it. Nothing has to initialise it: on first use it
 * takes the Application from the framework, picks up the activities that already exist and follows the
 * later ones through the activity lifecycle callbacks.
 */
public class FYAPP implements Application.ActivityLifecycleCallbacks {
    private static final String NAME = "FYCore_oversea";
    private static final String VERSION = "1.0.0";

    /**
     * volatile together with the double check in getInstance ensures only one instance is built
     * and that other threads see it fully constructed.
     */
    private static volatile FYAPP instance;
    private final Application application;
    // Live activities, the most recently created or resumed last.
    private final List<Activity> activities = new ArrayList<>();

    private FYAPP(Application application) {
        this.application = application;
        // Callbacks are registered before the snapshot is taken, so an activity created from here
        // on is not missed.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
            activities.addAll(runningActivities());
        }
    }

    public static FYAPP getInstance() {
        if (instance == null) {
            synchronized (FYAPP.class) {
                if (instance == null) {
                    instance = new FYAPP(currentApplication());
                }
            }
        }
        return instance;
    }

    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The activity in the foreground now, looked up on each call; null before any activity exists.
     */
    public Activity getTopActivity() {
        // The lock is needed because the lifecycle callbacks add and remove entries while other
        // threads may ask for the top.
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /**
     * Remove-then-add keeps each activity in the list only once. For example, with stack [A, B],
     * resuming A gives [B, A], and A becomes the top.
     */
    private void moveToTop(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    private static Application currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            // ActivityThread.currentApplication is called by reflection. On any failure the result
            // is null and the instance stays empty.
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    // Activities created before the callbacks were registered, as the framework holds them.
    private static List<Activity> runningActivities() {
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            // The framework's map sets the order here, not creation time, so until one of these
            // activities is resumed, which one counts as top is arbitrary.
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // Finishing activities are skipped so that one being closed is not returned as the
                // top.
                if (activity != null && !activity.isFinishing()) {
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            // Not readable here: only activities created from now on are followed.
        }
        return list;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pause and stop move nothing, so an activity stays on top until another is created or
        // resumed, or until it is destroyed.
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
