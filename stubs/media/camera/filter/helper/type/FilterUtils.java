// Stand-in for the camera filter library (not served by any registry): written for this project from its callers.
package media.camera.filter.helper.type;

import media.camera.filter.core.base.model.FilterModel;

/** Display name, thumbnail and 4x5 colour matrix (ColorMatrix row order) of each filter. */
public class FilterUtils {

    public static String getName(FilterModel f) {
        switch (f) {
            case GRAY: return "黑白";
            case SEPIA: return "怀旧";
            case WARM: return "暖色";
            case COOL: return "冷色";
            case INVERT: return "反色";
            case VIVID: return "鲜艳";
            case FADE: return "褪色";
            case VINTAGE: return "复古";
            case BRIGHT: return "明亮";
            case CONTRAST: return "对比";
            default: return "原图";
        }
    }

    /** The app's pattern picture serves as the thumbnail of every filter. */
    public static int getThumbnail(FilterModel f) {
        return com.pingxiuxiu.pictereditor.R.mipmap.ic_synthesis_pattern_img;
    }

    public static float[] getColorMatrix(FilterModel f) {
        switch (f) {
            case GRAY: return new float[]{
                    .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0};
            case SEPIA: return new float[]{
                    .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0};
            case WARM: return scale(1.1f, 1f, .9f, 12, 6, -12);
            case COOL: return scale(.9f, 1f, 1.1f, -12, 0, 16);
            case INVERT: return scale(-1, -1, -1, 255, 255, 255);
            case VIVID: return saturation(1.6f);
            case FADE: return scale(.8f, .8f, .8f, 40, 40, 40);
            case VINTAGE: return new float[]{
                    .9f, .3f, .1f, 0, -10, .2f, .8f, .1f, 0, -5, .1f, .2f, .6f, 0, 10, 0, 0, 0, 1, 0};
            case BRIGHT: return scale(1.1f, 1.1f, 1.1f, 30, 30, 30);
            case CONTRAST: return scale(1.4f, 1.4f, 1.4f, -51, -51, -51);
            default: return scale(1, 1, 1, 0, 0, 0);
        }
    }

    private static float[] scale(float r, float g, float b, float dr, float dg, float db) {
        return new float[]{r, 0, 0, 0, dr, 0, g, 0, 0, dg, 0, 0, b, 0, db, 0, 0, 0, 1, 0};
    }

    private static float[] saturation(float s) {
        float r = .213f * (1 - s), g = .715f * (1 - s), b = .072f * (1 - s);
        return new float[]{r + s, g, b, 0, 0, r, g + s, b, 0, 0, r, g, b + s, 0, 0, 0, 0, 0, 1, 0};
    }
}
