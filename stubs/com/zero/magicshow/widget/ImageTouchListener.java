// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.widget;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Drag and pinch-zoom an ImageView through its image matrix. */
public class ImageTouchListener implements View.OnTouchListener {
    private final ImageView view;
    private final Matrix matrix = new Matrix(), saved = new Matrix();
    private int mode; // 0 none, 1 drag, 2 zoom
    private float startX, startY, startDist, midX, midY;

    public ImageTouchListener(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        view.setOnTouchListener(this);
    }

    /** Back to the start: the drawable centred, scaled to cover the whole view. */
    public void reset() {
        matrix.reset();
        Drawable d = view.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float s = Math.max((float) view.getWidth() / d.getIntrinsicWidth(), (float) view.getHeight() / d.getIntrinsicHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((view.getWidth() - d.getIntrinsicWidth() * s) / 2, (view.getHeight() - d.getIntrinsicHeight() * s) / 2);
        }
        view.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                saved.set(matrix);
                startX = e.getX();
                startY = e.getY();
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDist = distance(e);
                if (startDist > 10) {
                    saved.set(matrix);
                    midX = (e.getX(0) + e.getX(1)) / 2;
                    midY = (e.getY(0) + e.getY(1)) / 2;
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(saved);
                    matrix.postTranslate(e.getX() - startX, e.getY() - startY);
                } else if (mode == 2 && e.getPointerCount() > 1) {
                    float d = distance(e);
                    if (d > 10) {
                        matrix.set(saved);
                        matrix.postScale(d / startDist, d / startDist, midX, midY);
                    }
                }
                view.setImageMatrix(matrix);
                break;
            default:
                mode = 0;
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        if (e.getPointerCount() < 2) return 0;
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
