// Stand-in for the MagicShow library (not served by any registry): written for this project from its callers.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import media.camera.filter.core.base.model.FilterModel;
import media.camera.filter.helper.type.FilterUtils;

/** Shows a picture through a colour-matrix filter; applyFilter renders it into real pixels. */
public class MagicImageView extends ImageView {
    private Bitmap source, current;
    private FilterModel filter = FilterModel.NONE;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Kept for callers; this view draws like any other view. */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        current = bm;
        super.setImageBitmap(bm);
        refresh();
    }

    public void refresh() {
        setColorFilter(filter == null || filter == FilterModel.NONE ? null
                : new ColorMatrixColorFilter(FilterUtils.getColorMatrix(filter)));
        invalidate();
    }

    public void setFilter(FilterModel f) {
        filter = f == null ? FilterModel.NONE : f;
        current = source;
        refresh();
    }

    public FilterModel getFilterType() {
        return filter;
    }

    /** Renders the current filter into a new bitmap; safe off the UI thread (the view is not touched). */
    public void applyFilter() {
        if (source == null || filter == FilterModel.NONE) return;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(FilterUtils.getColorMatrix(filter)));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        current = out;
    }

    /** The picture, filtered once applyFilter has run. */
    public Bitmap getBitmap() {
        return current;
    }
}
