/*
 * Extends the quick adapter with one selected position, which subclasses read in convert to draw
 * the selected state. -1 means no selection. Subclasses set the starting value in their
 * constructors, and the default is 0.
 */
package tai.picture.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        // Returns null for -1 or any position outside the current data, for example after the list
        // has shrunk.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    // Moves the selection and refreshes both the old and the new item; -1 means nothing selected.
    public boolean selectPosition(int position) {
        // Returns false when nothing changed, so callers can skip follow-up work.
        if (selectedPosition == position) {
            return false;
        }
        // Only the upper bound is checked. With 5 items, position 5 is rejected and 4 is accepted.
        if (position > getItemCount() - 1) {
            return false;
        }
        // Both the old row and the new row are refreshed, so the old highlight is cleared and the
        // new one is drawn.
        int oPosition = selectedPosition;
        selectedPosition = position;
        if (oPosition != -1) {
            notifyItemChanged(oPosition);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        return true;
    }
}
