// Stand-in for the camera filter library (not served by any registry): written for this project from its callers.
package media.camera.filter.helper.type;

import media.camera.filter.core.base.model.FilterModel;

public class FilterData {
    public static final FilterModel[] filters = FilterModel.values();
}
