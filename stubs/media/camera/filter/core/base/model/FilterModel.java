// Stand-in for the camera filter library (not served by any registry): written for this project from its callers.
package media.camera.filter.core.base.model;

/** The colour filters; NONE first. Their names and matrices are in FilterUtils. */
public enum FilterModel {
    NONE, GRAY, SEPIA, WARM, COOL, INVERT, VIVID, FADE, VINTAGE, BRIGHT, CONTRAST
}
