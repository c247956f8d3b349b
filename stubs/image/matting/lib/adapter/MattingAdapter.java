// Stand-in for the matting library (not served by any registry): written for this project from its callers.
package image.matting.lib.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

/** Row of matting modes built in code; a tap checks the row and reports its item. */
public class MattingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSelectListener {
        void onSelect(MattingItem item);
    }

    private final List<MattingItem> items = Arrays.asList(new MattingItem(-1, "智能"),
            new MattingItem(-2, "主体"), new MattingItem(1, "保留画笔"), new MattingItem(2, "擦除画笔"));
    private int checked = -1, checkedColor = Color.RED, normalColor = Color.GRAY;
    private OnItemSelectListener listener;

    public void setCheckedColor(int color) { checkedColor = color; notifyDataSetChanged(); }
    public void setNormalColor(int color) { normalColor = color; notifyDataSetChanged(); }
    public void setOnItemSelectListener(OnItemSelectListener l) { listener = l; }

    /** -1 clears the check. */
    public void setCheckedPosition(int position) {
        checked = position;
        notifyDataSetChanged();
    }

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
            setCheckedPosition(p);
            if (listener != null) listener.onSelect(items.get(p));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(items.get(position).getName());
        tv.setTextColor(position == checked ? checkedColor : normalColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
