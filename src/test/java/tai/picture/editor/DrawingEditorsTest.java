/*
 * Drives the eraser pen, graffiti, mosaic, watermark and text editors end to end under Robolectric
 * with native graphics. Each test builds the main window, clicks a tool entry, answers the picker
 * with a generated striped PNG through AppFlow, and creates the editor from the intent the main
 * window starts next. It then sends synthetic touches and list clicks. Saving is checked through
 * the confirm button: confirm polls until the editor finishes, expects the success toast and
 * decodes the single file in the works folder. closesWithoutSaving expects the editor to finish
 * after one looper drain with that folder empty. The drag, clickItem and find helpers each drain
 * the main looper, so queued UI work has run before any assertion.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tai.picture.editor.activty.function.GrafftitActivity;
import tai.picture.editor.activty.function.MosaicActivity;
import tai.picture.editor.activty.function.TextActivity;
import tai.picture.editor.activty.function.WatermarkActivity;
import tai.picture.editor.activty.function.XcbActivity;
import tai.picture.editor.adapter.SelectableAdapter;

/**
 * The home tab's drawing editors: eraser pen, graffiti, mosaic, watermark and text, each reached
 * from the main window by picking a striped picture, edited by touch and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingEditorsTest {
    /**
     * Opaque ARGB colours, so stripes of them stay easy to tell apart in the saved pixels.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @Before
    public void setUp() {
        // Runs before every test so each flow starts from ad mode 0 with the ad SDK initialised,
        // and the ad gate never holds up an editor.
        AppFlow.started();
    }

    @Test
    public void eraserPenSavesWhiteStrokesAtTheSeekBarsWidth() throws Exception {
        // Three colours over 120 pixels give stripes at columns 0–39 red, 40–79 green and 80–119
        // blue, since AppFlow.picture splits the width by width*i/colors.length.
        XcbActivity xcb = open(R.id.qibXcb, XcbActivity.class, 120, 80, RED, GREEN, BLUE);
        View graffiti = xcb.findViewById(R.id.graffiti_view);
        View seekBar = xcb.findViewById(R.id.seek_bar_size);
        // half the bar: width 105 of the shown picture, 2.67 times the bitmap
        drag(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        // A stroke across the whole view at mid height, which the checks below take as the
        // picture's row 40.
        drag(graffiti, 2, graffiti.getHeight() / 2f, graffiti.getWidth() - 2, graffiti.getHeight() / 2f);

        Bitmap saved = confirm(xcb);
        assertEquals(120, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // A stroke 105 view pixels wide is about 39 bitmap pixels, so about 19 on each side of row
        // 40. Row 25 is 15 away and turns white. Row 5 is 35 away and keeps its stripe colour.
        assertEquals(Color.WHITE, saved.getPixel(60, 40));
        assertEquals(Color.WHITE, saved.getPixel(20, 25));
        assertEquals(GREEN, saved.getPixel(60, 5));
        assertEquals(BLUE, saved.getPixel(100, 75));
    }

    @Test
    public void graffitiDrawsInThePickedColourAndErases() throws Exception {
        // Two stripes: green at columns 0–59, blue at 60–119. The checks assume the picture spans
        // the view, so h/4, h/2 and w/4 land on rows 20 and 40 and column 30.
        GrafftitActivity graffiti = open(R.id.tvGraffiti, GrafftitActivity.class, 120, 80, GREEN, BLUE);
        View view = graffiti.findViewById(R.id.graffiti_view);
        float w = view.getWidth(), h = view.getHeight();
        // Drawn before any colour is picked, so it uses the pen's starting colour, which the check
        // at (90, 20) expects to be black.
        drag(view, 2, h / 4, w - 2, h / 4);
        // Palette entry 2 is the colour the later check at (90, 40) expects for the second stroke.
        clickItem(graffiti, R.id.recycler_picture_color, 2);
        drag(view, 2, h / 2, w - 2, h / 2);
        graffiti.findViewById(R.id.qib_eraser).performClick();
        // An eraser stroke down column 30 is expected to restore the picture's own pixels, so (30,
        // 40) is green again rather than the palette colour.
        drag(view, w / 4, 2, w / 4, h - 2);

        Bitmap saved = confirm(graffiti);
        assertEquals(0xFFF44336, saved.getPixel(90, 40));
        assertEquals(GREEN, saved.getPixel(30, 40));
        assertEquals(Color.BLACK, saved.getPixel(90, 20));
        assertEquals(BLUE, saved.getPixel(90, 5));
    }

    @Test
    public void mosaicPixelatesTheStrokeKeptAfterUndo() throws Exception {
        // Sixty alternating stripes over 120 pixels are 2 pixels wide, so any two neighbouring
        // stripes differ.
        MosaicActivity mosaic = open(R.id.tvMosaic, MosaicActivity.class, 120, 80, stripes(60));
        View view = mosaic.findViewById(R.id.mosaicView);
        // scale is the factor that fits 120x80 into the view, so 30*scale view pixels are 30
        // picture rows. Moving up that much from the centre row 40 gives row 10.
        float w = view.getWidth(), h = view.getHeight(), scale = Math.min(w / 120, h / 80);
        // over the picture's rows 40 and 10
        drag(view, 2, h / 2, w - 2, h / 2);
        drag(view, 2, h / 2 - 30 * scale, w - 2, h / 2 - 30 * scale);
        // Undo removes only the last stroke, the one along row 10.
        mosaic.findViewById(R.id.mosaicUndo).performClick();

        Bitmap saved = confirm(mosaic);
        // 2-pixel stripes become 4-pixel blocks under the kept stroke only
        assertEquals(saved.getPixel(40, 40), saved.getPixel(42, 40));
        // Row 10 keeps its stripes: column 40 is stripe 20 (even, black) and column 42 is stripe
        // 21 (white).
        assertNotEquals(saved.getPixel(40, 10), saved.getPixel(42, 10));
        assertEquals(Color.BLACK, saved.getPixel(40, 10));
    }

    @Test
    public void mosaicClearedClosesWithoutSaving() throws Exception {
        MosaicActivity mosaic = open(R.id.tvMosaic, MosaicActivity.class, 120, 80, stripes(60));
        View view = mosaic.findViewById(R.id.mosaicView);
        drag(view, 2, view.getHeight() / 2f, view.getWidth() - 2, view.getHeight() / 2f);
        // Clearing after a stroke leaves nothing to save, so confirm is expected to finish without
        // writing a file.
        mosaic.findViewById(R.id.mosaicClear).performClick();

        closesWithoutSaving(mosaic);
    }

    @Test
    public void watermarkPickReplacedAndFadedIsSaved() throws Exception {
        // Red at columns 0–59 and blue at 60–119, so the picture centre (60, 40) is blue and the
        // corner (2, 2) red.
        WatermarkActivity watermark = open(R.id.tvWatermark, WatermarkActivity.class, 120, 80, RED, BLUE);
        StickerView stickers = watermark.findViewById(R.id.stickerView);
        clickItem(watermark, R.id.recyclerPictureWatermark, 1);
        // Picking a second mark replaces the first instead of adding one, which the size check of
        // 1 proves.
        clickItem(watermark, R.id.recyclerPictureWatermark, 2);
        assertEquals(1, stickers.getStickers().size());
        View alpha = watermark.findViewById(R.id.seek_bar_alpha);
        // Half the alpha bar sets the mark's alpha that the blend checks below expect.
        drag(alpha, alpha.getWidth() / 2f, alpha.getHeight() / 2f);

        Bitmap saved = confirm(watermark);
        // The centre pixel of this raw resource is taken as the colour the mark shows at the
        // picture centre.
        Bitmap big = BitmapFactory.decodeResource(watermark.getResources(), R.raw.syda02);
        int mark = big.getPixel(big.getWidth() / 2, big.getHeight() / 2), shown = saved.getPixel(60, 40);
        // the second mark at alpha 155 over blue
        assertEquals(Color.green(mark) * 155 / 255, Color.green(shown), 3);
        // Blended over blue, the background adds 255 × (255 − 155) / 255 = 100 to the blue
        // channel. Over green 0 it adds nothing, hence the plain product above. A tolerance of 3
        // absorbs rounding.
        assertEquals(Color.blue(mark) * 155 / 255 + 100, Color.blue(shown), 3);
        assertEquals(RED, saved.getPixel(2, 2));
    }

    @Test
    public void watermarkDeletedOrClearedClosesWithoutSaving() throws Exception {
        WatermarkActivity watermark = open(R.id.tvWatermark, WatermarkActivity.class, 120, 80, RED, BLUE);
        StickerView stickers = watermark.findViewById(R.id.stickerView);
        SelectableAdapter<?, ?> grid = clickItem(watermark, R.id.recyclerPictureWatermark, 1);
        // With one point, drag sends a down and an up at the same place: a tap that selects the
        // sticker.
        drag(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        float left = stickers.getStickers().get(0).getBound().left, top = stickers.getStickers().get(0).getBound().top;
        // Tapping the selected sticker's top-left bound is expected to delete it and clear the
        // grid's selection to -1.
        drag(stickers, left, top);
        assertTrue(stickers.hasNoStickers());
        assertEquals(-1, grid.getSelectedPosition());
        clickItem(watermark, R.id.recyclerPictureWatermark, 3);
        // Position 0 is expected to take away the mark that position 3 just added, leaving no
        // stickers.
        clickItem(watermark, R.id.recyclerPictureWatermark, 0);
        assertTrue(stickers.hasNoStickers());

        closesWithoutSaving(watermark);
    }

    @Test
    public void textAddedInTheChosenColourAndTypefaceIsSaved() throws Exception {
        // White and grey stripes: neither passes the reddish test below, so every counted pixel
        // comes from the text.
        TextActivity text = open(R.id.tvText, TextActivity.class, 120, 80, Color.WHITE, Color.GRAY);
        text.findViewById(R.id.btnAddText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the field still empty, confirming must keep the dialog open and show the warning
        // toast.
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText("MMMM");
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        // Drains the main looper so whatever the click posted has run before the dialog's state is
        // read.
        idle();
        assertFalse(dialog.isShowing());

        StickerView stickers = text.findViewById(R.id.sticker_view);
        // The sticker the dialog added is the current one, so the colour and typeface clicks below
        // apply to it.
        TextSticker sticker = (TextSticker) stickers.getCurrentSticker();
        clickItem(text, R.id.recycler_picture_color, 2);
        SelectableAdapter<?, ?> typefaces = clickItem(text, R.id.recycler_picture_typeface, 1);
        // The selected item is expected to be the very typeface object set on the sticker, not an
        // equal copy.
        assertSame(typefaces.getSelectedItem(), sticker.getTypeface());

        Bitmap saved = confirm(text);
        int reds = 0;
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                int p = saved.getPixel(x, y);
                // A pixel counts as reddish when red is above 180 and green and blue are both
                // below 120. Grey and white each fail at least one bound.
                reds += Color.red(p) > 180 && Color.green(p) < 120 && Color.blue(p) < 120 ? 1 : 0;
            }
        }
        // More than 5 such pixels shows the text was drawn in the chosen colour. The corner at (2,
        // 2) shows the white stripe is untouched.
        assertTrue(reds > 5);
        assertEquals(Color.WHITE, saved.getPixel(2, 2));
    }

    @Test
    public void confirmWithNothingDoneClosesWithoutSaving() throws Exception {
        Class<?>[] editors = {XcbActivity.class, GrafftitActivity.class, TextActivity.class};
        int[] entries = {R.id.qibXcb, R.id.tvGraffiti, R.id.tvText};
        for (int i = 0; i < editors.length; i++) {
            // open builds a fresh main window each time, so each editor comes from its own entry
            // and pick.
            closesWithoutSaving(open(entries[i], editors[i].asSubclass(Activity.class), 120, 80, RED, BLUE));
        }
    }

    private static int[] stripes(int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Even indexes are black and odd ones white, so stripe 20 is black and stripe 21
            // white.
            colors[i] = i % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        return colors;
    }

    /**
     * Main window → the tool's entry → the picker answered with a striped picture → the editor.
     */
    private static <T extends Activity> T open(int entry, Class<T> type, int width, int height, int... colors) throws Exception {
        File picture = AppFlow.picture("input", width, height, colors);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        idle();
        AppFlow.pick(main, picture);
        // pick has already taken the picker's intent off the started list, so this next one is the
        // editor the main window opened.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent so the editor receives whatever extras the main window put on it.
        T editor = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * Clicks the confirm button, waits for the editor to close and returns the saved picture.
     */
    private static Bitmap confirm(Activity editor) throws InterruptedException {
        editor.findViewById(R.id.topbar_right_btn).performClick();
        // Polled with AppFlow.waitUntil rather than checked after one drain, because the editor
        // here is only expected to finish once it has saved.
        AppFlow.waitUntil(editor::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // Fails unless exactly one file was written, then decodes that file.
        return AppFlow.savedPicture();
    }

    private static void closesWithoutSaving(Activity editor) {
        editor.findViewById(R.id.topbar_right_btn).performClick();
        idle();
        // After one drain the editor must already be finishing, and the works folder must hold no
        // file.
        assertTrue(editor.isFinishing());
        assertEquals(0, AppFlow.savedPictures().length);
    }

    /**
     * A finger put down at the first point, moved through the others and lifted at the last.
     */
    private static void drag(View view, float... points) {
        long now = SystemClock.uptimeMillis();
        // Points are x, y pairs. For (x0, y0, x1, y1), last is 2: i=0 sends a down at (x0, y0),
        // i=2 a move at (x1, y1), and i=4 an up clamped to points[2] and points[3], the last
        // point.
        int last = points.length - 2;
        for (int i = 0; i <= last + 2; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int at = Math.min(i, last);
            // Each step's event time is now + i, so events are spaced 2 ms apart in order.
            MotionEvent event = MotionEvent.obtain(now, now + i, action, points[at], points[at + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private static SelectableAdapter<?, ?> clickItem(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // Scrolling first and draining the looper lays out the row, since
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        recycler.scrollToPosition(position);
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return (SelectableAdapter<?, ?>) recycler.getAdapter();
    }

    private static View button(View root, String text) {
        return find(root, TextView.class, text);
    }

    private static <V extends View> V find(View root, Class<V> type, String text) {
        // Depth-first, checking each view before its children. A null text matches any view of the
        // type; a given text is compared with the TextView's text.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree matches.
        return null;
    }

    private static void idle() {
        // Runs all tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
