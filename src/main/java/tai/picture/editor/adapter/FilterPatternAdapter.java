/*
 * Lists every filter in FilterData.filters with its thumbnail and name, and colors the selected
 * name with the primary color.
 */
package tai.picture.editor.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

import media.camera.filter.core.base.model.FilterModel;
import media.camera.filter.helper.type.FilterData;
import media.camera.filter.helper.type.FilterUtils;

import java.util.Arrays;

public class FilterPatternAdapter extends SelectableAdapter<FilterModel, BaseViewHolder> {

    /**
     * selectedPosition is not set here, so it keeps Java's default of 0 and the first filter
     * starts highlighted.
     */
    public FilterPatternAdapter() {
        super(R.layout.item_synthesis_pattern, Arrays.asList(FilterData.filters));
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.qiv2_item, FilterUtils.getThumbnail(item));
        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(FilterUtils.getName(item));
        // The selected row gets the primary color and every other row gets white. A row must be
        // rebound to change color.
        tv_item.setTextColor(getItemPosition(item) == selectedPosition ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.WHITE);
    }

}
