// Stand-in for the pickmedialib library (not served by any registry): written for this project from its callers.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers: merge two layers, save into a folder, snapshot a view. */
public class ImageUtils {

    /** A new bitmap: base with overlay (scaled to base's size) drawn over it. */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /** Writes the bitmap as a PNG with a unique timestamp name into the folder and tells the media scanner. */
    public static void saveBitmap(Context context, Bitmap bitmap, String folderPath) {
        File folder = new File(folderPath);
        folder.mkdirs();
        long stamp = System.currentTimeMillis();
        File file;
        synchronized (ImageUtils.class) {
            while ((file = new File(folder, "IMG_" + stamp + ".png")).exists()) {
                stamp++;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException("Cannot save picture to " + file, e);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }

    /** The view as drawn, in a bitmap of its size. */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
