/*
 * Shows the about screen: a top bar with a Chinese title, a back button that closes the activity,
 * and a fixed version label.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.picture.editor.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
        // The version label is a literal, so it changes only when this string is edited.
        version.setText("V1.1");
    }


    private void onBackClick(View v) {
        finish();
    }
}
