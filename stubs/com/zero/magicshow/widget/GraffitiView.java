// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Transparent layer over the picture; touch draws strokes, the eraser clears them. */
public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX, lastY;
    private int color = Color.BLACK;
    private boolean eraser;
    private float graffitiWidth = 15, eraserWidth = 30;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) { this.color = color; }
    public void setEraser(boolean eraser) { this.eraser = eraser; }
    public boolean isEraser() { return eraser; }
    public float getGraffitiWidth() { return graffitiWidth; }
    public void setGraffitiWidth(float w) { graffitiWidth = w; }
    public float getEraserWidth() { return eraserWidth; }
    public void setEraserWidth(float w) { eraserWidth = w; }

    /** True when the layer holds any visible stroke pixel. */
    public boolean hasGraffiti() {
        if (layer == null) return false;
        int w = layer.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < layer.getHeight(); y++) {
            layer.getPixels(row, 0, w, 0, y, w, 1);
            for (int p : row) if (p >>> 24 != 0) return true;
        }
        return false;
    }

    /** The strokes on a transparent bitmap of the view's size. */
    public Bitmap getPaintBit() {
        if (layer == null) {
            return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        }
        return layer.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        Bitmap next = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (layer != null) new Canvas(next).drawBitmap(layer, null, new Rect(0, 0, w, h), null);
        layer = next;
        layerCanvas = new Canvas(next);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layerCanvas == null) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColor(color);
                paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
                paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                layerCanvas.drawPoint(x, y, paint);
                break;
            case MotionEvent.ACTION_MOVE:
                layerCanvas.drawLine(lastX, lastY, x, y, paint);
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) canvas.drawBitmap(layer, 0, 0, null);
    }
}
