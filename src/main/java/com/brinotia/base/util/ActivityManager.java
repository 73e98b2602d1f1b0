package com.brinotia.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that all of them can be closed at once (e.g. on logout).
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Each screen must remove itself when it ends, or it stays referenced here.
     */
    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized void finishAllActivity() {
        // Loops over a copy, so a removeActivity during the loop cannot change the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
