// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Horizontal ruler: dragging it changes an integer value within [min, max]. */
public class DegreeSeekBar extends View {
    public interface ScrollingListener {
        void onScroll(int degree);

        void onScrollStart();

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step = 8 * getResources().getDisplayMetrics().density;
    private ScrollingListener listener;
    private int min = -45, max = 45, current, startValue;
    private float startX;

    public DegreeSeekBar(Context context) {
        super(context);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the value as is; the next setDegreeRange(min, max) brings it into range. */
    public void setCurrentDegrees(int degrees) {
        current = degrees;
        invalidate();
    }

    /** Sets the range and clamps the value into it. */
    public void setDegreeRange(int min, int max) {
        this.min = min;
        this.max = max;
        current = Math.max(min, Math.min(max, current));
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density, cx = getWidth() / 2f, h = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        for (int v = min; v <= max; v++) {
            float x = cx + (v - current) * step;
            if (x < 0 || x > getWidth()) continue;
            float len = (v % 5 == 0 ? .3f : .15f) * h;
            canvas.drawLine(x, h - len, x, h, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(cx, h * .5f, cx, h, paint);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(current), cx, h * .4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startValue = current;
                if (listener != null) listener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // the ruler follows the finger, so dragging left brings larger values to the middle
                int v = Math.max(min, Math.min(max, startValue - Math.round((event.getX() - startX) / step)));
                if (v != current) {
                    current = v;
                    invalidate();
                    if (listener != null) listener.onScroll(v);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onScrollEnd();
                break;
        }
        return true;
    }
}
