package com.lanvelor.fn.common.realname.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the real-name module's notice texts, by type.
 */
public class RealNameManager {
    private static final RealNameManager INSTANCE = new RealNameManager();

    private final Map<Integer, String> messages = new HashMap<>();

    private RealNameManager() {
        // 4：剩余10分钟的提示文案
        messages.put(4, "距离禁止游戏时段开始仅剩10分钟，请合理安排游戏时间。");
    }

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    /** The notice text of a type, or "" when there is none. */
    public String getMessage(int type) {
        String message = messages.get(type);
        return message == null ? "" : message;
    }
}
