/*
 * Shows synthesis patterns from DataUtils, each drawn as the same sample bitmap tinted by that
 * pattern's color matrix, with the selected name in the primary color.
 */
package tai.picture.editor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import tai.picture.editor.entity.SynthesisModel;
import tai.picture.editor.util.DataUtils;

public class SynthesisPatternAdapter extends SelectableAdapter<SynthesisModel, BaseViewHolder> {
    /**
     * One decoded bitmap is shared by every row to avoid decoding it per item.
     */
    private Bitmap patternBitmap;

    public SynthesisPatternAdapter() {
        super(R.layout.item_synthesis_pattern, DataUtils.getSynthesisModels());
    }

    @Override
    protected void convert(BaseViewHolder helper, SynthesisModel item) {
        QMUIRadiusImageView2 qiv2_item = helper.getView(R.id.qiv2_item);
        // The bitmap is decoded lazily on the first bind, and decoded again if it has been
        // recycled since.
        if (patternBitmap == null || patternBitmap.isRecycled()) {
            patternBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_synthesis_pattern_img);
        }
        qiv2_item.setImageBitmap(patternBitmap);
        ColorMatrix cf = new ColorMatrix();
        // ColorMatrix.set takes a 4x5 matrix, so the pattern must provide 20 values.
        cf.set(item.getPattern());
        // The tint is applied as a filter on the view, not on the bitmap, so every row can share
        // the same bitmap.
        qiv2_item.setColorFilter(new ColorMatrixColorFilter(cf));

        TextView tv_item = helper.getView(R.id.tv_item);
        tv_item.setText(item.getPatternName());
        // As in FilterPatternAdapter, the selected name is drawn in the primary color and every
        // other name in white.
        tv_item.setTextColor(getItemPosition(item) == selectedPosition ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : Color.WHITE);
    }

}
