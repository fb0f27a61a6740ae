package com.galretec.sdk.utils;

import android.content.Context;

import com.galretec.sdk.db.SQLiteDB;

public class FaceUtils {

    /**
     * The number of stored auto-login accounts (the namePasswrod table); above 0 allows auto-login.
     */
    public static int isLogIn(Context context) {
        return SQLiteDB.getInstance(context).queryListUser().size();
    }
}
