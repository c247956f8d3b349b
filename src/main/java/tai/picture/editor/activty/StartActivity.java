/*
 * Launch screen that runs a permission check and then hands over to LauncherActivity.
 * PermissionChecker.check returns whether it took over the flow. If it did, the listener opens
 * LauncherActivity and closes on grant, or only closes on denial. If it did not, the launcher
 * opens right away.
 */
package tai.picture.editor.activty;

import android.content.Intent;

import com.pingxiuxiu.pictereditor.R;

import tai.picture.editor.base.BaseActivity;
import tai.picture.editor.view.PermissionChecker;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initViews() {
        boolean handled = PermissionChecker.check(this, new PermissionChecker.PermissionListener() {
            @Override
            public void onGranted() {
                // This uses activity, because inside the listener "this" is the listener, not
                // the activity.
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
        if (!handled){
            startActivity(new Intent(this,LauncherActivity.class));
            finish();
        }
    }
}
