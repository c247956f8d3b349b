// Stand-in for the crop library (not served by any registry): written for this project from its callers.
package graphics.effect.core.crop;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

/** Row of crop ratios (free first, selected at start); a tap selects and reports the entry. */
public class CropRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FixCropListener {
        void onFixCrop(CropRatioModel model);
    }

    private final List<CropRatioModel> items = Arrays.asList(
            new CropRatioModel("自由", 0, 0), new CropRatioModel("1:1", 1, 1),
            new CropRatioModel("3:4", 3, 4), new CropRatioModel("4:3", 4, 3),
            new CropRatioModel("9:16", 9, 16), new CropRatioModel("16:9", 16, 9));
    private int selected, selectedColor = Color.RED, unselectedColor = Color.BLACK;
    private FixCropListener listener;

    public void setSelectedTextColor(int color) { selectedColor = color; notifyDataSetChanged(); }
    public void setUnselectedTextColor(int color) { unselectedColor = color; notifyDataSetChanged(); }
    public void setFixCropListener(FixCropListener l) { listener = l; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(tv) { };
        tv.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            int old = selected;
            selected = p;
            notifyItemChanged(old);
            notifyItemChanged(p);
            if (listener != null) listener.onFixCrop(items.get(p));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(items.get(position).getName());
        tv.setTextColor(position == selected ? selectedColor : unselectedColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
