package tai.picture.editor.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import tai.picture.editor.util.PermissionHelper;

/**
 * Base of every screen: inflates getLayoutId(), binds the views, then calls initViews(). Holds the
 * loading dialog, the short tips and the permission request that leads to saveImage().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The activity itself, for listeners in which "this" is the listener.
     */
    protected BaseActivity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Every back press comes here; subclasses override it to close a panel or an edit first.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Callable from any thread: the dialog is shown on the main thread, in call order with
     * hideLoading.
     */
    public void showLoading(String message) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create(false);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        runOnUiThread(this::dismissLoadingDialog);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showNormalTip(View view, String message) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, message);
    }

    public void showErrorTip(View view, String message) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, message);
    }

    private void showTip(View view, int iconType, String message) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(message).create();
        tip.show();
        view.postDelayed(tip::dismiss, 1500);
    }

    /**
     * Asks for the permissions; once all are granted, saveImage() runs.
     */
    protected void requestPermissions(String... permissions) {
        PermissionHelper.requestPermission(this, this::saveImage, permissions);
    }

    /**
     * Runs when the permissions asked by requestPermissions are granted.
     */
    protected void saveImage() {
    }

    // Screen options that subclasses override; the base window has a top bar, is opaque and
    // has no swipe-back.
    protected boolean isTopBarEnabled() {
        return true;
    }

    protected boolean shouldHideToolbar() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isTranslucent() {
        return false;
    }

    protected boolean isAdNeeded() {
        return true;
    }
}
