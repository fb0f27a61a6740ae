/*
 * Stand-in for the host SDK's share service (com.lanvelor.fnsdk.core.share.FNShare). The host's channels
 * (the social apps' SDKs) can't be had; its one channel here, "system", hands the item to the system's share
 * sheet: an image as a stream, else title, text and link as text. It reports success once the sheet opens.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FNShare {

    public static final String CHANNEL_SYSTEM = "system";

    private static final FNShare INSTANCE = new FNShare();

    public static FNShare getInstance() {
        return INSTANCE;
    }

    public List<String> getSurportList() {
        return Collections.singletonList(CHANNEL_SYSTEM);
    }

    public void share(Activity activity, String channel, FNShareItem item, FNShareListener listener) {
        item.shareTo = channel;
        if (!getSurportList().contains(channel)) {
            listener.onFail(item, "not support: " + channel);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (item.imagePath != null && item.imagePath.length() > 0) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, item.imagePath.contains("://") ? Uri.parse(item.imagePath)
                    : Uri.fromFile(new File(item.imagePath)));
        } else {
            send.setType("text/plain");
        }
        String text = item.desc == null ? "" : item.desc;
        if (item.link != null && item.link.length() > 0) {
            text = text.length() > 0 ? text + "\n" + item.link : item.link;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, item.title);
        try {
            activity.startActivity(Intent.createChooser(send, item.title));
            listener.onSucceed(item);
        } catch (Exception e) {
            listener.onFail(item, e.toString());
        }
    }

    /** Shares to the first of channels that is served here. */
    public void share(Activity activity, List<String> channels, FNShareItem item, FNShareListener listener) {
        for (String channel : channels) {
            if (getSurportList().contains(channel)) {
                share(activity, channel, item, listener);
                return;
            }
        }
        listener.onFail(item, "not support: " + channels);
    }
}
