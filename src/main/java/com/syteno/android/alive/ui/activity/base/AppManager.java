/*
 * Eagerly created singleton that keeps activities in the order they were registered, with the last
 * one being the most recent. Nothing here observes lifecycles, so callers must call addActivity
 * and removeActivity themselves.
 */
package com.syteno.android.alive.ui.activity.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class AppManager {
    private static AppManager mAppManager = new AppManager();
    private LinkedList<Activity> activityStack = new LinkedList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return mAppManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public int size() {
        return activityStack.size();
    }

    public List<Activity> allActivity() {
        // Returns the internal list itself, so changes made through it alter this manager's state.
        return activityStack;
    }

    /**
     * contain Activity
     */
    public boolean contain(Class<? extends Activity> cls) {
        for (Activity activity : activityStack) {
            // isAssignableFrom also matches subclasses of cls.
            if (cls.isAssignableFrom(activity.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * finish all activity
     */
    public void finishAll() {
        Activity activity;
        // Pops from the newest to the oldest, so the list is already empty by the time any
        // finished activity calls removeActivity.
        while ((activity = activityStack.pollLast()) != null) {
            activity.finish();
        }
    }

    /**
     * get the most recent activity in activityStack
     */
    public Activity getLastActivity() {
        // Null when no activity is registered.
        return activityStack.size() > 0 ? activityStack.getLast() : null;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
