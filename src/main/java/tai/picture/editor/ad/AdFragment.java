/*
 * Fragment version of the AdActivity flow. Its showAdThenProceed and close-event handling follow
 * the activity's and share AdActivity's static pendingAdClass and lastAdShownMillis. A fragment
 * and an activity waiting for an ad at the same time therefore overwrite each other's pending
 * name. AdManager calls go through requireActivity(), which throws if the fragment is not
 * attached. Registration with EventBus spans onCreate to onDestroy.
 */
package tai.picture.editor.ad;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.picture.editor.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {

    private boolean adDialogShowing = false;

    /**
     * 监听广告关闭通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Matches on the fragment's own class name, so the field tells this fragment apart from
        // the activity that hosts it.
        if (this.getClass().getName().equals(AdActivity.pendingAdClass)) {
            AdActivity.pendingAdClass = null;
            proceedAfterAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogShowing) {
            adDialogShowing = false;
        }
    }

    /**
     * 广告关闭后执行的操作，子类重写。
     */
    protected void proceedAfterAd() {

    }

    /**
     * 展示广告
     */
    protected void showAdThenProceed() {
        if (AdConfig.adRemoved) {
            // 没有广告，直接执行广告关闭后的操作
            proceedAfterAd();
        } else {
            // 设置正在展示广告的类，广告关闭后在adClose中继续
            AdActivity.pendingAdClass = this.getClass().getName();
            switch (AdConfig.adMode) {
                case 0:
                    // 不弹出广告，直接执行广告关闭后的操作
                    proceedAfterAd();
                    break;
                case 1:
                    if (System.currentTimeMillis() - AdActivity.lastAdShownMillis >= AdActivity.adIntervalMillis) {
                        // The interval check reads the same timestamp as activities, so an ad
                        // accepted on any page delays the prompt here too.
                        AdManager.getInstance().withActivity(requireActivity()).showUnlockDialog();
                    } else {
                        // 仍在间隔时间内，直接执行广告关闭后的操作
                        proceedAfterAd();
                    }
                    break;
                default:
                    // 展示全屏视频广告
                    AdManager.getInstance().withActivity(requireActivity()).showFullScreenAd();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
