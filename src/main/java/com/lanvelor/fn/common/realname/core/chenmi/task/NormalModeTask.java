/*
 * Enforces the normal-mode play-time rule. The constructor sets the play limit from the rule.
 * isPlayAllowed checks whether now falls inside the rule's forbidden window and warns once when a
 * window is about to begin. run drives each timer tick. The first tick only checks play time and
 * schedules the next tick. Later ticks calibrate time, save state and sync a timer record when
 * due, then reschedule, or stop the timer when timing is not needed.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.fn.common.realname.core.RealNameManager;
import com.lanvelor.fn.common.realname.core.model.PlayTimeRule;
import com.lanvelor.fn.common.realname.util.DateUtil;
import com.lanvelor.fn.common.realname.util.Logger;

public class NormalModeTask extends TimeLimitTask {
    //可玩时间段剩余时间过短时，保存是否已提示
    private boolean warned = false;

    public NormalModeTask(Context context, PlayTimeRule rule, String ruleId, long endTime) {
        super(context, rule, ruleId, endTime);
        // The rule's limit is in minutes and the timer counts seconds. The 60L literal makes the
        // product a long, so 90 minutes becomes 5400 seconds with no int overflow.
        setLimitSeconds(rule.limitMinutes * 60L);
        Logger.debug("chenMiTask","===============普通模式防沉迷 :" + ruleId + "===============");
    }

    /**
     * 提示玩家可玩时间段仅剩10分钟
     */
    private void showTenMinuteWarning(Context context) {
        // Nothing resets warned, so the notice is shown at most once for the life of this task,
        // even when both windows of a split rule come near or the check repeats on every tick.
        if (!warned){//只提示一次
            Logger.info("chenMiTask", "提示玩家游戏时间段仅剩下10分钟 2");
            // 4：剩余10分钟的提示文案
            String content = RealNameManager.getInstance().getMessage(4);
            showNotice(context, content);
            warned = true;
        }
    }

    /**
     * 判断当前是否在允许游戏的时间段
     */
    @Override
    protected boolean isPlayAllowed(PlayTimeRule rule) {
        String beginTime = rule.forbidStart;
        String endTime = rule.forbidEnd;
        // With no forbidStart the method falls through to return true. forbidEnd is not checked
        // here. Any exception from parsing is caught below, and that path also ends in true.
        if (!TextUtils.isEmpty(beginTime)) {
            try {
                /**
                 * 如果结束时间小于开始时间,那么禁止时间就是两段,比如 "01:00", "08:00"
                 * 那么禁止时间1为task_start_time = 当前日期 + "00:00";
                 * 那么禁止时间1为task_end_time = 当前日期 + "01:00";
                 * 那么禁止时间2为task_start_time = 当前日期 + "08:00";
                 * 那么禁止时间2为task_end_time = +1日期 + "00:00";
                 */
                String currentTimeStr = DateUtil.formatDate(getCurrentTime() * 1000);//当前日期
                String startDateTime = currentTimeStr +" "+ beginTime;
                String endDateTime = currentTimeStr +" "+ endTime;
                long task_start_time = DateUtil.parse(startDateTime).getTime()/1000L;
                long task_end_time = DateUtil.parse(endDateTime).getTime()/1000L;
                // An end before the start means the window wraps past midnight. For example, 22:00
                // to 08:00 is split into today 00:00 to 08:00 and today 22:00 to the next day's
                // 00:00. Equal times take the else branch as a zero-length window.
                if (task_end_time-task_start_time < 0) {
                    // Adding 86400 seconds moves today's end time onto the next calendar day, for
                    // example today 08:00 becomes tomorrow 08:00. Only its date is kept for the
                    // second window's end.
                    long nextDayLong = task_end_time+86400;
                    String nextDayTimeStr = DateUtil.formatDate(nextDayLong*1000);//次日日期
                    String startDateTime1 = currentTimeStr +" "+ "00:00";
                    String endDateTime1 = currentTimeStr +" "+ endTime;
                    String startDateTime2 = currentTimeStr +" "+ beginTime;
                    String endDateTime2 = nextDayTimeStr +" "+ "00:00";
                    long task_start_time1 = DateUtil.parse(startDateTime1).getTime()/1000L;
                    long task_end_time1 = DateUtil.parse(endDateTime1).getTime()/1000L;
                    long task_start_time2 = DateUtil.parse(startDateTime2).getTime()/1000L;
                    long task_end_time2 = DateUtil.parse(endDateTime2).getTime()/1000L;
                    Logger.debug("chenMiTask", "禁止时间段1：" + startDateTime1 +","+ task_start_time1 + "，结束时间：" + DateUtil.formatDate(task_end_time1*1000)+","+task_end_time1);
                    Logger.debug("chenMiTask", "禁止时间段2:" + startDateTime2 +","+ task_start_time2 + ",结束时间：" + DateUtil.formatDate(task_end_time2*1000)+","+task_end_time2);
                    long now = getCurrentTime();
                    // Both bounds are inclusive, so being exactly on a window's end second still
                    // counts as forbidden.
                    if ((now >= task_start_time1 && now <= task_end_time1)
                            || (now >= task_start_time2 && now <= task_end_time2)) {
                        String message = "不在规定时间玩游戏:" + DateUtil.formatDateTime(now);
                        Logger.info("chenMiTask", message);
                        return false;
                    } else {
                        //距禁止时间段开始不足10分钟时提示
                        if (task_start_time1-now <= 10*60 && task_start_time1-now > 0){
                            showTenMinuteWarning(context);
                        }
                        if (task_start_time2-now <= 10*60 && task_start_time2-now > 0){
                            showTenMinuteWarning(context);
                        }
                    }
                } else {
                    Logger.debug("chenMiTask", "禁止玩时间段开始时间：" + startDateTime +","+ task_start_time + ",结束时间：" + DateUtil.formatDate(task_end_time*1000)+","+task_end_time);
                    long now = getCurrentTime();
                    if (now >= task_start_time && now <= task_end_time) {
                        String message = "不在规定时间玩游戏:" + DateUtil.formatDateTime(now);
                        Logger.info("chenMiTask", message);
                        return false;
                    } else {
                        //距禁止时间段开始不足10分钟时提示
                        if (task_start_time-now <= 10*60 && task_start_time-now > 0){
                            showTenMinuteWarning(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    protected String getMode() {
        return "normal";
    }

    @Override
    public void run() {
        super.run();
        // firstRun is inherited. The first tick only validates play time and schedules the next
        // tick with false. Time is accumulated on later ticks.
        if (firstRun) {
            Logger.info("chenMiTask", "首次进入计时器，判断当前游戏时间和时段是否非法");
            checkPlayTime();
            scheduleNext(false);
            firstRun = false;
        } else {
            // 防沉迷计时中,累计游戏时长,保存计时状态
            if (needTiming()) {
                calibrateTime();

                // A non-positive server play time returns without calling scheduleNext or
                // stopTimer, so this tick does not reschedule itself.
                if (serverPlayTime <= 0) {
                    Logger.info("chenMiTask", "服务器可玩时长有误，不启动防沉迷" + taskId);
                    return;
                }

                if (shouldSave()) {
                    saveState();
                    saveTick = 0;
                }

                // If a save already happened in this same tick, saveTick is zero when it is passed
                // to saveTimerRecord.
                if (shouldSync()) {
                    saveTimerRecord(context, recordKey, getCurrentTime(), getPlayTime(), saveTick, playedTime, getRecordExtra());
                    syncTick = 0;
                }
                scheduleNext(true);
            } else {
                Logger.debug("chenMiTask", "不用计时状态.." + timerState);
                stopTimer();
            }
        }
    }
}
