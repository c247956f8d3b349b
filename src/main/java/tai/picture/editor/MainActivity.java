/*
 * Sets up tab switching for the main window. initViews gives each child of the tabs bar a click
 * listener for its own index, then opens tab 0. showTab swaps the visible fragment in one
 * transaction and recolours the labels. The fragments array and current are the shared state. Tabs
 * are matched to fragments by position, so the bar must have at most five children, and every
 * child must be a TextView.
 */
package tai.picture.editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pingxiuxiu.pictereditor.R;

import tai.picture.editor.base.BaseActivity;
import tai.picture.editor.fragment.HomeFrament;
import tai.picture.editor.fragment.SettingFragment;
import tai.picture.editor.fragment.Tab2Frament;
import tai.picture.editor.fragment.Tab3Frament;
import tai.picture.editor.fragment.Tab4Fragment;

/**
 * The main window: five tabs over a plain tab bar. Each tab's fragment is created once and kept;
 * switching shows one and hides the others.
 */
public class MainActivity extends BaseActivity {
    private final Fragment[] fragments = {new HomeFrament(), new Tab2Frament(), new Tab3Frament(), new Tab4Fragment(), new SettingFragment()};
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        ViewGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each listener needs its own effectively final copy of the loop index.
            int index = i;
            tabs.getChildAt(i).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        // Re-tapping the shown tab does nothing, so a fragment is never hidden and shown in the
        // same transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added on its first showing only; later it is shown again with its views
        // and state intact.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_container, fragments[index]);
        }
        // commitNow applies the change before returning, so isAdded is already true when that tab
        // is chosen again.
        transaction.commitNow();
        current = index;
        ViewGroup tabs = findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index
                    ? ContextCompat.getColor(this, R.color.colorPrimary) : 0xFF666666);
        }
    }
}
