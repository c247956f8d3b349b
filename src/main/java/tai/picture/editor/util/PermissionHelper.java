package tai.picture.editor.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs an action once the given permissions are held, asking for the missing ones first. All-files
 * access (MANAGE_EXTERNAL_STORAGE) is asked through its settings screen.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Calls onGranted at once when every permission is held, else asks for the missing ones and
     * calls it once all are granted.
     */
    public static void requestPermission(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, null, permissions);
    }

    public static List<String> missing(FragmentActivity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static boolean isGranted(FragmentActivity activity, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // all-files access is an app op, held when the user allowed it in the settings
            int mode = activity.getSystemService(AppOpsManager.class).unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the missing permissions, then runs onGranted when all are held, else onDenied
     * (which may be null).
     */
    public static void request(FragmentActivity activity, PermissionCallback onGranted, Runnable onDenied, String... permissions) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            onGranted.onGranted();
            return;
        }
        AtomicReference<ActivityResultLauncher<?>> launcher = new AtomicReference<>();
        Runnable report = () -> {
            launcher.get().unregister();
            if (missing(activity, permissions).isEmpty()) {
                onGranted.onGranted();
            } else if (onDenied != null) {
                onDenied.run();
            }
        };
        String key = "permission#" + System.nanoTime();
        if (missing.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ActivityResultLauncher<Intent> settings = activity.getActivityResultRegistry()
                    .register(key, new ActivityResultContracts.StartActivityForResult(), result -> report.run());
            launcher.set(settings);
            settings.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            ActivityResultLauncher<String[]> ask = activity.getActivityResultRegistry()
                    .register(key, new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> report.run());
            launcher.set(ask);
            ask.launch(missing.toArray(new String[0]));
        }
    }
}
