/*
 * Shows drawable resource ids as images using a caller-supplied layout, starting with no
 * selection.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

import java.util.List;

public class ImageResAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ImageResAdapter(int layoutId, List<Integer> data) {
        super(layoutId, data);
        // -1 means nothing is selected. convert draws no selection state, so a selection only
        // matters to callers reading it back.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }

}
