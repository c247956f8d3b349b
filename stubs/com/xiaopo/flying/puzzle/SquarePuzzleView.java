// Stand-in for the puzzle-layout library com.xiaopo.flying.puzzle (not served by any registry): written for this project from its callers.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Square view that draws one picture per area of a PuzzleLayout; a tap selects a piece, a drag moves its picture. */
public class SquarePuzzleView extends View {
    private static class Piece {
        Bitmap bitmap;
        float dx, dy, degrees;
        boolean flipX, flipY;

        Piece(Bitmap b) {
            bitmap = b;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private PuzzleLayout layout;
    private boolean needDrawLine, needDrawOuterLine, touchEnable;
    private int lineSize = 4, lineColor = Color.WHITE, selectedLineColor = 0xFF99BBFB, handleBarColor = 0xFF99BBFB;
    private int animateDuration, selected = -1;
    private float piecePadding, pieceRadian, lastX, lastY;

    public SquarePuzzleView(Context context) {
        super(context);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? h : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        pieces.clear();
        selected = -1;
        invalidate();
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
        invalidate();
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int size) {
        lineSize = size;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
        invalidate();
    }

    /** Stored only: this view draws no handle bars. */
    public void setHandleBarColor(int color) {
        handleBarColor = color;
    }

    /** Stored only: changes are not animated. */
    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    /** Adds pictures, one per still empty area, in area order. */
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap b : bitmaps) {
            if (layout == null || pieces.size() >= layout.getAreaCount()) break;
            pieces.add(new Piece(b));
        }
        invalidate();
    }

    /** Replaces the picture of the selected piece (the first one if none is selected). */
    public void replace(Bitmap bitmap, String path) {
        int i = selected >= 0 ? selected : 0;
        if (i < pieces.size()) pieces.set(i, new Piece(bitmap));
        else if (layout != null && pieces.size() < layout.getAreaCount()) pieces.add(new Piece(bitmap));
        invalidate();
    }

    /** Rotates the selected piece's picture. */
    public void rotate(float degrees) {
        Piece p = selectedPiece();
        if (p != null) p.degrees = (p.degrees + degrees) % 360;
        invalidate();
    }

    /** Flips the selected piece's picture horizontally. */
    public void flipHorizontally() {
        Piece p = selectedPiece();
        if (p != null) p.flipX = !p.flipX;
        invalidate();
    }

    /** Flips the selected piece's picture vertically. */
    public void flipVertically() {
        Piece p = selectedPiece();
        if (p != null) p.flipY = !p.flipY;
        invalidate();
    }

    /** Whether the lines are drawn. */
    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    /** Clears the selection. */
    public void clearHandling() {
        selected = -1;
        invalidate();
    }

