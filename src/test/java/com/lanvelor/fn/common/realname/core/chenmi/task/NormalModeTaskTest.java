/*
 * Tests a play-time task that, once run, keeps posting its own next tick on the main looper, adds
 * clock time to a played total and saves that total and a JSON record to shared preferences. The
 * anonymous subclass makes getCurrentTime return the test's `now`, so each test moves `now` and
 * the looper together through pass. The tests cover when saves happen, the stop at the 5400 s
 * (90-minute) limit, forbidden windows including one that wraps past midnight, and the notice
 * toast shown ten minutes before a window opens.
 */
package com.lanvelor.fn.common.realname.core.chenmi.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelor.fn.common.realname.core.RealNameManager;
import com.lanvelor.fn.common.realname.core.model.PlayTimeRule;
import com.lanvelor.fn.common.realname.util.DateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NormalModeTaskTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private long now;

    /**
     * Every task has a 90-minute limit and the key "r1". The window tests pass 0 as endTime
     * because they only call isPlayAllowed and never run the timer.
     */
    private NormalModeTask task(String forbidStart, String forbidEnd, long endTime) {
        PlayTimeRule rule = new PlayTimeRule();
        rule.limitMinutes = 90;
        rule.forbidStart = forbidStart;
        rule.forbidEnd = forbidEnd;
        return new NormalModeTask(app, rule, "r1", endTime) {
            @Override
            protected long getCurrentTime() {
                return now;
            }
        };
    }

    private static long at(String dateTime) throws Exception {
        // Every time falls on the same fixed day. DateUtil.parse gives a Date in milliseconds, and
        // dividing by 1000 gives seconds, the unit used for `now` and endTime.
        return DateUtil.parse("2024-05-01 " + dateTime).getTime() / 1000L;
    }

    /** Moves the clock and the looper on by the given seconds, running the ticks that fall due. */
    private void pass(long seconds) {
        // `now` moves first so that the ticks run by idleFor read the new time.
        now += seconds;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean scheduled() {
        // A zero next-task time means nothing is posted on the main looper, so the timer has
        // stopped.
        return !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    private boolean allowedAt(NormalModeTask task, String time) throws Exception {
        // The window check reads `now` through getCurrentTime, so setting it here is enough to
        // move the clock.
        now = at(time);
        return task.isPlayAllowed(task.rule);
    }

    @Test
    public void ticksAddSaveSyncUntilTheLimitStopsTheTimer() throws Exception {
        now = at("10:00");
        NormalModeTask task = task("", "", now + 86400);
        task.run();
        assertTrue(scheduled());
        SharedPreferences prefs = app.getSharedPreferences(TimeLimitTask.PREFS, Context.MODE_PRIVATE);
        pass(4 * 60);
        // Four ticks have run but nothing is saved yet. The fifth tick saves 300 s, yet it still
        // writes no timer record.
        assertFalse(prefs.contains("r1_playedTime"));
        pass(60);
        assertEquals(300, prefs.getLong("r1_playedTime", -1));
        assertNull(prefs.getString("timer_record_r1", null));
        pass(5 * 60);
        // After ten minutes the record holds 600 s played, 4800 s left of the 5400 s limit, and a
        // saveTick count of 0.
        JSONObject record = new JSONObject(prefs.getString("timer_record_r1", null));
        assertEquals(600, record.getLong("playedTime"));
        assertEquals(5400 - 600, record.getLong("playTime"));
        assertEquals(0, record.getInt("saveTick"));
        assertEquals("normal", record.getString("extra"));

        now += 80 * 60; // a late tick counts the clock's time: 600 + 4860 passes the 5400 s limit
        pass(60);
        // The tick that crosses the limit still posts one more tick. That next tick adds no time,
        // posts nothing and stores STATE_LIMIT, so the total stays at 600 + 4860 = 5460.
        assertTrue(scheduled());
        pass(60);
        assertFalse(scheduled());
        assertEquals(5460, prefs.getLong("r1_playedTime", -1));
        assertEquals(TimeLimitTask.STATE_LIMIT, prefs.getInt("r1_state", -1));
    }

    @Test
    public void forbiddenWindowsAndTheTenMinuteNotice() throws Exception {
        NormalModeTask noon = task("12:00", "13:00", 0);
        assertFalse(allowedAt(noon, "12:30"));
        assertTrue(allowedAt(noon, "13:30"));
        assertTrue(allowedAt(noon, "11:49"));
        // At 11:49, eleven minutes before 12:00, no notice is shown. At 11:50, exactly ten minutes
        // before, message 4 is shown.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(allowedAt(noon, "11:50"));
        assertEquals(RealNameManager.getInstance().getMessage(4), ShadowToast.getTextOfLatestToast());
        // 11:55 is still inside the ten minutes, but the count stays at 1, so this task shows its
        // notice only once.
        assertTrue(allowedAt(noon, "11:55"));
        assertEquals(1, ShadowToast.shownToastCount());

        // Because the end comes before the start, the window wraps midnight and both 23:30 and
        // 06:30 are forbidden.
        NormalModeTask night = task("22:00", "07:00", 0);
        assertFalse(allowedAt(night, "23:30"));
        assertFalse(allowedAt(night, "06:30"));
        assertTrue(allowedAt(night, "07:30"));
        assertEquals(1, ShadowToast.shownToastCount());
        // 21:52 is eight minutes before 22:00. This task has not shown a notice yet, so the count
        // rises to 2.
        assertTrue(allowedAt(night, "21:52"));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void noServerPlayTimeStopsWithoutAnotherTick() throws Exception {
        now = at("10:00");
        // The server's play time ends 30 s from now. The first tick, 60 s later, finds it has
        // passed, stops without posting another tick and saves no state.
        NormalModeTask task = task("", "", now + 30);
        task.run();
        assertTrue(scheduled());
        pass(60);
        assertFalse(scheduled());
        assertFalse(app.getSharedPreferences(TimeLimitTask.PREFS, Context.MODE_PRIVATE).contains("r1_state"));
    }
}
