/*
 * Application subclass that calls super in each lifecycle and memory callback, then forwards the
 * event to the FuseManager singleton. It also owns a static handler that turns a notice message
 * into a dialog. attachBaseContext loads the adapter before it forwards the attach event, and
 * onCreate builds a TimerTask that posts to the same handler.
 */
package com.galretec.sdk.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galretec.sdk.dao.MnoticeDao;
import com.galretec.sdk.family.ui.view.ImgNoticeDialogView;
import com.galretec.sdk.family.ui.view.NoticeDialogView;
import com.galretec.sdk.manager.FuseManager;

import java.util.Timer;
import java.util.TimerTask;

public class shApplication extends Application {
    public static Timer timer;
    public static TimerTask task;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * loads this class. handleMessage first stops and drops any running timer, then casts msg.obj
     * to MnoticeDao, so a sender must put a notice there.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The check is on timer, yet task is cancelled too, so task must be non-null whenever
            // timer is set; once timer is nulled, later messages skip this block.
            if (timer != null) {
                task.cancel();
                timer.cancel();
                timer = null;
            }
            MnoticeDao notice = (MnoticeDao) msg.obj;
            // An nType of "0" opens the text NoticeDialogView, and any other value, null included,
            // opens ImgNoticeDialogView. Each is skipped while that view's static dialog is
            // non-null, so no second dialog of that type opens while one is held.
            if (TextUtils.equals("0", notice.getnType())) {
                if (NoticeDialogView.dialog == null) {
                    NoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notice);
                }
            } else {
                if (ImgNoticeDialogView.dialog == null) {
                    ImgNoticeDialogView.showDialog(FuseManager.getInstance().getmContext(), notice);
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // loadAdapter runs first, and only then is the attach event forwarded with the same base
        // context.
        FuseManager.getInstance().loadAdapter(base, 1, null);
        FuseManager.getInstance().onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FuseManager.getInstance().onApplicationCreate(this);
        // The task only posts a fresh Message with what set to 1 to the handler; it is built here
        // but not scheduled here.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FuseManager.getInstance().onApplicationConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FuseManager.getInstance().onApplicationTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FuseManager.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        FuseManager.getInstance().onTrimMemory(level);
    }
}
