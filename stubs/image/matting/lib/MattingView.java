// Stand-in for the matting library (not served by any registry): written for this project from its callers.
package image.matting.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a subject out of a picture. The kept area is a mask bitmap (opaque = kept), set by the
 * default mode (pixels unlike the corner colour), the alternate mode (central ellipse) or by
 * brushes (1 keep, 2 erase). Each change is stored in a short undo/redo history of mask copies.
 */
public class MattingView extends View {

    public interface OnActionListener {
        void onAction();
    }

    private static final int MAX_HISTORY = 10;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG), dim = new Paint(), dstIn = new Paint();
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private final List<Bitmap> history = new ArrayList<>();
    private int position, mode;
    private boolean chosen;
    private Bitmap source, mask;
    private Canvas maskCanvas;
    private float lastX, lastY;
    private OnActionListener listener;

    public MattingView(Context context) {
        this(context, null);
    }

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setColor(Color.BLACK);
        dim.setAlpha(70);
        dstIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setOnActionListener(OnActionListener l) { listener = l; }

    public void setSourceBitmap(Bitmap bitmap) {
        source = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        reset();
        fit();
    }

    /** Keeps the pixels that differ from the background colour guessed from the four corners. */
    public void useDefaultMode() {
        if (source == null) return;
        chosen = true;
        mode = 0;
        int w = source.getWidth(), h = source.getHeight();
        int[] corners = {source.getPixel(0, 0), source.getPixel(w - 1, 0), source.getPixel(0, h - 1), source.getPixel(w - 1, h - 1)};
        int r = 0, g = 0, b = 0;
        for (int c : corners) {
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        r /= 4;
        g /= 4;
        b /= 4;
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            source.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int c = row[x];
                int d = Math.abs(Color.red(c) - r) + Math.abs(Color.green(c) - g) + Math.abs(Color.blue(c) - b);
                row[x] = d > 60 ? Color.BLACK : Color.TRANSPARENT;
            }
            mask.setPixels(row, 0, w, 0, y, w, 1);
        }
        changed();
    }

    /** Keeps a central ellipse covering 80% of width and height. */
    public void useAlternateMode() {
        if (source == null) return;
        chosen = true;
        mode = 0;
        float w = mask.getWidth(), h = mask.getHeight();
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        maskCanvas.drawOval(new RectF(w * .1f, h * .1f, w * .9f, h * .9f), p);
        changed();
    }

    /** 1 = touch paints area to keep, 2 = touch erases. */
    public void setMattingMode(int mode) {
        chosen = true;
        this.mode = mode;
    }

    public void undo() {
        if (canUndo()) restore(--position);
    }

    public void redo() {
        if (canRedo()) restore(++position);
    }

    public boolean canUndo() { return position > 0; }
    public boolean canRedo() { return position < history.size() - 1; }

    public boolean isInitialState() {
        return !chosen && history.size() <= 1;
    }

    public boolean hasMattingArea() {
        if (mask == null) return false;
        int w = mask.getWidth();
        int[] row = new int[w];
        for (int y = 0; y < mask.getHeight(); y++) {
            mask.getPixels(row, 0, w, 0, y, w, 1);
            for (int c : row) if (c >>> 24 != 0) return true;
        }
        return false;
    }

    /** The source at its size, kept pixels opaque and the rest transparent. */
    public Bitmap getMattingImage() {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawBitmap(source, 0, 0, null);
        c.drawBitmap(mask, 0, 0, dstIn);
        return out;
    }

    /** Back to no mode and an empty mask with a fresh history. */
    public void reset() {
        chosen = false;
        mode = 0;
        history.clear();
        position = 0;
        if (mask != null) {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            history.add(mask.copy(Bitmap.Config.ARGB_8888, false));
        }
        invalidate();
    }

    public void release() {
        history.clear();
        source = null;
        mask = null;
        maskCanvas = null;
    }

    private void changed() {
        while (history.size() > position + 1) history.remove(history.size() - 1);
        history.add(mask.copy(Bitmap.Config.ARGB_8888, false));
        if (history.size() > MAX_HISTORY) history.remove(0);
        position = history.size() - 1;
        invalidate();
        if (listener != null) listener.onAction();
    }

    private void restore(int i) {
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(history.get(i), 0, 0, null);
        invalidate();
        if (listener != null) listener.onAction();
    }

    private void fit() {
        matrix.reset();
        if (source != null && getWidth() > 0 && getHeight() > 0) {
            float s = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((getWidth() - source.getWidth() * s) / 2, (getHeight() - source.getHeight() * s) / 2);
        }
        matrix.invert(inverse);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mask == null || (mode != 1 && mode != 2)) return false;
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 24dp on screen, in bitmap pixels
                brush.setStrokeWidth(24 * getResources().getDisplayMetrics().density / Math.max(1e-3f, matrix.mapRadius(1)));
                brush.setXfermode(mode == 2 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                maskCanvas.drawPoint(p[0], p[1], brush);
                break;
            case MotionEvent.ACTION_MOVE:
                maskCanvas.drawLine(lastX, lastY, p[0], p[1], brush);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changed();
                return true;
            default:
                return true;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) return;
        canvas.drawBitmap(source, matrix, dim);
        int layer = canvas.saveLayer(null, null);
        canvas.drawBitmap(source, matrix, null);
        canvas.drawBitmap(mask, matrix, dstIn);
        canvas.restoreToCount(layer);
    }
}
