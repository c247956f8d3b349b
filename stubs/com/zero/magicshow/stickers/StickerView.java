// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over a picture. Tap selects a sticker, drag moves it, the round corner at the top
 * left of the selected one deletes it. Locked views ignore touch and draw no selection.
 */
public class StickerView extends View {

    public interface OnDeleteStickerListener {
        void onDeleteSticker(Sticker sticker);
    }

    public interface OnCheckStickerListener {
        void onCheck(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float corner;
    private Sticker current;
    private boolean locked, dragging;
    private float lastX, lastY;
    private OnDeleteStickerListener deleteListener;
    private OnCheckStickerListener checkListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        corner = 12 * d;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(d);
        linePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(2 * d);
    }

    public void setOnDeleteStickerListener(OnDeleteStickerListener l) { deleteListener = l; }
    public void setOnCheckStickerListener(OnCheckStickerListener l) { checkListener = l; }
    public List<Sticker> getStickers() { return stickers; }
    public boolean hasNoStickers() { return stickers.isEmpty(); }
    public Sticker getCurrentSticker() { return current; }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Adds the sticker centered, scaled down to fit 60% of the view, and selects it. */
    public void addSticker(Sticker sticker) {
        place(sticker, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Puts the new sticker in the old one's place (same center). */
    public void replaceSticker(Sticker old, Sticker sticker) {
        int i = stickers.indexOf(old);
        if (i < 0) return;
        RectF b = old.getBound();
        place(sticker, b.centerX(), b.centerY());
        stickers.set(i, sticker);
        if (current == old) current = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** The stickers alone on a transparent bitmap of the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker s : stickers) s.draw(canvas);
        return bitmap;
    }

    private void place(Sticker s, float cx, float cy) {
        float w = s.getWidth(), h = s.getHeight(), scale = 1;
        if (getWidth() > 0 && getHeight() > 0) scale = Math.min(1, Math.min(getWidth() * .6f / w, getHeight() * .6f / h));
        s.getMatrix().setScale(scale, scale);
        s.getMatrix().postTranslate(cx - w * scale / 2, cy - h * scale / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (locked) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                if (current != null) {
                    RectF b = current.getBound();
                    if (Math.hypot(x - b.left, y - b.top) <= corner * 1.5f) {
                        Sticker removed = current;
                        stickers.remove(removed);
                        current = null;
                        invalidate();
                        if (deleteListener != null) deleteListener.onDeleteSticker(removed);
                        return true;
                    }
                }
                current = null;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        current = stickers.get(i);
                        dragging = true;
                        break;
                    }
                }
                invalidate();
                if (current != null && checkListener != null) checkListener.onCheck(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && current != null) {
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker s : stickers) s.draw(canvas);
        if (current == null || locked) return;
        RectF b = current.getBound();
        canvas.drawRect(b, linePaint);
        canvas.drawCircle(b.left, b.top, corner, deletePaint);
        float c = corner / 2;
        deletePaint.setColor(Color.WHITE);
        canvas.drawLine(b.left - c, b.top - c, b.left + c, b.top + c, deletePaint);
        canvas.drawLine(b.left - c, b.top + c, b.left + c, b.top - c, deletePaint);
        deletePaint.setColor(Color.RED);
    }
}
