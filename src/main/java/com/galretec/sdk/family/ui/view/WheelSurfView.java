package com.galretec.sdk.family.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretec.sdk.utils.BayIdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery wheel: a PieView disc under a "go" image in the centre, the pointer being the top.
 * A tap on the go image calls rotateBefore; startRotate then spins the disc a few turns until the
 * chosen sector stands at the top, calling rotating while it turns and rotateEnd when it stops.
 */
public class WheelSurfView extends RelativeLayout {
    private static final int MIN_TIMES = 3;
    private static final int VAR_TIME = 3000;
    private final PieView pieView;
    private final ImageView goImg;
    private RotateListener rotateListener;
    private int typeNum;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieView = new PieView(context);
        addView(pieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        goImg.setImageResource(BayIdUtils.find__drawable(context, "start"));
        LayoutParams centre = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centre.addRule(CENTER_IN_PARENT);
        addView(goImg, centre);
        TextView label = new TextView(context);
        label.setText("抽奖");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        LayoutParams labelCentre = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelCentre.addRule(CENTER_IN_PARENT);
        addView(label, labelCentre);
        goImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotateListener != null) {
                    rotateListener.rotateBefore(goImg);
                }
            }
        });
    }

    /**
     * Turns icon i by i * 360 / count degrees, so that on the disc each faces out from the centre.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> rotated = new ArrayList<Bitmap>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.postRotate(i * 360f / bitmaps.size());
            rotated.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return rotated;
    }

    public void setConfig(Builder builder) {
        typeNum = builder.mTypeNum;
        pieView.setData(builder.mColors, builder.mIcons, builder.mTypeNum);
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * Spins until sector {@code position} (counted from 1, clockwise from the top) is at the top.
     */
    public void startRotate(final int position) {
        float from = pieView.getRotation();
        float to = from - from % 360 + MIN_TIMES * 360 + (360 - (position - 1) * 360f / typeNum) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(VAR_TIME);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                pieView.setRotation((Float) valueAnimator.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.rotating(valueAnimator);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    rotateListener.rotateEnd(position, null);
                }
            }
        });
        animator.start();
    }

    /**
     * The wheel's set-up: sector colours and icons, the type and the number of sectors.
     */
    public static class Builder {
        Integer[] mColors;
        List<Bitmap> mIcons;
        int mType;
        int mTypeNum;

        public Builder setmColors(Integer[] mColors) {
            this.mColors = mColors;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
