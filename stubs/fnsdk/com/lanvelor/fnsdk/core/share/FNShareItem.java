/*
 * Stand-in for the host SDK's share item (com.lanvelor.fnsdk.core.share.FNShareItem): the public fields,
 * named as the game's share parameters, and extra values beside them, read from and written as JSON.
 */
package com.lanvelor.fnsdk.core.share;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FNShareItem {

    /** link, imageWithText, image or text (FNShareFactory). */
    public String shareType;
    public String title;
    public String desc;
    public String link;
    public String thumbPath;
    public String imagePath;
    public String uid;
    public String roleId;
    public String roleName;
    public String serverId;
    public String shareScene;
    public String action;
    /** The channel it went to. */
    public String shareTo;

    private final Map<String, String> extra = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        extra.put(key, value);
    }

    /** Each member into the field of its name, the others into the extra values; bad JSON changes nothing. */
    public void fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    field(key).set(this, obj.getString(key));
                } catch (NoSuchFieldException e) {
                    extra.put(key, obj.getString(key));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // not a JSON object
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            for (Field f : FNShareItem.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.get(this) != null) {
                    obj.put(f.getName(), f.get(this));
                }
            }
            for (Map.Entry<String, String> e : extra.entrySet()) {
                obj.put(e.getKey(), e.getValue());
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return obj.toString();
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = FNShareItem.class.getField(name);
        if (Modifier.isStatic(f.getModifiers())) {
            throw new NoSuchFieldException(name);
        }
        return f;
    }
}
