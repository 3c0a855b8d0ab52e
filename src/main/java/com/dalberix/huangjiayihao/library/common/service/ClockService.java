/*
 * Gives subclasses an AlarmManager and a PendingIntent of their own once the service is created.
 * Subclasses build that intent in onCreatePendingIntent, which runs after the AlarmManager has
 * been fetched.
 */
package com.dalberix.huangjiayihao.library.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;

public abstract class ClockService extends Service {
    protected AlarmManager mAlarmManager;
    protected PendingIntent mUploadIntent;

    public abstract PendingIntent onCreatePendingIntent();

    @Override
    public void onCreate() {
        super.onCreate();
        this.mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        this.mUploadIntent = this.onCreatePendingIntent();
    }

}
