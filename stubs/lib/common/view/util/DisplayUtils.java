// Stand-in for the lib.common view utilities (not served by any registry): written for this project from its callers.
package lib.common.view.util;

import android.content.Context;

/** Screen size in pixels. */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
