package com.lanvelor.fn.common.realname.core.model;

/**
 * An anti-addiction rule: the play-time limit and the daily forbidden window.
 */
public class PlayTimeRule {
    /** Play-time limit in minutes. */
    public int limitMinutes;
    /** Start of the daily forbidden window, "HH:mm"; empty means no window. */
    public String forbidStart;
    /** End of the daily forbidden window, "HH:mm"; before forbidStart it crosses midnight. */
    public String forbidEnd;
}
