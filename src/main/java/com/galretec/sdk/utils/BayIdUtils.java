package com.galretec.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resources by name, manifest meta-data, orientation, the channel and time stamps.
 */
public class BayIdUtils {

    private static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int find_layout_id(Context context, String type, String name) {
        return find(context, type, name);
    }

    public static int find__id(Context context, String name) {
        return find(context, "id", name);
    }

    public static int find__drawable(Context context, String name) {
        return find(context, "drawable", name);
    }

    public static int find__color(Context context, String name) {
        return find(context, "color", name);
    }

    public static int find__style(Context context, String name) {
        return find(context, "style", name);
    }

    /**
     * The text of a string resource; "" when there is none.
     */
    public static String find__string(Context context, String name) {
        int id = find(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * True in landscape.
     */
    public static boolean Configuration(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * An application meta-data value as text (a number too); "" when absent.
     */
    public static String getManifestDate(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A string meta-data value, such as the client key.
     */
    public static String getManifestStringDate(Context context, String key) {
        return getManifestDate(context, key);
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", the form of the cache table's default, so that text order
     * is time order.
     */
    public static String getTimeStame() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The channel: meta-data HS_AGENTGAME; "" when there is none.
     */
    public static String initChannelContent(Context context) {
        return context == null ? "" : getManifestDate(context, "HS_AGENTGAME");
    }
}
