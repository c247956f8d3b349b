/*
 * Collects a problem report in two text fields and shows two banner ads. Submitting requires the
 * first field to be non-empty; it then shows a success toast, clears both fields and closes the
 * screen. The back button only closes it.
 */
package tai.picture.editor.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.picture.editor.ad.AdActivity;

public class FeedbackActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClick);
        showBannerAds(bannerView, bannerView2);
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            // Only etContent is checked, so etContent1 may be blank. TextUtils.isEmpty treats null
            // and zero-length text alike, so whitespace-only input passes.
            if (TextUtils.isEmpty(etContent.getText())) {
                showNormalTip(topBar, "问题反馈不能为空");
                return;
            }
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            etContent.setText("");
            etContent1.setText("");
            finish();
        }

    }


    private void onBackClick(View v) {
        finish();
    }
}
