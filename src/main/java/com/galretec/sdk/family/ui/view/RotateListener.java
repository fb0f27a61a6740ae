/*
 * Callbacks around an ImageView rotation: before it starts, on each animator update, and at the
 * end with a code.
 */
package com.galretec.sdk.family.ui.view;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotateBefore(ImageView v);

    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int code, String mNum);
}
