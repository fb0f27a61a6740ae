/*
 * Keeps one process-wide AlarmManager. It is created on the first getInstance call, from the
 * application Context when there is one, and is handed out directly or through a repeating-alarm
 * wrapper.
 */
package com.galretec.sdk.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * The AlarmManager that starts the online-time report.
 */
public class ManagerList {
    private static ManagerList instance;
    private final AlarmManager alarmManager;

    private ManagerList(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances. Later calls
     * ignore the Context they pass.
     */
    public static synchronized ManagerList getInstance(Context context) {
        if (instance == null) {
            instance = new ManagerList(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public AlarmManager res() {
        return alarmManager;
    }

    /**
     * Passes straight to AlarmManager.setRepeating. The caller picks the clock type and owns the
     * PendingIntent.
     */
    public void setRepeating(int type, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, operation);
    }
}
