// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Text, one or more lines, with colour, typeface and alpha; refresh() re-measures it. */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private Typeface typeface = Typeface.DEFAULT;
    private int color = Color.BLACK, alpha = 255, width, height;

    public TextSticker(String text, float textSize) {
        this.text = text;
        paint.setTextSize(textSize);
        refresh();
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface == null ? Typeface.DEFAULT : typeface; }
    public void setColor(int color) { this.color = color; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }

    public void refresh() {
        paint.setTypeface(typeface);
        float w = 0;
        String[] lines = text.split("\n", -1);
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        float pad = paint.getTextSize() / 4;
        width = (int) Math.ceil(w + 2 * pad);
        height = (int) Math.ceil(lines.length * paint.getFontSpacing() + 2 * pad);
    }

    @Override
    public int getWidth() { return Math.max(1, width); }

    @Override
    public int getHeight() { return Math.max(1, height); }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setAlpha(alpha);
        float pad = paint.getTextSize() / 4, y = pad - paint.ascent();
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, pad, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
