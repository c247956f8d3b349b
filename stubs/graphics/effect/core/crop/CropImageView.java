// Stand-in for the crop library (not served by any registry): written for this project from its callers.
package graphics.effect.core.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop window over it. Drag inside moves the window,
 * drag at a corner resizes it (keeping the ratio when fixed). getCroppedImage cuts the bitmap.
 */
public class CropImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF image = new RectF(), crop = new RectF();
    private final float touch, minSize;
    private Bitmap bitmap;
    private boolean fixed;
    private int aspectX = 1, aspectY = 1, handle = -1; // handle: 0..3 corners TL,TR,BR,BL, 4 move
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        touch = 24 * d;
        minSize = 40 * d;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        resetCrop();
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) return;
        aspectX = x;
        aspectY = y;
        resetCrop();
    }

    /** The part of the bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || image.isEmpty()) return bitmap;
        float s = bitmap.getWidth() / image.width();
        int l = clamp(Math.round((crop.left - image.left) * s), 0, bitmap.getWidth() - 1);
        int t = clamp(Math.round((crop.top - image.top) * s), 0, bitmap.getHeight() - 1);
        int r = clamp(Math.round((crop.right - image.left) * s), l + 1, bitmap.getWidth());
        int b = clamp(Math.round((crop.bottom - image.top) * s), t + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, l, t, r - l, b - t);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            image.setEmpty();
            return;
        }
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        resetCrop();
    }

    /** Whole picture when free, else the largest centered window of the ratio. */
    private void resetCrop() {
        crop.set(image);
        if (fixed && !image.isEmpty()) {
            float r = aspectX / (float) aspectY, w = image.width(), h = w / r;
            if (h > image.height()) {
                h = image.height();
                w = h * r;
            }
            crop.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (image.isEmpty()) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] cx = {crop.left, crop.right, crop.right, crop.left}, cy = {crop.top, crop.top, crop.bottom, crop.bottom};
                handle = crop.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) if (Math.hypot(x - cx[i], y - cy[i]) <= touch) handle = i;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == 4) {
                    float dx = Math.max(image.left - crop.left, Math.min(image.right - crop.right, x - lastX));
                    float dy = Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                } else if (handle >= 0) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                handle = -1;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the grabbed corner to (x, y); the opposite corner stays. */
    private void resize(float x, float y) {
        boolean left = handle == 0 || handle == 3, top = handle == 0 || handle == 1;
        float ox = left ? crop.right : crop.left, oy = top ? crop.bottom : crop.top;
        float maxW = left ? ox - image.left : image.right - ox, maxH = top ? oy - image.top : image.bottom - oy;
        float w = Math.min(maxW, Math.max(minSize, left ? ox - x : x - ox));
        float h = Math.min(maxH, Math.max(minSize, top ? oy - y : y - oy));
        if (fixed) {
            float r = aspectX / (float) aspectY;
            if (w / h > r) w = h * r; else h = w / r;
            if (w > maxW) { w = maxW; h = w / r; }
            if (h > maxH) { h = maxH; w = h * r; }
        }
        crop.set(left ? ox - w : ox, top ? oy - h : oy, left ? ox : ox + w, top ? oy : oy + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || image.isEmpty()) return;
        canvas.drawBitmap(bitmap, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        float d = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        canvas.drawRect(crop, paint);
        paint.setStrokeWidth(3 * d);
        float l = 16 * d;
        float[] cx = {crop.left, crop.right, crop.right, crop.left}, cy = {crop.top, crop.top, crop.bottom, crop.bottom};
        for (int i = 0; i < 4; i++) {
            float sx = i == 0 || i == 3 ? l : -l, sy = i < 2 ? l : -l;
            canvas.drawLine(cx[i], cy[i], cx[i] + sx, cy[i], paint);
            canvas.drawLine(cx[i], cy[i], cx[i], cy[i] + sy, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
