package com.galretec.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.galretec.sdk.biz.userBiz;
import com.galretec.sdk.constant.Constant;

/**
 * Started by the repeating alarm while the anti-addiction switch is on: reports the logged-in
 * user's online time, in seconds, as the last answer's onLineTime (Constant.nowTime) plus the time
 * since it came (Constant.currentTime). Nothing is sent when nobody is logged in.
 */
public class NetBroadCastReciver extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!TextUtils.isEmpty(Constant.userId) && !TextUtils.isEmpty(Constant.userToken)) {
            long lineTime = Constant.nowTime == null ? 0L : Constant.nowTime;
            if (Constant.currentTime != null) {
                lineTime += (System.currentTimeMillis() - Constant.currentTime) / 1000;
            }
            new userBiz(this).onLineTime(Constant.userId, Constant.userToken, "Q", lineTime + "");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
