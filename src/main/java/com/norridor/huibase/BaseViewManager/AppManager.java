/*
 * Keeps one process-wide list of open activities, so that one screen can close others by their
 * class. addActivity registers a screen, and finishActivity removes it and finishes it.
 */
package com.norridor.huibase.BaseViewManager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities so that a screen can close another one by its class.
 */
public class AppManager {

    /**
     * The stack is created on the first addActivity; until then, both finish methods skip the
     * list.
     */
    public Stack<Activity> activityStack;
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Iterates over a copy, because finishActivity(Activity) removes entries from the stack;
        // only exact class matches are closed, not subclasses.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
