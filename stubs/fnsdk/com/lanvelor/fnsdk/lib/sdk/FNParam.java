/*
 * Stand-in for the host SDK's call parameters (com.lanvelor.fnsdk.lib.sdk.FNParam): a map of strings
 * and a map of objects beside it.
 */
package com.lanvelor.fnsdk.lib.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class FNParam {

    private final Map<String, String> map = new LinkedHashMap<String, String>();
    private final Map<String, Object> mapObj = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void putObj(String key, Object value) {
        mapObj.put(key, value);
    }

    /** The value, or null when the key is absent. */
    public String get(String key) {
        return map.get(key);
    }

    /** The live string entries. */
    public Map<String, String> map() {
        return map;
    }

    /** The live object entries. */
    public Map<String, Object> mapObj() {
        return mapObj;
    }
}
