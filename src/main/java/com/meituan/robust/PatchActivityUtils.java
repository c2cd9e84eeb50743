/*
 * Walks the ActivityThread's activity records via PatchReflectUtils and returns the activity of
 * the first record whose paused flag is false, or null.
 */
package com.meituan.robust;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/** Finds the activity in front, from the records the process's ActivityThread keeps. */
public class PatchActivityUtils {
    public static Activity getForegroundActivity(Context context) {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = PatchReflectUtils.invoke(threadClass, null, "currentActivityThread");
            Map<?, ?> activities = (Map<?, ?>) PatchReflectUtils.getField(threadClass, thread, "mActivities");
            // Map order decides the winner when several records are unpaused.
            for (Object record : activities.values()) {
                if (!(Boolean) PatchReflectUtils.getField(record.getClass(), record, "paused")) {
                    return (Activity) PatchReflectUtils.getField(record.getClass(), record, "activity");
                }
            }
        } catch (Throwable ignored) {
        }
        // Also reached when any reflective step throws, since every Throwable is swallowed.
        return null;
    }
}
