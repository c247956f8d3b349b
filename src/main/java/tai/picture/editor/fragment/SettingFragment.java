/*
 * Runs the settings tab, which shows a toggle icon for the AdSdkHelper ad-notice flag and opens
 * feedback and privacy screens. SettingFragment_ViewBinding fills both fields and sends clicks on
 * four views into viewClick, which branches on the clicked view's id.
 */
package tai.picture.editor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.picture.editor.activty.FeedbackActivity;
import tai.picture.editor.activty.PrivacyActivity;
import tai.picture.editor.ad.AdSdkHelper;
import tai.picture.editor.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");

        // The icon is chosen from the stored flag each time the view is built, so it matches the
        // saved state after the fragment is recreated.
        qib_user_notice.setImageResource(AdSdkHelper.isAdNoticeOpen()
                ? R.mipmap.icon_set_notice_open
                : R.mipmap.icon_set_notice_close);
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice:
                String tips;
                // The flag is read once and the opposite value is written. Icon, stored flag and
                // toast text change together, so the three stay in step.
                if (AdSdkHelper.isAdNoticeOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkHelper.setAdNoticeOpen(false);
                    tips = "个性化推荐已关闭";
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkHelper.setAdNoticeOpen(true);
                    tips = "个性化推荐已开启";
                }
                Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
                break;

            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.policy:
                // The two privacy entries differ only in the int passed to PrivacyActivity.start:
                // policy passes 1 and layoutPrivacy passes 0.
                PrivacyActivity.start(getContext(), 1);
                break;

            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
        }
    }

}
