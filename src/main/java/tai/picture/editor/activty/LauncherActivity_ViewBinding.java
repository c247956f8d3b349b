/*
 * Assigns LauncherActivity's splash container from the root view by id, failing with the quoted
 * description if it is missing or not a FrameLayout; unbind releases nothing.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingxiuxiu.pictereditor.R;

public class LauncherActivity_ViewBinding implements Unbinder {


    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
