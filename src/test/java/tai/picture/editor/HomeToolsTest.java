/*
 * Checks the main window's tool entries end to end: which editor each entry opens, which request
 * code its picker gets, and how the picked picture is loaded into the static
 * ThisUtils.mPictureBitmap. It then checks what the crop, filter and matting editors save. Each
 * test starts with the ad state reset, that static bitmap cleared and a fresh main window, which
 * every helper acts on. Pictures come from AppFlow.picture as coloured stripes, so expected pixels
 * follow from stripe positions. Saved output is read back through AppFlow.savedPicture.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.zero.magicshow.core.widget.MagicImageView;

import image.matting.lib.MattingView;
import media.camera.filter.core.base.model.FilterModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import tai.picture.editor.activty.function.CropActivity;
import tai.picture.editor.activty.function.FilterActivity;
import tai.picture.editor.activty.function.GrafftitActivity;
import tai.picture.editor.activty.function.MattingActivity;
import tai.picture.editor.activty.function.MosaicActivity;
import tai.picture.editor.activty.function.TextActivity;
import tai.picture.editor.activty.function.WatermarkActivity;
import tai.picture.editor.activty.function.XcbActivity;
import tai.picture.editor.util.ThisUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToolsTest {
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;
    /**
     * Rebuilt before each test. click, open and the started-activity checks all go through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppFlow.started();
        // Cleared so each assertion on the static bitmap sees only what this test's pick loaded.
        ThisUtils.mPictureBitmap = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachToolEntryPicksAPictureAndOpensItsEditor() throws Exception {
        // 640x940 is sampled by 4 down to half of the 320x470 screen
        File file = AppFlow.picture("big", 640, 940, RED, GREEN);
        int[] entries = {R.id.qibMatting, R.id.qibFilter, R.id.qibXcb, R.id.tvGraffiti, R.id.tvMosaic,
                R.id.tvWatermark, R.id.tvText, R.id.tvCrop};
        // Paired with entries by index. The picker's request code is expected to be i + 1, so the
        // order of both arrays matters.
        Class<?>[] editors = {MattingActivity.class, FilterActivity.class, XcbActivity.class, GrafftitActivity.class,
                MosaicActivity.class, WatermarkActivity.class, TextActivity.class, CropActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Cleared each round so the size checks read this pick's bitmap, not the previous
            // entry's.
            ThisUtils.mPictureBitmap = null;
            Intent picker = AppFlow.pick(click(entries[i]), file);
            PickerMediaParameter asked = (PickerMediaParameter) picker.getSerializableExtra(PickerMediaContract.EXTRA_PARAMETER);
            assertEquals(i + 1, asked.getRequestCode());
            assertEquals(editors[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(160, ThisUtils.mPictureBitmap.getWidth());
            assertEquals(235, ThisUtils.mPictureBitmap.getHeight());
            // The original has red at columns 0–319 and green at 320–639. Sampled by 4, these
            // become 0–79 and 80–159, so column 150 is green.
            assertEquals(GREEN, ThisUtils.mPictureBitmap.getPixel(150, 100));
        }
    }

    @Test
    public void deniedPermissionOrCancelledPickOpensNothing() {
        // the settings screen of all-files access comes back with the access still not allowed
        RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Without all-files access, the click is expected to open the access settings screen for a
        // result instead of the picker.
        main.findViewById(R.id.qibFilter).performClick();
        IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the last screen opened is still the settings one: no picker, no editor
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(settings.intent, shadowOf(main).getNextStartedActivity());

        AppFlow.grantAllFiles();
        // With access back, a pick with no files answers as a cancel.
        Intent picker = AppFlow.pick(click(R.id.tvCrop));
        // The picker is still the last screen started and no bitmap was loaded, so a cancel opens
        // no editor.
        assertEquals(picker, shadowOf(main).getNextStartedActivity());
        assertNull(ThisUtils.mPictureBitmap);
    }

    @Test
    public void cropKeepsTheChosenRatioAndSavesTheCrop() throws Exception {
        // Three stripes of 160 pixels: red at columns 0–159, green at 160–319 and blue at 320–479.
        CropActivity crop = open(R.id.tvCrop, CropActivity.class, AppFlow.picture("wide", 480, 160, RED, GREEN, BLUE));
        // List position 1 is the ratio that the expected 160x160 result shows to be 1:1.
        item(crop, R.id.recycler_picture_crop, 1).performClick();
        crop.findViewById(R.id.topbar_right_btn).performClick();
        AppFlow.waitUntil(crop::isFinishing);

        // 1:1 keeps the centred 160x160 square: the green stripe
        Bitmap saved = AppFlow.savedPicture();
        assertEquals(160, saved.getWidth());
        assertEquals(160, saved.getHeight());
        assertEquals(GREEN, saved.getPixel(0, 0));
        assertEquals(GREEN, saved.getPixel(159, 159));
        // The shared bitmap is expected to become the cropped one, not the picked original.
        assertEquals(160, ThisUtils.mPictureBitmap.getWidth());
    }

    @Test
    public void filterAppliesTheChosenFilterAndSavesIt() throws Exception {
        File file = AppFlow.picture("rg", 120, 80, RED, GREEN);
        FilterActivity plain = open(R.id.qibFilter, FilterActivity.class, file);
        // Confirming before any filter is chosen closes at once and writes no file.
        plain.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(plain.isFinishing());
        assertEquals(0, AppFlow.savedPictures().length);

        FilterActivity filter = open(R.id.qibFilter, FilterActivity.class, file);
        MagicImageView image = filter.findViewById(R.id.magic_image);
        item(filter, R.id.recycler_picture_filter, 1).performClick();
        // Position 1 applies at once, without the ad gate.
        assertEquals(FilterModel.GRAY, image.getFilterType());
        // a later filter goes through the ad gate, which proceeds at once in mode 0
        item(filter, R.id.recycler_picture_filter, 5).performClick();
        // Drained so that the gate's go-ahead has applied the filter before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FilterModel.INVERT, image.getFilterType());
        filter.findViewById(R.id.topbar_right_btn).performClick();
        AppFlow.waitUntil(filter::isFinishing);

        Bitmap saved = AppFlow.savedPicture();
        assertEquals(120, saved.getWidth());
        // Inverted red is cyan at column 10 in the red half, and inverted green is magenta at
        // column 110 in the green half.
        assertEquals(0xFF00FFFF, saved.getPixel(10, 40));
        assertEquals(0xFFFF00FF, saved.getPixel(110, 40));
    }

    @Test
    public void mattingKeepsTheStrokedAreaOverWhite() throws Exception {
        // Stripes of 80 pixels: red at columns 0–79, green at 80–159 and blue at 160–239.
        File file = AppFlow.picture("rgb", 240, 120, RED, GREEN, BLUE);
        MattingActivity left = open(R.id.qibMatting, MattingActivity.class, file);
        item(left, R.id.recycler_picture_matting, 2).performClick();
        // back first resets the chosen mode, so confirm then closes without saving
        left.onBackPressed();
        assertFalse(left.isFinishing());
        left.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isFinishing());

        MattingActivity matting = open(R.id.qibMatting, MattingActivity.class, file);
        MattingView view = matting.findViewById(R.id.matting_view);
        View undo = matting.findViewById(R.id.qib_undo), redo = matting.findViewById(R.id.qib_redo);
        item(matting, R.id.recycler_picture_matting, 2).performClick();
        matting.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a mode chosen but no area stroked, confirm shows a dialog and keeps the editor
        // open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(matting.isFinishing());

        // a stroke along the red stripe's middle row (the picture fills the view's width)
        int y = view.getHeight() / 2;
        // Sent straight to the view at view coordinates; AppFlow's drag helper is not used here.
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 60, y);
        touch(view, MotionEvent.ACTION_UP, 60, y);
        assertTrue(undo.isEnabled());
        undo.performClick();
        // Undo removes the only stroke, so no area is left and redo becomes enabled.
        assertFalse(view.hasMattingArea());
        assertTrue(redo.isEnabled());
        redo.performClick();
        matting.findViewById(R.id.topbar_right_btn).performClick();
        AppFlow.waitUntil(matting::isFinishing);

        Bitmap saved = AppFlow.savedPicture();
        assertEquals(240, saved.getWidth());
        // Picture pixels inside the stroke are kept. Row 5 above it and column 120 in the green
        // stripe lie outside and become white.
        assertEquals(RED, saved.getPixel(30, 60));
        assertEquals(WHITE, saved.getPixel(30, 5));
        assertEquals(WHITE, saved.getPixel(120, 60));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, so each call is a single gesture step with no
        // spacing.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private MainActivity click(int entry) {
        main.findViewById(entry).performClick();
        // Drained so whatever the click posted, such as the picker or settings launch, has run
        // before callers inspect the started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private <T extends Activity> T open(int entry, Class<T> type, File file) {
        AppFlow.pick(click(entry), file);
        // The intent started after the picker's answer is the editor's. The editor is built from
        // it, then the looper is drained so its start-up work has run.
        T editor = Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static View item(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.scrollToPosition(position);
        // Drained after scrolling so the row at position is bound and its view holder can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
