package com.lanvelor.fn.common.realname.core.chenmi.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvelor.fn.common.realname.core.model.PlayTimeRule;
import com.lanvelor.fn.common.realname.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the anti-addiction timers. The task ticks on the main looper every TICK_SECONDS: the first
 * tick checks the play time, later ticks add the time played since the last tick, save the state every
 * SAVE_TICKS ticks and write the timer record every SYNC_TICKS ticks, until timing is no longer needed.
 * Times are in seconds.
 */
public abstract class TimeLimitTask implements Runnable {
    static final long TICK_SECONDS = 60;
    static final int SAVE_TICKS = 5;
    static final int SYNC_TICKS = 10;
    static final String PREFS = "fn_realname_timer";

    static final int STATE_IDLE = 0;
    static final int STATE_TIMING = 1;
    static final int STATE_FORBIDDEN = 2;
    static final int STATE_LIMIT = 3;

    protected final Context context;
    protected final PlayTimeRule rule;
    protected final String taskId;
    protected final String recordKey;
    /** The end of play the server allows. */
    private final long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long limitSeconds;
    /** When played time was last added. */
    private long lastTime;

    protected boolean firstRun = true;
    protected int timerState = STATE_IDLE;
    /** Play time the server still allows: endTime less the last tick's time. */
    protected long serverPlayTime;
    protected long playedTime;
    protected int saveTick;
    protected int syncTick;

    public TimeLimitTask(Context context, PlayTimeRule rule, String ruleId, long endTime) {
        this.context = context;
        this.rule = rule;
        this.taskId = ruleId;
        this.recordKey = "timer_record_" + ruleId;
        this.endTime = endTime;
    }

    /** Whether the rule allows play at the current time. */
    protected abstract boolean isPlayAllowed(PlayTimeRule rule);

    protected abstract String getMode();

    @Override
    public void run() {
        Logger.debug("chenMiTask", "防沉迷计时 " + getMode() + ":" + taskId + "，已玩时长：" + playedTime);
    }

    protected void setLimitSeconds(long seconds) {
        limitSeconds = seconds;
    }

    /** Now, in seconds. */
    protected long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    protected void showNotice(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /** Sets the state from the played time and the rule's window. */
    protected void checkPlayTime() {
        timerState = playState();
        Logger.info("chenMiTask", "计时状态：" + timerState);
    }

    private int playState() {
        return playedTime >= limitSeconds ? STATE_LIMIT : isPlayAllowed(rule) ? STATE_TIMING : STATE_FORBIDDEN;
    }

    /** Posts the next tick. A tick that did no timing starts the timing from now. */
    protected void scheduleNext(boolean timing) {
        if (!timing) {
            lastTime = getCurrentTime();
        }
        handler.postDelayed(this, TICK_SECONDS * 1000L);
    }

    protected boolean needTiming() {
        return timerState == STATE_TIMING;
    }

    /** Adds the time since the last tick as the clock gives it, counts the tick and checks play time again. */
    protected void calibrateTime() {
        long now = getCurrentTime();
        playedTime += Math.max(0, now - lastTime);
        lastTime = now;
        serverPlayTime = endTime - now;
        saveTick++;
        syncTick++;
        timerState = playState();
    }

    protected boolean shouldSave() {
        return saveTick >= SAVE_TICKS;
    }

    protected boolean shouldSync() {
        return syncTick >= SYNC_TICKS;
    }

    protected void saveState() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(taskId + "_playedTime", playedTime)
                .putInt(taskId + "_state", timerState)
                .apply();
    }

    protected static void saveTimerRecord(Context context, String key, long time, long playTime, int saveTick,
                                          long playedTime, String extra) {
        try {
            String record = new JSONObject().put("time", time).put("playTime", playTime).put("saveTick", saveTick)
                    .put("playedTime", playedTime).put("extra", extra).toString();
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, record).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Play time left under the limit. */
    protected long getPlayTime() {
        return Math.max(0, limitSeconds - playedTime);
    }

    protected String getRecordExtra() {
        return getMode();
    }

    protected void stopTimer() {
        handler.removeCallbacks(this);
        saveState();
        Logger.info("chenMiTask", "停止防沉迷计时" + taskId);
    }
}
