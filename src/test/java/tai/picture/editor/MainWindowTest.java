/*
 * Robolectric tests that build MainActivity through setup and check what it inflates: the top
 * bar's type, a video list holding four items, and that tapping each tab leaves exactly one
 * visible fragment whose own top bar carries that tab's title.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    @Test
    public void mainWindowInflatesWithItsLibraries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.topbar) instanceof QMUITopBarLayout);
        RecyclerView videos = activity.findViewById(R.id.videoList);
        assertEquals(4, videos.getAdapter().getItemCount());
    }

    @Test
    public void eachTabShowsItsFragmentWithItsTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"首页", "拼图", "壁纸", "语录", "我的"};

        // Walks the tabs from last to first; each click must leave exactly one visible fragment,
        // so a fragment left visible by an earlier tab would make the count 2 and fail the test.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();

            int shown = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown++;
                    View view = fragment.requireView();
                    QMUITopBarLayout topBar = view.findViewById(R.id.topbar);
                    assertEquals(titles[i], topBar.getTitleView().getText().toString());
                }
            }
            assertEquals(1, shown);
        }
    }
}
