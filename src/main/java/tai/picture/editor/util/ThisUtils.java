package tai.picture.editor.util;

import android.graphics.Bitmap;

/**
 * The picture picked on the home tab, shared with the editing screens; each editor replaces it
 * with its result.
 */
public class ThisUtils {
    public static Bitmap mPictureBitmap;
}
