package com.galretec.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;

/**
 * Started by the repeating alarm while the anti-addiction switch is on: reports the logged-in
 * user's online time, in seconds. It keeps the running total in Constant.nowTime: each report adds
 * the seconds since Constant.currentTime to it and sets Constant.currentTime to now, so a 426
 * answer, which only resets Constant.currentTime, loses no time played. A 200 answer sets both
 * from the server. Nothing is sent when nobody is logged in.
 */
public class NetBroadCastReciver extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!TextUtils.isEmpty(Constant.userId) && !TextUtils.isEmpty(Constant.userToken)) {
            long now = System.currentTimeMillis();
            long lineTime = Constant.nowTime == null ? 0L : Constant.nowTime;
            if (Constant.currentTime != null) {
                lineTime += (now - Constant.currentTime) / 1000;
            }
            Constant.nowTime = lineTime;
            Constant.currentTime = now;
            new userBiz(this).onLineTime(Constant.userId, Constant.userToken, "Q", Constant.nowTime + "");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
