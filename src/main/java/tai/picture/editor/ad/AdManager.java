/*
 * Process-wide singleton that loads and shows banner, full-screen video and express full-screen
 * ads through the ad SDK's TTAdNative. It reports dismissal by posting AdCloseEvent or
 * AdDialogCloseEvent on EventBus. Callers must call withActivity before any show method, because
 * dialogs and ads are shown against that stored activity. Full-screen video keeps a one-ad cache:
 * when none is cached one is loaded and shown at once, and each close preloads the next into
 * fullScreenVideoAd. When ads are off or the SDK handle is missing, the full-screen, express and
 * unlock methods post their close event at once, so waiting pages still continue.
 */
package tai.picture.editor.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pingxiuxiu.pictereditor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tai.picture.editor.App;

public class AdManager {
    private static AdManager instance;
    /**
     * Created at construction; getInstance tries again whenever it is still null.
     */
    private TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
    /**
     * Last activity passed to withActivity. Each caller overwrites it, and later callbacks read
     * it, so an ad that loads late shows against whichever activity set it most recently.
     */
    private Activity activity;
    /**
     * Preloaded video waiting to be shown. It is null until loadFullScreenAd(false) succeeds and
     * is reset to null once that ad is closed.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    private AdManager() {
    }

    private void postAdClosed() {
        // Received by adClose in AdActivity and AdFragment on the main thread; only the page named
        // in pendingAdClass acts on it.
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogClosed() {
        // Handled by adDialogClose, which only clears adDialogShowing.
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * 获取AdManager单例
     *
     * @return AdManager实例
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (null == instance.adNative) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * 展示全屏视频广告，没有已加载的广告时加载后立即展示。
     */
    private void showFullScreenVideo() {
        // With no cached ad, the load uses show=true, so the ad is displayed on arrival and a load
        // error still posts AdCloseEvent to release the waiting page.
        if (fullScreenVideoAd == null) {
            loadFullScreenAd(true);
        } else {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> " + "FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> " + "FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> " + "FullVideoAd close");
                    // The shown ad is dropped before the next one is preloaded, so it is never
                    // shown twice. The next call shows the preloaded ad if it has arrived, or
                    // loads one on demand.
                    fullScreenVideoAd = null;
                    postAdClosed();
                    loadFullScreenAd(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> " + "FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> " + "FullVideoAd skipped");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }

    }

    public void showExpressFullScreenAd() {
        // When ads are unavailable this posts AdDialogCloseEvent, not AdCloseEvent, so no pending
        // action is resumed.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adRemoved) {
            postAdDialogClosed();
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getExpressFullScreenCodeId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        // The ad is shown as soon as it loads with no interaction listener, so closing it posts no
        // event, and a load error is only logged.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {//视频广告加载后回调
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {//视频素材下载完成回调
            }
        });
    }

    /**
     * 加载全屏视频广告
     */
    public void loadFullScreenAd(boolean show) {
        // With show false, the loaded ad is only stored for the next showFullScreenVideo and
        // errors are just logged. With show true, it is shown at once and a load error posts
        // AdCloseEvent, so the caller's action still runs.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenCodeId())
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                if (show) {
                    postAdClosed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {//视频广告加载后回调
                if (!show) {
                    fullScreenVideoAd = ad;
                } else {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> " + "FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> " + "FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> " + "FullVideoAd close");
                            // This on-demand ad is never stored, so closing it only posts the
                            // event and preloads a replacement.
                            postAdClosed();
                            loadFullScreenAd(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> " + "FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> " + "FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {//视频素材下载完成回调
            }
        });
    }

    /**
     * Stores the activity and returns this, so calls chain as getInstance().withActivity(activity)
     * followed by a show method.
     */
    public AdManager withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showBannerAd(ViewGroup bannerContainer) {
        // Unlike the full-screen methods, this returns without posting any event.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adRemoved) {
            return;
        }

        // 创建广告位获取参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                // 是否支持加载深度连接广告
                .setSupportDeepLink(true)
                // 广告数量
                .setAdCount(3)
                // 模板广告期望的大小，单位dp
                .setExpressViewAcceptedSize(600, 90)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Up to 3 ads are requested, but only the first is used, and nothing is shown if
                // it is null.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Slides rotate every 3000 ms.
                ad.setSlideIntervalTime(3000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces whatever the container held, so loading the same container
                        // again shows one banner instead of stacking them.
                        if (bannerContainer != null) {
                            //展示前清除所有view
                            bannerContainer.removeAllViews();
                            //展示广告
                            bannerContainer.addView(view);
                        }
                    }
                });
                // dislike设置
                DislikeInfo info = ad.getDislikeInfo();
                // A dislike dialog is attached only when the SDK offers filter words; picking one
                // removes the banner from the container.
                if (info != null && info.getFilterWords() != null && !info.getFilterWords().isEmpty()) {
                    AdDislikeDialog dialog = new AdDislikeDialog(activity, info);
                    dialog.setListener(new AdDislikeDialog.FilterWordSelectListener() {

                        @Override
                        public void onSelect(FilterWord filterWord) {
                            bannerContainer.removeAllViews();
                        }
                    });
                    dialog.setDislikeCallback(new AdDislikeDialog.DislikeCallback() {
                    });
                    ad.setDislikeDialog(dialog);
                }
                ad.render();
            }
        });
    }

    public void showFullScreenAd() {
        // Posts AdCloseEvent at once when ads are unavailable, so the page that called
        // showAdThenProceed proceeds as if an ad had closed.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adRemoved) {
            postAdClosed();
            return;
        }
        showFullScreenVideo();
    }

    /**
     * Mode 1 prompt, which cannot be dismissed with Back. Choosing to watch stamps
     * lastAdShownMillis and shows the video, whose close resumes the pending page. Cancelling
     * posts no event, so the pending action does not run and the interval is not restarted.
     */
    public void showUnlockDialog() {
        if (adNative == null || !AdConfig.adEnabled || AdConfig.adRemoved) {
            postAdClosed();
            return;
        }
        // Built on the activity from the most recent withActivity call.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 设置Title的内容
        builder.setTitle("提示")
                // 设置Content来显示一个信息
                .setMessage("观看广告可以解锁所有功能哦！")
                // 设置一个icon图标
                .setIcon(R.mipmap.ic_launcher)
                // 是否可以被Cancel，若为True，按系统返回键，可以取消
                .setCancelable(false)
                // 设置一个PositiveButton
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 记录上一次展示广告的时间点
                        AdActivity.lastAdShownMillis = System.currentTimeMillis();
                        showFullScreenVideo();
                    }
                })
                // 设置一个NegativeButton
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                // 显示弹出框
                .show();
    }
}
