package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import tai.picture.editor.activty.StartActivity;
import tai.picture.editor.ad.AdConfig;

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
}
