/*
 * Shows typeface samples, with the selected one on a different background. It starts with no data
 * and selects index 0.
 */
package tai.picture.editor.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;

public class TypefaceAdapter extends SelectableAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_picture_typeface);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView view = helper.getView(R.id.tv_item);
        view.setTypeface(item);
        // The background image marks selection: ic_typeface_sel for the selected row and
        // ic_typeface_nor for the others.
        view.setBackgroundResource(getItemPosition(item) == selectedPosition ? R.mipmap.ic_typeface_sel : R.mipmap.ic_typeface_nor);
    }

}
