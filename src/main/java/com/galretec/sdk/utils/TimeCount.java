package com.galretec.sdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown on a "get code" label: while it runs the label is disabled and shows the seconds
 * left; at the end it is enabled again with its old text.
 */
public class TimeCount extends CountDownTimer {
    private final TextView label;
    private final CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.label = label;
        this.text = label.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setEnabled(false);
        label.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        label.setText(text);
        label.setEnabled(true);
    }
}
