/*
 * Robolectric tests of the video grid in MainActivity and of the SimplePlayer screen. The first
 * test clicks tv9 and then tv8, checking which VideoModel list the VideoAdapter grid shows and
 * which of six views are visible. The second puts two rows in the grid, taps the second, and
 * builds SimplePlayer from the intent that tap produces. It then follows playback, full screen,
 * two back presses and destroy through the NiceVideoPlayer and its inner VideoView.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tai.picture.editor.activty.SimplePlayer;
import tai.picture.editor.adapter.VideoAdapter;
import tai.picture.editor.entity.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        AppFlow.started();
    }

    @Test
    public void eachSwitchPutsTheOtherListInTheGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.videoList);
        assertEquals(addresses(VideoModel.getVideos()), addresses(((VideoAdapter) grid.getAdapter()).getData()));

        main.findViewById(R.id.tv9).performClick();
        assertEquals(addresses(VideoModel.getVideos2()), addresses(((VideoAdapter) grid.getAdapter()).getData()));
        // Expected values are in the order tv6, tv7, tv8, tv9, iv1, iv2; tv9 flips each visibility
        // and tv8 flips them back.
        assertVisibilities(main, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);

        main.findViewById(R.id.tv8).performClick();
        assertEquals(addresses(VideoModel.getVideos()), addresses(((VideoAdapter) grid.getAdapter()).getData()));
        assertVisibilities(main, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Test
    public void aTapPlaysTheRowAndBackLeavesFullScreenBeforeClosing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.videoList);
        String cover = AppFlow.picture("cover", 40, 30, Color.RED).getPath();
        String address = Uri.fromFile(new File(main.getCacheDir(), "clip.mp4")).toString();
        ((VideoAdapter) grid.getAdapter()).setList(Arrays.asList(
                new VideoModel(cover, "第一条", "file:///none.mp4"), new VideoModel(cover, "第二条", address)));
        // Waits until both rows are bound and the second row's cover drawable has loaded.
        AppFlow.waitUntil(() -> grid.getChildCount() == 2 && cover(grid, 1) != null);
        assertNotNull(cover(grid, 1));

        grid.getChildAt(1).performClick();
        // waitForNext gives the intent the tap started, which Robolectric records but does not
        // launch.
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, AppFlow.waitForNext(main)).setup();
        SimplePlayer player = controller.get();
        assertEquals("第二条", ((QMUITopBarLayout) player.findViewById(R.id.topbar)).getTitleView().getText().toString());
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        VideoView view = (VideoView) video.getChildAt(0);
        // VideoView has no public getter for its URI, so the private mUri field is read by
        // reflection.
        assertEquals(Uri.parse(address), ReflectionHelpers.getField(view, "mUri"));
        // START means start() was called on the inner VideoView.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertFalse(withText(video, "第二条").isEmpty());

        // findViewsWithText matches text that contains the given string, so get(0) takes the first
        // such view.
        withText(video, "全屏").get(0).performClick();
        assertTrue(video.isFullScreen());
        assertEquals(player.findViewById(android.R.id.content), video.getParent());
        // The first back leaves full screen and puts the player back beside the topbar without
        // finishing; only the second back finishes the screen.
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        assertEquals(player.findViewById(R.id.topbar).getParent(), video.getParent());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        controller.destroy();
        // Destroying the activity leaves the VideoView in the STOP state.
        assertEquals(ShadowVideoView.STOP, shadowOf(view).getCurrentVideoState());
    }

    /**
     * Videos are compared as name-and-rawId strings, so the check does not depend on how
     * VideoModel defines equality.
     */
    private static List<String> addresses(List<VideoModel> videos) {
        List<String> list = new ArrayList<>();
        for (VideoModel video : videos) {
            list.add(video.name + " " + video.rawId);
        }
        return list;
    }

    private static void assertVisibilities(MainActivity main, int... expected) {
        int[] ids = {R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.iv1, R.id.iv2};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], main.findViewById(ids[i]).getVisibility());
        }
    }

    /**
     * The drawable stays null until the row's cover image has loaded.
     */
    private static Object cover(RecyclerView grid, int row) {
        return ((ImageView) grid.getChildAt(row).findViewById(R.id.iv)).getDrawable();
    }

    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
