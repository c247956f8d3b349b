/*
 * Robolectric tests, drawn with native graphics so pixels can be read, for the puzzle flow:
 * choosing a template on the second main tab, picking pictures, editing pieces in PuzzleActivity,
 * splicing through PuzzleModelActivity and SplicingActivity, and listing saved works in
 * MineActivity. Each test starts from AppFlow.started() and makes coloured picture files with
 * AppFlow.picture. Moving between screens goes through open, which takes the next started intent
 * from the shadow and builds that activity with it. Results are checked by drawing views or
 * reading the saved picture and sampling pixels, often with stripes, which reads one point on each
 * side of a location.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingxiuxiu.pictereditor.R;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import tai.picture.editor.activty.MineActivity;
import tai.picture.editor.activty.function.PuzzleActivity;
import tai.picture.editor.activty.function.PuzzleModelActivity;
import tai.picture.editor.activty.function.SplicingActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest {

    @Before
    public void setUp() {
        AppFlow.started();
    }

    @Test
    public void templateFromTabPlacesEditsAndSavesThePictures() throws Exception {
        // The two colours of each picture are what stripes later expects to find left and right of
        // a piece centre.
        File first = AppFlow.picture("first", 20, 40, Color.RED, Color.GREEN);
        File second = AppFlow.picture("second", 20, 40, Color.BLUE, Color.YELLOW);
        File third = AppFlow.picture("third", 20, 40, Color.CYAN, Color.MAGENTA);
        MainActivity main = puzzleTab();
        RecyclerView grid = main.findViewById(R.id.recycler_home);
        // The template grid has four columns; children 0 and 7 are the first and eighth templates,
        // so at least eight are laid out at this size.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("模板一", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("模板八", ((TextView) grid.getChildAt(7).findViewById(R.id.tv)).getText().toString());

        // the first template: two pieces side by side
        grid.getChildAt(0).performClick();
        // pick returns the picker intent the screen launched; its parameter asks for exactly two
        // pictures, the piece count of the first template.
        PickerMediaParameter asked = asked(AppFlow.pick(main, first, second));
        assertEquals(2, asked.getMin());
        assertEquals(2, asked.getMax());
        PuzzleActivity puzzle = open(main, PuzzleActivity.class);
        SquarePuzzleView view = puzzle.findViewById(R.id.puzzleView);
        // Piece centres are sampled at a quarter and three quarters of the width at half height,
        // since this template splits the view into two side-by-side halves.
        int w = view.getWidth(), h = view.getHeight();
        // The pieces are filled after setup, so the test redraws until both centres differ from
        // 0xFFE0E0E0 before reading them.
        AppFlow.waitUntil(() -> stripes(draw(view), w / 4, h / 2)[0] != 0xFFE0E0E0 && stripes(draw(view), 3 * w / 4, h / 2)[0] != 0xFFE0E0E0);
        int[] left = stripes(draw(view), w / 4, h / 2), right = stripes(draw(view), 3 * w / 4, h / 2);
        // Compared as sets because either picture may land in either piece; only each picture's
        // own colour pair is fixed.
        assertEquals(new HashSet<>(Arrays.asList(Color.RED + "," + Color.GREEN, Color.BLUE + "," + Color.YELLOW)),
                new HashSet<>(Arrays.asList(left[0] + "," + left[1], right[0] + "," + right[1])));

        // left piece mirrored; right piece replaced, then turned
        touch(view, w / 4, h / 2);
        puzzle.findViewById(R.id.flipHorizontalButton).performClick();
        touch(view, 3 * w / 4, h / 2);
        puzzle.findViewById(R.id.pickButton).performClick();
        // Replacing goes through the picker again, and the right piece redraws to cyan once the
        // third picture is placed.
        AppFlow.pick(puzzle, third);
        AppFlow.waitUntil(() -> stripes(draw(view), 3 * w / 4, h / 2)[0] == Color.CYAN);
        puzzle.findViewById(R.id.rotateButton).performClick();
        // background colour: the second of the list (after transparent)
        puzzle.findViewById(R.id.colorModeButton).performClick();
        RecyclerView colors = puzzle.findViewById(R.id.colorRecycler);
        assertEquals(View.VISIBLE, colors.getVisibility());
        // The colour list is measured and laid out by hand at w x 100 so that its children exist
        // and the second one can be clicked.
        colors.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, w, 100);
        // The assertion at x = 2 on the saved picture expects this choice to give black around the
        // pieces.
        colors.getChildAt(1).performClick();

        puzzle.findViewById(R.id.topbar_right_btn).performClick();
        // The save is awaited by polling isFinishing rather than checked right after the click.
        AppFlow.waitUntil(puzzle::isFinishing);
        // the colour list took room from the view: it is drawn at its present size
        int side = view.getWidth();
        Bitmap saved = AppFlow.savedPicture();
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        // The mirror swaps the left piece's two colours, so the pixel left of centre now holds
        // what was on the right before.
        assertEquals(left[1], stripes(saved, side / 4, side / 2)[0]);
        assertEquals(left[0], stripes(saved, side / 4, side / 2)[1]);
        // The third picture had cyan left and magenta right; after the quarter turn they sit above
        // and below the right piece centre, sampled side/16 away.
        assertEquals(Color.CYAN, saved.getPixel(3 * side / 4, side / 2 - side / 16));
        assertEquals(Color.MAGENTA, saved.getPixel(3 * side / 4, side / 2 + side / 16));
        assertEquals(Color.BLACK, saved.getPixel(2, side / 2));
    }

    @Test
    public void puzzleScreenBranches() throws Exception {
        // Without the MediaModel list the screen finishes during setup.
        PuzzleActivity missing = Robolectric.buildActivity(PuzzleActivity.class,
                new Intent().putExtra("type", 1).putExtra("piece_size", 2)).setup().get();
        assertTrue(missing.isFinishing());

        // Paths that do not exist, so loading fails for both pieces.
        ArrayList<MediaModel> medias = new ArrayList<>(Arrays.asList(new MediaModel("/none/a.png"), new MediaModel("/none/b.png")));
        Intent intent = new Intent().putExtra("type", 1).putExtra("piece_size", 2).putExtra("theme_id", 0)
                .putParcelableArrayListExtra("MediaModel", medias);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        SquarePuzzleView view = puzzle.findViewById(R.id.puzzleView);
        View bar = puzzle.findViewById(R.id.degreeSeekBar);
        View lines = puzzle.findViewById(R.id.lineModeButton);
        // The line button toggles: the first click shows the degree bar and turns line drawing on,
        // the second hides the bar as INVISIBLE and turns it off.
        lines.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(view.isNeedDrawLine());
        // dragging the bar left raises the line size
        drag(bar);
        assertTrue(view.getLineSize() > 4);
        lines.performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertFalse(view.isNeedDrawLine());

        // The radian mode reuses the same bar; the same drag gives a positive piece radian.
        puzzle.findViewById(R.id.radianModeButton).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(bar);
        assertTrue(view.getPieceRadian() > 0);

        // pictures that fail to load show the error picture in their areas
        AppFlow.waitUntil(() -> stripes(draw(view), view.getWidth() / 4, view.getHeight() / 2)[0] != 0xFFE0E0E0);
        assertNotEquals(0xFFE0E0E0, draw(view).getPixel(3 * view.getWidth() / 4, view.getHeight() / 2));
    }

    @Test
    public void modelScreenSplicesAndOpensTemplates() throws Exception {
        // A 60 x 40 two-colour picture and a 30 x 10 one-colour picture, so the splice scaling can
        // be read from sizes and colours.
        File top = AppFlow.picture("top", 60, 40, Color.RED, Color.GREEN);
        File bottom = AppFlow.picture("bottom", 30, 10, Color.BLUE);
        MainActivity main = puzzleTab();
        main.findViewById(R.id.puzzleModelEntry).performClick();
        // The main looper is drained so work the click posted has run before the next started
        // activity is read.
        idle();
        PuzzleModelActivity model = open(main, PuzzleModelActivity.class);
        idle();

        // one under another the narrower picture sets the width: the top one is halved to 30 x 20
        assertPicture(splice(model, R.id.spliceVertical, top, bottom), 30, 30,
                5, 10, Color.RED, 25, 10, Color.GREEN, 15, 25, Color.BLUE);
        // side by side the lower picture sets the height: the first one becomes 15 x 10
        assertPicture(splice(model, R.id.spliceHorizontal, top, bottom), 45, 10,
                3, 5, Color.RED, 12, 5, Color.GREEN, 30, 5, Color.BLUE);

        // the second template (after the header) has the first layout's two pieces
        RecyclerView grid = model.findViewById(R.id.recyclerPicturePuzzle);
        grid.getChildAt(2).performClick();
        PickerMediaParameter asked = asked(AppFlow.pick(model, top, bottom));
        assertEquals(2, asked.getMin());
        assertEquals(2, asked.getMax());
        // Here the started PuzzleActivity is only read from the shadow, not built; its extras
        // carry the piece count and both picked pictures.
        Intent puzzle = shadowOf(model).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(2, puzzle.getIntExtra("piece_size", -1));
        assertEquals(2, puzzle.<MediaModel>getParcelableArrayListExtra("MediaModel").size());
    }

    @Test
    public void mineListsTheSavedPictures() throws Exception {
        MainActivity main = puzzleTab();
        // With no saved works the list holds nothing and shows the adapter's empty view.
        BaseQuickAdapter<?, ?> empty = mine(main, 0);
        assertTrue(empty.hasEmptyView());
        assertEquals(0, empty.getData().size());

        // Works are copied into the app's save folder as .png files, then the list screen is
        // waited on until both are listed.
        File folder = new File(App.getContext().getSavePath());
        List<String> works = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            File work = new File(folder, name + ".png");
            Files.copy(AppFlow.picture(name, 10, 10, Color.RED).toPath(), work.toPath());
            works.add(work.getPath());
        }
        BaseQuickAdapter<?, ?> adapter = mine(main, 2);
        List<String> listed = new ArrayList<>();
        for (Object item : adapter.getData()) {
            listed.add(((MediaModel) item).getPath());
        }
        // Compared as sets so the order the folder is read in does not matter.
        assertEquals(new HashSet<>(works), new HashSet<>(listed));
    }

    /** Splices the pictures through the header's button, confirms, and takes the saved picture out of the works. */
    private static Bitmap splice(PuzzleModelActivity model, int button, File... files) throws InterruptedException {
        model.findViewById(button).performClick();
        PickerMediaParameter asked = asked(AppFlow.pick(model, files));
        assertEquals(2, asked.getMin());
        assertEquals(9, asked.getMax());
        SplicingActivity splicing = open(model, SplicingActivity.class);
        splicing.findViewById(R.id.topbar_right_btn).performClick();
        AppFlow.waitUntil(splicing::isFinishing);
        Bitmap saved = AppFlow.savedPicture();
        assertTrue(AppFlow.savedPictures()[0].delete());
        return saved;
    }

    /** Checks the size and, for each (x, y, colour), the pixel. */
    private static void assertPicture(Bitmap bitmap, int width, int height, int... pixels) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        for (int i = 0; i < pixels.length; i += 3) {
            assertEquals(pixels[i + 2], bitmap.getPixel(pixels[i], pixels[i + 1]));
        }
    }

    /** Opens 我的图片 from the tab and waits for its list; checks the grid and that a tap opens nothing. */
    private static BaseQuickAdapter<?, ?> mine(MainActivity main, int count) throws InterruptedException {
        main.findViewById(R.id.mineEntry).performClick();
        idle();
        MineActivity mine = open(main, MineActivity.class);
        RecyclerView grid = mine.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // the folder is read on a worker thread
        Thread.sleep(200);
        idle();
        AppFlow.waitUntil(() -> adapter.getData().size() == count);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        if (!adapter.getData().isEmpty()) {
            grid.getChildAt(0).performClick();
            assertNull(shadowOf(mine).getNextStartedActivity());
            assertFalse(mine.isFinishing());
        }
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tab index 1 is the puzzle tab; the looper is drained so its views are in place before the
     * caller looks them up.
     */
    private static MainActivity puzzleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        idle();
        return main;
    }

    /**
     * Fails unless the last started intent names the expected class, then builds that activity
     * with the same intent so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the selection limits the screen put into the picker intent.
     */
    private static PickerMediaParameter asked(Intent picker) {
        return (PickerMediaParameter) picker.getSerializableExtra(PickerMediaContract.EXTRA_PARAMETER);
    }

    /**
     * Renders the view at its current size into a fresh ARGB bitmap; the view must be laid out,
     * since a width or height of 0 makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colours left and right of a piece's centre. */
    private static int[] stripes(Bitmap bitmap, int x, int y) {
        int d = bitmap.getWidth() / 16;
        return new int[]{bitmap.getPixel(x - d, y), bitmap.getPixel(x + d, y)};
    }

    /**
     * Presses at x 200 and moves to x 100, a 100-pixel drag to the left, with no ACTION_UP.
     */
    private static void drag(View bar) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
    }

    /**
     * A down and an up at the same point and time make a tap.
     */
    private static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
