// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;

public class StickerUtils {

    /** Adds a text sticker (24sp) centered in the view and selects it. */
    public static void addText(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, view.getResources().getDisplayMetrics()));
        sticker.setColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        sticker.refresh();
        view.addSticker(sticker);
    }
}
