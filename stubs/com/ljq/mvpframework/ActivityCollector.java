// Stand-in for the MVP framework's ActivityCollector (com.ljq.mvpframework), written from how
// this app uses it: the MVP base activity registers itself here while alive, and logout closes
// them all.
package com.ljq.mvpframework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityCollector {

    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every activity still held. Each one leaves the list itself when it is destroyed.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
