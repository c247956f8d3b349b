package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Process;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import tai.picture.editor.activty.StartActivity;
import tai.picture.editor.ad.AdConfig;
import tai.picture.editor.ad.AdSdkHelper;

/**
 * Walks the app's start as a user does: opens StartActivity, answers its permission request and
 * follows each screen the app opens next.
 */
final class AppFlow {

    /**
     * Opens the launcher activity and answers the permission request it makes.
     */
    static StartActivity start(boolean grant) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // the system's permission dialog
        shadowOf(start).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return start;
    }

    /**
     * Lets the app run (real time for its network thread, looper time for its delays) until it
     * opens a screen, checks that it is the expected one and creates it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = waitForNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent waitForNext(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /**
     * Lets the app run, for at most 30 s of its looper time, until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * What the app's start leaves for the main window: the ad configuration as it is before the
     * first start (mode 0, so the ad gate proceeds at once) and the ad SDK started, as the launcher
     * does.
     */
    static void started() {
        resetAdConfig();
        AdSdkHelper.init(null);
    }

    /**
     * The ad configuration as it is before the first start.
     */
    static void resetAdConfig() {
        AdConfig.adRemoved = false;
        AdConfig.adMode = 0;
        AdConfig.setNativeCodeId("");
        AdConfig.setRewardCodeId("");
        AdConfig.setBannerCodeId("");
        AdConfig.setFullScreenCodeId("");
        AdConfig.setExpressFullScreenCodeId("");
    }

    /**
     * Allows all-files access again, as the user does on its settings screen (Robolectric starts
     * with it allowed).
     */
    static void grantAllFiles() {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Writes a PNG picture made of vertical stripes of equal width, one per colour, and returns it.
     */
    static File picture(String name, int width, int height, int... colors) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(width * i / colors.length, 0, width * (i + 1) / colors.length, height, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Answers the picker that the activity opened last as the picker's 确定 does, with these files,
     * or as a cancel when none are given. Returns the picker's intent.
     */
    static Intent pick(Activity from, File... files) {
        IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        ArrayList<MediaModel> chosen = new ArrayList<>();
        for (File file : files) {
            chosen.add(new MediaModel(file.getPath()));
        }
        PickerMediaParameter asked = (PickerMediaParameter) opened.intent.getSerializableExtra(PickerMediaContract.EXTRA_PARAMETER);
        Intent result = new Intent().putExtra(PickerMediaContract.EXTRA_CODE, asked.getRequestCode())
                .putParcelableArrayListExtra(PickerMediaContract.EXTRA_DATA, chosen);
        shadowOf(from).receiveResult(opened.intent, files.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        shadowOf(Looper.getMainLooper()).idle();
        return opened.intent;
    }

    /**
     * The pictures saved in the app's works folder, oldest first.
     */
    static File[] savedPictures() {
        File[] files = new File(App.getContext().getSavePath()).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }

    /**
     * The one picture saved in the works folder, decoded.
     */
    static Bitmap savedPicture() {
        File[] files = savedPictures();
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }
}