    private Piece selectedPiece() {
        return selected >= 0 && selected < pieces.size() ? pieces.get(selected) : null;
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    /** Corners of area i in view pixels, moved inward by d. */
    private float[] inset(int i, float d) {
        float[] u = layout.getArea(i), p = new float[8], q = new float[8];
        float s = side(), area = 0;
        for (int k = 0; k < 8; k++) p[k] = u[k] * s;
        for (int k = 0; k < 8; k += 2) area += p[k] * p[(k + 3) % 8] - p[(k + 2) % 8] * p[k + 1];
        float sign = area > 0 ? d : -d;
        for (int k = 0; k < 8; k += 2) {
            int a = (k + 6) % 8, b = (k + 2) % 8;
            float ex = p[k] - p[a], ey = p[k + 1] - p[a + 1], fx = p[b] - p[k], fy = p[b + 1] - p[k + 1];
            float el = (float) Math.hypot(ex, ey), fl = (float) Math.hypot(fx, fy);
            // a point on each edge, shifted along its inward normal (-y, x)
            float px = p[k] - ey / el * sign, py = p[k + 1] + ex / el * sign;
            float qx = p[k] - fy / fl * sign, qy = p[k + 1] + fx / fl * sign;
            float cr = ex * fy - ey * fx;
            float t = Math.abs(cr) < 1e-6f ? 0 : ((qx - px) * fy - (qy - py) * fx) / cr;
            q[k] = px + ex * t;
            q[k + 1] = py + ey * t;
        }
        return q;
    }

    /** Closed path through the corners, each corner rounded by radius r. */
    private static Path path(float[] p, float r) {
        Path path = new Path();
        for (int k = 0; k < 8; k += 2) {
            int a = (k + 6) % 8, b = (k + 2) % 8;
            float la = (float) Math.hypot(p[a] - p[k], p[a + 1] - p[k + 1]);
            float lb = (float) Math.hypot(p[b] - p[k], p[b + 1] - p[k + 1]);
            float ta = la == 0 ? 0 : Math.min(r, la / 2) / la, tb = lb == 0 ? 0 : Math.min(r, lb / 2) / lb;
            float ax = p[k] + (p[a] - p[k]) * ta, ay = p[k + 1] + (p[a + 1] - p[k + 1]) * ta;
            if (k == 0) path.moveTo(ax, ay);
            else path.lineTo(ax, ay);
            path.quadTo(p[k], p[k + 1], p[k] + (p[b] - p[k]) * tb, p[k + 1] + (p[b + 1] - p[k + 1]) * tb);
        }
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout == null) return;
        float s = side();
        for (int i = 0; i < layout.getAreaCount(); i++) {
            float[] q = inset(i, piecePadding);
            Path clip = path(q, pieceRadian);
            paint.setStyle(Paint.Style.FILL);
            if (i >= pieces.size()) {
                paint.setColor(0xFFE0E0E0);
                canvas.drawPath(clip, paint);
                continue;
            }
            Piece p = pieces.get(i);
            float l = Math.min(Math.min(q[0], q[2]), Math.min(q[4], q[6])), r = Math.max(Math.max(q[0], q[2]), Math.max(q[4], q[6]));
            float t = Math.min(Math.min(q[1], q[3]), Math.min(q[5], q[7])), b = Math.max(Math.max(q[1], q[3]), Math.max(q[5], q[7]));
            double rad = Math.toRadians(p.degrees);
            float cos = (float) Math.abs(Math.cos(rad)), sin = (float) Math.abs(Math.sin(rad));
            int bw = p.bitmap.getWidth(), bh = p.bitmap.getHeight();
            // smallest scale at which the rotated picture still covers the area's bounds
            float scale = Math.max(((r - l) * cos + (b - t) * sin) / bw, ((r - l) * sin + (b - t) * cos) / bh);
            canvas.save();
            canvas.clipPath(clip);
            canvas.translate((l + r) / 2 + p.dx, (t + b) / 2 + p.dy);
            canvas.scale(p.flipX ? -1 : 1, p.flipY ? -1 : 1);
            canvas.rotate(p.degrees);
            canvas.scale(scale, scale);
            canvas.drawBitmap(p.bitmap, -bw / 2f, -bh / 2f, paint);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        if (needDrawLine) {
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineSize);
            for (int i = 0; i < layout.getAreaCount(); i++) {
                float[] u = layout.getArea(i);
                for (int k = 0; k < 8; k += 2) {
                    int n = (k + 2) % 8;
                    boolean outer = (u[k] == u[n] && (u[k] == 0 || u[k] == 1)) || (u[k + 1] == u[n + 1] && (u[k + 1] == 0 || u[k + 1] == 1));
                    if (!outer) canvas.drawLine(u[k] * s, u[k + 1] * s, u[n] * s, u[n + 1] * s, paint);
                }
            }
            if (needDrawOuterLine) canvas.drawRect(lineSize / 2f, lineSize / 2f, s - lineSize / 2f, s - lineSize / 2f, paint);
        }
        if (touchEnable && selected >= 0 && selected < layout.getAreaCount()) {
            paint.setColor(selectedLineColor);
            paint.setStrokeWidth(Math.max(lineSize, 3));
            canvas.drawPath(path(inset(selected, piecePadding), pieceRadian), paint);
        }
    }

    /** Index of the area under the point, or -1. Areas are convex. */
    private int find(float x, float y) {
        float s = side();
        x /= s;
        y /= s;
        for (int i = 0; i < layout.getAreaCount(); i++) {
            float[] u = layout.getArea(i);
            int pos = 0, neg = 0;
            for (int k = 0; k < 8; k += 2) {
                int n = (k + 2) % 8;
                float c = (u[n] - u[k]) * (y - u[k + 1]) - (u[n + 1] - u[k + 1]) * (x - u[k]);
                if (c > 0) pos++;
                else if (c < 0) neg++;
            }
            if (pos == 0 || neg == 0) return i;
        }
        return -1;
    }

    /**
     * Only one finger is handled here: a tap selects the area under it and a drag moves that
     * piece's picture. The library's PuzzleView also zooms a picture with two fingers, moves the
     * lines between areas and swaps pieces dropped onto one another, and none of that happens in
     * this stub.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = find(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                Piece p = selectedPiece();
                if (p != null) {
                    p.dx += x - lastX;
                    p.dy += y - lastY;
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
