package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each role's creation time on the device. The first report of a role (normally its creation)
 * records the time; later reports of the same uid, server and role get the recorded time back.
 */
public class RoleHelper {

    private static final String SP_NAME = "fn_role_create_time";

    public interface RoleInfoListener {
        void onSucceed(JSONObject result);

        void onFailed(String reason);
    }

    /**
     * Hands the role's creation time, epoch seconds as a string, to the listener as
     * {"creation_time": "..."}.
     */
    public static void getRoleCreateTime(Activity activity, String uid, String serverId, String roleId, RoleInfoListener listener) {
        if (activity == null) {
            listener.onFailed("activity is null");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        String key = uid + "_" + serverId + "_" + roleId;
        String time = sp.getString(key, null);
        if (time == null) {
            time = System.currentTimeMillis() / 1000L + "";
            sp.edit().putString(key, time).apply();
        }
        try {
            JSONObject result = new JSONObject();
            result.put("creation_time", time);
            listener.onSucceed(result);
        } catch (JSONException e) {
            listener.onFailed(e.getMessage());
        }
    }
}
