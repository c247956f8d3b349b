/*
 * Shows color swatches from a list of color ints. Selection starts at the first swatch in both
 * constructors.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

import java.util.List;

public class ColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_picture_color);
        selectedPosition = 0;
    }

    public ColorAdapter(List<Integer> data) {
        super(R.layout.item_picture_color, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The item is used directly as an ARGB color value, not as a resource id.
        helper.setBackgroundColor(R.id.qiv2_item2, item);
        // The overlay view marks the selected swatch.
        helper.setVisible(R.id.qiv2_item1, getItemPosition(item) == selectedPosition);
    }

}
