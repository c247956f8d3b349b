/*
 * Lists every filter in FilterData.filters with its thumbnail and name, and shows a marker view
 * only on the selected row.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

import media.camera.filter.core.base.model.FilterModel;
import media.camera.filter.helper.type.FilterData;
import media.camera.filter.helper.type.FilterUtils;

import java.util.Arrays;

public class CameraFilterAdapter extends SelectableAdapter<FilterModel, BaseViewHolder> {

    public CameraFilterAdapter() {
        this(0);
    }

    public CameraFilterAdapter(int defaultIndex) {
        super(R.layout.item_camera_filter, Arrays.asList(FilterData.filters));
        // The index is not range-checked. The no-argument constructor selects the first filter,
        // index 0.
        selectedPosition = defaultIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.qiv2_item, FilterUtils.getThumbnail(item));
        helper.setText(R.id.tv_item, FilterUtils.getName(item));
        // The marker is visible only when this item's position equals selectedPosition. Other rows
        // hide it when they are rebound.
        helper.setVisible(R.id.iv_item, selectedPosition == getItemPosition(item));
    }

}
