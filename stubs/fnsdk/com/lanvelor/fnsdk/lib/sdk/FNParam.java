/*
 * Stand-in for the host SDK's call parameters (com.lanvelor.fnsdk.lib.sdk.FNParam): a map of strings
 * and a map of objects beside it, read from and written as a JSON object.
 */
package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FNParam {

    private final Map<String, String> map = new LinkedHashMap<String, String>();
    private final Map<String, Object> mapObj = new LinkedHashMap<String, Object>();

    public FNParam() {
    }

    /** The members of a JSON object, each as its text; null, "" or text that is no JSON object gives none. */
    public FNParam(String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.isNull(key) ? null : String.valueOf(obj.get(key)));
            }
        } catch (JSONException e) {
            map.clear();
        }
    }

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

    /** The value, or def when the key is absent. */
    public String get(String key, String def) {
        return map.containsKey(key) ? map.get(key) : def;
    }

    /** "true" or "false" (any case) as a boolean; def when absent or anything else. */
    public boolean get(String key, boolean def) {
        String value = map.get(key);
        return "true".equalsIgnoreCase(value) || (!"false".equalsIgnoreCase(value) && def);
    }

    /** The value as an int; def when absent or no number. */
    public int get(String key, int def) {
        try {
            return Integer.parseInt(map.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The string keys. */
    public Set<String> keys() {
        return map.keySet();
    }

    /** The live string entries. */
    public Map<String, String> map() {
        return map;
    }

    /** The live object entries. */
    public Map<String, Object> mapObj() {
        return mapObj;
    }

    /**
     * The string entries and then the object ones as a JSON object: numbers and booleans as they are,
     * an FNParam as a nested object, anything else as its text.
     */
    public String toJson() {
        return toJsonObject().toString();
    }

    private JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                obj.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
            for (Map.Entry<String, Object> e : mapObj.entrySet()) {
                Object value = e.getValue();
                if (value instanceof FNParam) {
                    value = ((FNParam) value).toJsonObject();
                } else if (!(value instanceof Number || value instanceof Boolean || value == null)) {
                    value = String.valueOf(value);
                }
                obj.put(e.getKey(), value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }
}
