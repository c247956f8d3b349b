/*
 * Base screen that wires ads into the activity lifecycle and runs a subclass's follow-up action
 * once an ad is dismissed. showAdThenProceed stores the subclass's class name in the shared static
 * pendingAdClass. Depending on AdConfig, it then runs proceedAfterAd at once, shows an unlock
 * dialog, or shows a full-screen video. AdManager later posts AdCloseEvent on EventBus, and
 * adClose resumes the action only in the page whose class name matches. EventBus registration
 * happens in onCreate and is removed in onDestroy, so events reach only live pages.
 */
package tai.picture.editor.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.picture.editor.base.BaseActivity;

/**
 * 广告Activity.
 * 统一处理广告关闭操作，在广告关闭后执行后续逻辑。
 */
public abstract class AdActivity extends BaseActivity {
    public static boolean adEnabled = true;

    /**
     * 正在等待广告关闭的页面类名
     */
    public static String pendingAdClass;

    /**
     * 两次弹出观看广告提示的最小间隔，单位毫秒
     */
    public static long adIntervalMillis = 2 * 60 * 1000;
    /**
     * Epoch millis of the last time the user chose to watch from the unlock dialog; AdManager sets
     * it, and mode 1 compares it with adIntervalMillis.
     */
    public static long lastAdShownMillis = 0;
    protected boolean adDialogShowing = false;


    /**
     * Loads a banner into each of two containers, after first triggering the mode-dependent
     * full-screen ad.
     */
    protected void showBannerAds(ViewGroup bannerViewTop, ViewGroup bannerViewBottom) {
        preloadInterstitialAd();
        loadBannerAd(bannerViewTop);
        loadBannerAd(bannerViewBottom);
    }

    protected void showBannerAd(ViewGroup bannerView) {
        preloadInterstitialAd();
        loadBannerAd(bannerView);
    }

    private void loadBannerAd(ViewGroup bannerView) {
        if (!AdConfig.adRemoved) {
            AdManager.getInstance().withActivity(this).showBannerAd(bannerView);
        }
    }

    /**
     * 根据广告模式加载并展示插屏广告
     */
    protected void preloadInterstitialAd() {
        // 是否显示广告
        if (!AdConfig.adRemoved) {
            // 根据广告模式显示
            switch (AdConfig.adMode) {
                // Modes 0 and 1 show nothing when a page opens; any other mode shows an express
                // full-screen ad right away and marks adDialogShowing.
                case 0:
                case 1:
                    break;
                default:
                    adDialogShowing = true;
                    AdManager.getInstance().withActivity(this).showExpressFullScreenAd();
                    break;
            }
        }
    }

    /**
     * 广告关闭后的动作，子类可重写此方法做自定义操作
     */
    protected void proceedAfterAd() {

    }

    /**
     * 监听广告关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // 只有打开了广告的页面，关闭广告后才会执行后续操作
        if (this.getClass().getName().equals(pendingAdClass)) {
            // Cleared before proceeding, so among several live pages with this class name only the
            // first to receive the event continues, and a later close event is ignored.
            pendingAdClass = null;
            proceedAfterAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogShowing) {
            adDialogShowing = false;
        }
    }

    protected void showAdThenProceed() {
        if (AdConfig.adRemoved) {
            // 没有广告，直接执行广告关闭后的操作
            proceedAfterAd();
        } else {
            // 设置正在展示广告的类，广告关闭后在adClose中继续
            pendingAdClass = this.getClass().getName();
            switch (AdConfig.adMode) {
                case 0:
                    // 不弹出广告，直接执行广告关闭后的操作
                    proceedAfterAd();
                    break;
                case 1:
                    // With the two-minute interval, an ad last accepted 90 s ago gives 90000 <
                    // 120000, so the action runs without an ad.
                    if (System.currentTimeMillis() - AdActivity.lastAdShownMillis >= AdActivity.adIntervalMillis) {
                        AdManager.getInstance().withActivity(this).showUnlockDialog();
                    } else {
                        // 仍在间隔时间内，直接执行广告关闭后的操作
                        proceedAfterAd();
                    }
                    break;
                default:
                    // 展示全屏视频广告
                    AdManager.getInstance().withActivity(this).showFullScreenAd();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
