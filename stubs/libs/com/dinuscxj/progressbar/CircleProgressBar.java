// Stand-in for the unserved com.dinuscxj.progressbar library: a view that draws its progress
// (out of 100) as a ring, clockwise from the top.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only a ring in fixed colours, with the maximum fixed at 100. The library's view also reads
 * its XML attributes and can draw the percentage as text.
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight());
        float stroke = side / 10;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - side + stroke) / 2, top = (getHeight() - side + stroke) / 2;
        RectF ring = new RectF(left, top, left + side - stroke, top + side - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawArc(ring, -90, 360f * Math.min(progress, MAX) / MAX, false, paint);
    }
}
