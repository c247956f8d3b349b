package tai.picture.editor.view;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import tai.picture.editor.util.PermissionHelper;

/**
 * The storage permissions the app needs from its start.
 */
public class PermissionChecker {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    /**
     * False when everything is held and nothing was asked; otherwise asks and answers through the
     * listener.
     */
    public static boolean check(FragmentActivity activity, PermissionListener listener) {
        if (PermissionHelper.missing(activity, PERMISSIONS).isEmpty()) {
            return false;
        }
        PermissionHelper.request(activity, listener::onGranted, listener::onDenied, PERMISSIONS);
        return true;
    }
}
