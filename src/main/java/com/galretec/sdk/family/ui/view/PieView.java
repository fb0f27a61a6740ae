package com.galretec.sdk.family.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

/**
 * The disc of the lottery wheel: one coloured sector per prize with its icon near the rim. Sector i
 * is centred i * 360 / count degrees clockwise from the top.
 */
public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Integer[] colors;
    private List<Bitmap> icons;
    private int count;

    public PieView(Context context) {
        super(context);
    }

    public void setData(Integer[] colors, List<Bitmap> icons, int count) {
        this.colors = colors;
        this.icons = icons;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float step = 360f / count;
        for (int i = 0; i < count; i++) {
            float centre = -90 + i * step;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, centre - step / 2, step, true, paint);
            if (icons != null && i < icons.size()) {
                double a = Math.toRadians(centre);
                float x = cx + (float) (Math.cos(a) * radius * 0.65);
                float y = cy + (float) (Math.sin(a) * radius * 0.65);
                Bitmap icon = icons.get(i);
                float scale = radius / 2.5f / Math.max(icon.getWidth(), icon.getHeight());
                float w = icon.getWidth() * scale / 2;
                float h = icon.getHeight() * scale / 2;
                canvas.drawBitmap(icon, null, new RectF(x - w, y - h, x + w, y + h), null);
            }
        }
    }
}
