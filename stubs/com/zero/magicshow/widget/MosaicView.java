// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows a picture fitted in the view; touch paints pixelated blocks along the finger path. */
public class MosaicView extends View {
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final List<Path> paths = new ArrayList<>();
    private final List<Float> widths = new ArrayList<>();
    private Bitmap source, result;
    private Canvas resultCanvas;
    private Path path;
    private float lastX, lastY;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        paths.clear();
        widths.clear();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int block = Math.max(4, Math.max(w, h) / 50);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / block), Math.max(1, h / block), false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, w, h, false);
        brush.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        resultCanvas = new Canvas(result);
        redraw();
        fit();
    }

    /** The picture with the mosaic applied, at the bitmap's own size. */
    public Bitmap getImageBitmap() {
        return result == null ? null : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    public boolean isEdited() {
        return !paths.isEmpty();
    }

    public void undo() {
        if (paths.isEmpty()) return;
        paths.remove(paths.size() - 1);
        widths.remove(widths.size() - 1);
        redraw();
    }

    public void clear() {
        paths.clear();
        widths.clear();
        redraw();
    }

    private void redraw() {
        if (resultCanvas == null) return;
        resultCanvas.drawBitmap(source, 0, 0, null);
        for (int i = 0; i < paths.size(); i++) {
            brush.setStrokeWidth(widths.get(i));
            resultCanvas.drawPath(paths.get(i), brush);
        }
        invalidate();
    }

    private void fit() {
        matrix.reset();
        if (source == null || getWidth() == 0 || getHeight() == 0) return;
        float s = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - source.getWidth() * s) / 2, (getHeight() - source.getHeight() * s) / 2);
        matrix.invert(inverse);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (resultCanvas == null) return false;
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 24dp on screen, in bitmap pixels
                float width = 24 * getResources().getDisplayMetrics().density / Math.max(1e-3f, matrix.mapRadius(1));
                path = new Path();
                path.moveTo(p[0], p[1]);
                path.lineTo(p[0] + 0.01f, p[1]);
                paths.add(path);
                widths.add(width);
                brush.setStrokeWidth(width);
                resultCanvas.drawPath(path, brush);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path == null) return true;
                path.lineTo(p[0], p[1]);
                resultCanvas.drawLine(lastX, lastY, p[0], p[1], brush);
                break;
            default:
                path = null;
                return true;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result != null) canvas.drawBitmap(result, matrix, null);
    }
}
