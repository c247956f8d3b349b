/*
 * Robolectric tests of the synthesis screen, run with native graphics so saved pixels can be read.
 * Each test opens SynthesisActivity from the main screen's second tab with a picked picture, then
 * drives the layer, alpha, pattern and filter panels with clicks and touches. The first test saves
 * the result and checks its size, the single RefreshWorksEvent and the blended pixel colours. The
 * second checks that swap and pattern refuse to act without a background, that a cancelled pick
 * changes nothing, and that back closes an open panel before the screen. The helpers run the main
 * looper for 300 ms after each step, so posted work finishes first.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.zero.magicshow.core.widget.MagicImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import tai.picture.editor.activty.function.SynthesisActivity;
import tai.picture.editor.adapter.SynthesisPatternAdapter;
import tai.picture.editor.entity.RefreshWorksEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SynthesisTest {
    /**
     * Counts RefreshWorksEvents received through EventBus; each test instance starts it at 0.
     */
    private int refreshEvents;

    @Before
    public void setUp() {
        AppFlow.started();
        // Registering needs the @Subscribe method below; tearDown unregisters, so a finished
        // test's instance gets no events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshWorks(RefreshWorksEvent event) {
        refreshEvents++;
    }

    @Test
    public void synthesisFromPuzzleTabSavesPictureUnderPatternedBackground() throws Exception {
        File picture = AppFlow.picture("picture", 200, 100, Color.RED, Color.BLUE);
        File background = AppFlow.picture("background", 300, 100, Color.GREEN, Color.WHITE, Color.BLACK);
        SynthesisActivity synthesis = openSynthesis(puzzleTab(), picture);

        click(synthesis, R.id.btn_layer);
        click(synthesis, R.id.btn_background);
        AppFlow.pick(synthesis, background);
        ImageView backgroundView = synthesis.findViewById(R.id.iv_background);
        AppFlow.waitUntil(() -> backgroundView.getDrawable() != null);
        click(synthesis, R.id.btn_alpha);
        // the new background covers the 320x160 frame, its stripes at 0, 80 and 240; dragged 40 to the left
        touch(backgroundView, 200, 160, 80);

        click(synthesis, R.id.btn_pattern);
        SeekBar seekBar = synthesis.findViewById(R.id.seek_bar_alpha);
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        // Touching at half the bar's width gives a progress near the middle, and the pattern's
        // alpha is taken as 255 minus it: a progress of 100 gives 155.
        int alpha = 255 - seekBar.getProgress();
        click(synthesis, R.id.btn_pattern_sure);
        click(synthesis, R.id.btn_filter_pattern);
        clickItem(synthesis, R.id.recycler_synthesis_pattern, 3); // 反色
        click(synthesis, R.id.btn_filter_sure);
        click(synthesis, R.id.btn_filter_list);
        clickItem(synthesis, R.id.recycler_synthesis_filter, 1); // 黑白
        click(synthesis, R.id.btn_filter_item);
        // the interstitial-only calls on the way neither save nor close
        assertFalse(synthesis.isFinishing());
        assertEquals(0, AppFlow.savedPictures().length);

        click(synthesis, R.id.topbar_right_btn);
        AppFlow.waitUntil(synthesis::isFinishing);

        assertTrue(synthesis.isFinishing());
        // Saving posts exactly one RefreshWorksEvent.
        assertEquals(1, refreshEvents);
        Bitmap saved = AppFlow.savedPicture();
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        int grayRed = Color.rgb(76, 76, 76);
        // The expected top colours are the inverses of the background's stripes, with each channel
        // set to 255 minus its value: green becomes magenta, white becomes black and black becomes
        // white. The under colours are the picture's red and blue after the 黑白 filter, as the test
        // gives them.
        assertBlend(Color.MAGENTA, alpha, grayRed, saved.getPixel(15, 50));
        assertBlend(Color.BLACK, alpha, grayRed, saved.getPixel(35, 50));
        assertBlend(Color.WHITE, alpha, Color.rgb(29, 29, 29), saved.getPixel(135, 50));
    }

    @Test
    public void swapAndPatternNeedBackgroundBackClosesPanelCancelledPickOpensNothing() throws Exception {
        MainActivity main = puzzleTab();
        main.findViewById(R.id.synthesisEntry).performClick();
        idle();
        // a cancelled pick opens nothing after the picker
        assertSame(AppFlow.pick(main), shadowOf(main).getNextStartedActivity());

        SynthesisActivity synthesis = openSynthesis(main, AppFlow.picture("picture", 200, 100, Color.RED));
        MagicImageView image = synthesis.findViewById(R.id.magic_image);
        ImageView backgroundView = synthesis.findViewById(R.id.iv_background);
        click(synthesis, R.id.btn_layer);
        click(synthesis, R.id.btn_picture);
        AppFlow.pick(synthesis, AppFlow.picture("picture2", 200, 100, Color.GREEN));
        AppFlow.waitUntil(() -> image.getBitmap().getPixel(0, 0) == Color.GREEN);
        click(synthesis, R.id.btn_sync);
        // This is the tip dialog's text; the next assertion shows the picture layer stayed as it
        // was.
        assertEquals("请先选择背景图", latestTip());
        assertEquals(Color.GREEN, image.getBitmap().getPixel(0, 0));
        click(synthesis, R.id.btn_background);
        AppFlow.pick(synthesis);
        // A cancelled background pick leaves the background view without a drawable.
        assertNull(backgroundView.getDrawable());

        click(synthesis, R.id.btn_alpha);
        click(synthesis, R.id.btn_filter_pattern);
        // Clears the recorded dialogs, so latestTip below can only read a dialog shown by this
        // click.
        ShadowDialog.reset();
        clickItem(synthesis, R.id.recycler_synthesis_pattern, 3);
        assertEquals("请先选择背景图", latestTip());
        RecyclerView patterns = synthesis.findViewById(R.id.recycler_synthesis_pattern);
        // The refused pattern leaves the adapter's selection at position 0.
        assertEquals(0, ((SynthesisPatternAdapter) patterns.getAdapter()).getSelectedPosition());

        click(synthesis, R.id.btn_filter_cancel);

        // with a background, the swap exchanges both layers
        click(synthesis, R.id.btn_layer);
        click(synthesis, R.id.btn_background);
        AppFlow.pick(synthesis, AppFlow.picture("background", 100, 100, Color.BLUE));
        AppFlow.waitUntil(() -> backgroundView.getDrawable() != null);
        click(synthesis, R.id.btn_sync);
        // After the swap the background holds the green picture and the image holds the blue one;
        // waiting on the background's pixel covers the asynchronous load.
        AppFlow.waitUntil(() -> ((BitmapDrawable) backgroundView.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);
        assertEquals(Color.GREEN, ((BitmapDrawable) backgroundView.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(Color.BLUE, image.getBitmap().getPixel(0, 0));

        // back closes the open panel first, then the screen
        synthesis.onBackPressed();
        idle();
        assertEquals(View.GONE, synthesis.findViewById(R.id.cl_layer).getVisibility());
        assertFalse(synthesis.isFinishing());
        synthesis.onBackPressed();
        assertTrue(synthesis.isFinishing());
        assertEquals(0, AppFlow.savedPictures().length);
    }

    /**
     * Builds and lays out MainActivity, then clicks the second child of its tabs, where the tests
     * then find synthesisEntry.
     */
    private static MainActivity puzzleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tabs);
        tabs.getChildAt(1).performClick();
        return main;
    }

    /**
     * Robolectric only records the intent that the pick starts, so this helper checks the intent's
     * target and builds SynthesisActivity from it. It returns once the MagicImageView has a bitmap
     * and a nonzero width, which the later touches and pixel reads need.
     */
    private static SynthesisActivity openSynthesis(MainActivity main, File picture) throws InterruptedException {
        main.findViewById(R.id.synthesisEntry).performClick();
        idle();
        AppFlow.pick(main, picture);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SynthesisActivity.class.getName(), intent.getComponent().getClassName());
        SynthesisActivity synthesis = Robolectric.buildActivity(SynthesisActivity.class, intent).setup().get();
        MagicImageView image = synthesis.findViewById(R.id.magic_image);
        AppFlow.waitUntil(() -> image.getBitmap() != null && image.getWidth() > 0);
        return synthesis;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 300 ms, delayed posts included, so a
        // click's posted work is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void clickItem(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be a bound row or this throws NullPointerException.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** One finger down at fromX, moved to toX, lifted. */
    private static void touch(View view, float fromX, float toX, float y) {
        // Coordinates are in the view's own space; the three events share down time 0 and are 10
        // ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    private static String latestTip() {
        // Gives the text of the first TextView found in the latest dialog's window.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(View view) {
        // The search is depth-first, and the first TextView reached wins even if its text is
        // empty. A view that is neither a TextView nor a ViewGroup gives null, so the loop moves
        // on to the next sibling.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Each channel of the pixel is over drawn at alpha on under, within 3. */
    private static void assertBlend(int over, int alpha, int under, int pixel) {
        // Shifts 0, 8 and 16 cover blue, green and red, and alpha is not checked. For example,
        // with over 255, under 0 and alpha 128, the expected value is 255*128/255 = 128, and any
        // value from 125 to 131 passes.
        for (int shift = 0; shift < 24; shift += 8) {
            int expected = (((over >> shift) & 255) * alpha + ((under >> shift) & 255) * (255 - alpha)) / 255;
            assertEquals(Integer.toHexString(pixel), expected, (pixel >> shift) & 255, 3);
        }
    }
}
