package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, newest last. Every BaseActivity adds itself when created and is
 * removed when destroyed.
 */
public class StackActivityManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static StackActivityManager instance;

    private StackActivityManager() {
    }

    public static StackActivityManager getAppManager() {
        if (instance == null) {
            instance = new StackActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前Activity（最后压入的），没有时为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 退出应用程序: every activity is finished, which leaves the app.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
