package com.galretec.sdk.utils;

import android.widget.Button;

/**
 * The same countdown on the reminder screen's code button.
 */
public class BindTimeCount extends TimeCount {

    public BindTimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval, button);
    }
}
