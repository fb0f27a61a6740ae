/*
 * Stand-in for the host SDK's parameter map of special-API calls (com.lanvelor.fnsdk.core.SsjjFNParams).
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

public class SsjjFNParams {

    private final HashMap<String, String> map = new HashMap<String, String>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public String get(String key) {
        return map.get(key);
    }
}
