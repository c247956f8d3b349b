/*
 * Shows a custom dislike dialog for an ad. The constructor reduces the DislikeInfo's filter words
 * to one flat list, and FilterWordAdapter renders that list as rows in the list view that onCreate
 * looks up. Tapping a row first dismisses the dialog, then hands the tapped word to the listener
 * set through setListener, if there is one. The layout id and list view id given to the base class
 * must match the view that onCreate finds.
 */
package tai.picture.editor.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.pingxiuxiu.pictereditor.R;

import java.util.ArrayList;
import java.util.List;

public class AdDislikeDialog extends TTDislikeDialogAbstract {
    private FilterWordSelectListener listener;
    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;

    public AdDislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // The flat list is built once, here. The adapter therefore shows the words as they stood
        // at construction time.
        this.filterWords = flattenWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Recursively replaces every word that has second options with its own (flattened) options, so
     * only leaf words remain and the parent word itself is dropped. For example, [A, B{B1, B2{X}},
     * C] becomes [A, B1, X, C]. A null list gives an empty list.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> flattenWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    flattenWords.addAll(flattenWords(word.getOptions()));
                } else {
                    flattenWords.add(word);
                }
            }
        }
        return flattenWords;
    }

    public void setDislikeCallback(DislikeCallback dislikeCallback) {

    }

    public interface DislikeCallback {

    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The constructor always stores the non-null list from flattenWords. An empty or null
            // set of words therefore gives zero rows rather than an error.
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(i);
            // A new TextView is made on every call and the passed-in recycled view is not reused.
            // The padding of 40 on each side is in pixels.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // This id must be the same list view that onCreate looks up by id.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog closes before the listener runs, so it is already dismissed when
                // onSelect is called.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    try {
                        // If this lookup throws, the exception is swallowed and onSelect still
                        // runs with null. Listeners must therefore accept a null word.
                        filterWord = (FilterWord) adapterView.getAdapter().getItem(i);
                    } catch (Throwable e) {

                    }
                    listener.onSelect(filterWord);
                }
            }
        });
    }

    /**
     * The listener is read at click time, so setting it after the dialog is shown still works.
     */
    public void setListener(FilterWordSelectListener listener) {
        this.listener = listener;
    }

    public interface FilterWordSelectListener {
        void onSelect(FilterWord filterWord);
    }

}
