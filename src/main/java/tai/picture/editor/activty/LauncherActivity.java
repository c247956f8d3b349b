/*
 * Runs the startup sequence: it fetches remote configuration and decides from it whether ads are
 * off and which ad ids, mode and interval apply. It then initialises analytics and the ad SDK and
 * shows a full-screen splash ad before opening MainActivity. Control passes from initViews to
 * requestConfigFromServer or requestAdConfig, then proceedAfterConfig, then after 500 ms
 * initAdAndLoadSplash, loadSplashAd and startMainActivity. Failure paths jump to
 * startMainActivity. Results go into shared static fields of AdConfig and AdActivity.
 */
package tai.picture.editor.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pingxiuxiu.pictereditor.R;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

import tai.picture.editor.MainActivity;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.ad.AdConfig;
import tai.picture.editor.ad.AdScreenUtils;
import tai.picture.editor.ad.AdSdkHelper;
import tai.picture.editor.base.BaseActivity;
import tai.picture.editor.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    private TTAdNative ttAdNative;
    /**
     * Counts attempts of whichever config request runs; the > 2 check in its onError handlers
     * gives three attempts in total.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height.
     */
    private boolean smallAdSize = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // 1. 防止被带到前台时重复打开（FLAG_ACTIVITY_BROUGHT_TO_FRONT）
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 2. 初始化广告配置
        AdActivity.lastAdShownMillis = 0;
        // Ad state is reset on each launch; whether ads appear is decided afterwards through
        // AdConfig.adRemoved.
        AdActivity.adEnabled = true;

        // In this case requestConfigFromServer fetches all six ad ids keyed by the package name.
        // Otherwise requestAdConfig queries with the current native id as key and refreshes only
        // the removal flag, mode and interval.
        if ("1".equals(AdConfig.getNativeCodeId()) || TextUtils.isEmpty(AdConfig.getRewardCodeId())) {
            requestConfigFromServer();
        } else {
            requestAdConfig();
        }
    }


    /**
     * Posts the current native id as key. A 200 reply with a map recomputes adRemoved, adMode and
     * the ad interval, and any other reply sets adRemoved from closeAd alone. Success and
     * exhausted retries both end in proceedAfterConfig, and RxLife.toMain delivers callbacks on
     * the main thread, bound to this activity's lifecycle.
     */
    private void requestAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getNativeCodeId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {

            @Override
            public void onError(Throwable e) {
                // Trace: first failure moves 1 to 2 and retries, second moves 2 to 3 and retries,
                // third sees 3 > 2 and proceeds with whatever AdConfig already holds.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    // obj 是一个 key-value map
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Ads are removed when status is "0" and this channel's entry is "1.1".
                        // Otherwise huawei and vivo builds follow closeAd unless it is -1, and all
                        // other cases compare the channel's map entry with "1.1", ignoring case.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adRemoved = true;
                        } else {
                            String channel = getString(R.string.channel);
                            if (adConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                            } else {
                                AdConfig.adRemoved = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            }
                        }

                        // update adMode from vacation
                        AdConfig.adMode = adConfigModel.getVacation();
                        // 如果远程禁用(status == "0")，强制为0
                        if ("0".equals(status)) {
                            AdConfig.adMode = 0;
                        }
                        // The meizu entry is applied after the status check, so "1" or "2"
                        // overrides both vacation and a forced 0; any other value leaves the mode
                        // as it is.
                        String meizuVal = obj.get("meizu");
                        if ("1".equals(meizuVal)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(meizuVal)) {
                            AdConfig.adMode = 2;
                        }

                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // The baidu entry is in minutes: "5" gives 5 × 60 × 1000 = 300000
                                // ms. A value that does not parse is logged and the previous
                                // interval stays.
                                int minutes = Integer.parseInt(baidu);
                                AdActivity.adIntervalMillis = minutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // no obj -> decide by model closeAd
                        AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                }

                proceedAfterConfig();
            }
        });
    }


    /**
     * 初始化 Umeng 统计
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.appId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化广告并加载开屏广告
     */
    private void initAdAndLoadSplash() {
        // When ads are removed, neither analytics nor the ad SDK is initialised and MainActivity
        // opens at once.
        if (!AdConfig.adRemoved) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                // If SDK init fails, ads are marked removed in AdConfig before moving on to
                // MainActivity.
                AdSdkHelper.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adRemoved = true;
                        startMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            startMainActivity();  // 跳转主页
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        // The express size is in dp and the image size in pixels. Both cover the full screen
        // unless smallAdSize cuts the height to four fifths, e.g. 2000 px becomes 1600 px.
        float expressWidth = AdScreenUtils.getScreenWidthDp(this);
        int mWidth = AdScreenUtils.getScreenWidth(this);
        int mHeight = AdScreenUtils.getScreenHeight(this);
        float expressHeight = AdScreenUtils.pxToDp(this, mHeight);

        if (smallAdSize) {
            expressHeight = expressHeight * 4f / 5;
            mHeight = (int) (mHeight * 4 / 5f);
        }

        ttAdNative = AdSdkHelper.getAdManager().createAdNative(this);
        // The splash slot uses the reward code id, which is why proceedAfterConfig treats an empty
        // reward id as ads removed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getRewardCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(mWidth, mHeight)
                .build();

        // The final argument 3000 is the load timeout in milliseconds; onError and onTimeout both
        // continue to MainActivity.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG", String.valueOf(s));
                startMainActivity();
            }

            /**
             * 开屏广告请求成功的回调
             * @param ttSplashAd
             */
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");

                if (ttSplashAd == null) {
                    return;
                }

                //显示广告
                View mSplashView = ttSplashAd.getSplashView();
                // The ad view is attached only while the activity is not finishing and the
                // container is bound. If the view is missing, MainActivity opens instead, and if
                // the activity is finishing, nothing more happens here.
                if (null != mSplashView && null != mSplashContainer && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(mSplashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // if ad removed, make splash non-clickable
                    if (AdConfig.adRemoved) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        mSplashView.setClickable(false);
                        mSplashView.setEnabled(false);
                    }
                } else if (!isFinishing()) {
                    startMainActivity();
                }
                //广告显示、点击事件
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skipping and running out of time both continue to MainActivity; the click
                    // and show callbacks only log.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });

                // For download-type ads a listener is attached whose only state is hasShow, set on
                // the first progress report; its other callbacks are empty.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() { }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) { }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) { }

                        @Override
                        public void onInstalled(String fileName, String appName) { }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) { }
                    });
                }
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }
        }, 3000);
    }


    /**
     * Looks up configuration by the package name and stores six ad ids in AdConfig from fixed map
     * keys (appName, huawei, vivo, xiaomi, oppo, three). It then applies the same adRemoved,
     * adMode and interval rules as requestAdConfig, except that status "0" here only forces the
     * mode and does not itself remove ads. A missing key passes null to its setter.
     */
    private void requestConfigFromServer() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.pingxiuxiu.pictereditor")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) proceedAfterConfig();
                else {
                    retryCount++;
                    requestConfigFromServer();
                }
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        AdConfig.setNativeCodeId(obj.get("appName"));
                        AdConfig.setRewardCodeId(obj.get("huawei"));
                        AdConfig.setFullScreenCodeId(obj.get("vivo"));
                        AdConfig.setExpressFullScreenCodeId(obj.get("xiaomi"));
                        AdConfig.setBannerCodeId(obj.get("oppo"));
                        AdConfig.setPlaceholderCodeId(obj.get("three"));


                        String channel = getString(R.string.channel);
                        if (adConfigModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                        } else {
                            AdConfig.adRemoved = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }

                        // 将 vacation 保存到 AdConfig.adMode
                        AdConfig.adMode = adConfigModel.getVacation();

                        // 如果远程禁用，强制 mode 为0
                        if ("0".equals(obj.get("status"))) {
                            AdConfig.adMode = 0;
                        }
                        // 再检查单一渠道键
                        String meizuVal = obj.get("meizu");
                        // As in requestAdConfig, meizu is applied last and overrides the forced 0.
                        if ("1".equals(meizuVal)) AdConfig.adMode = 1;
                        else if ("2".equals(meizuVal)) AdConfig.adMode = 2;

                        // 解析 baidu 键，按分钟设置 adIntervalMillis
                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                int minutes = Integer.parseInt(baidu);
                                AdActivity.adIntervalMillis = minutes * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adRemoved = adConfigModel.getCloseAd() == 1;
                }

                proceedAfterConfig();
            }
        });
    }

    /**
     * 配置请求完成后继续流程（延时后初始化广告并加载开屏）
     */
    private void proceedAfterConfig() {
        // Reached after success or exhausted retries. An empty reward id forces ads off because
        // the splash slot needs it. The 500 ms delay is posted on a Handler of the calling thread,
        // which is the main thread here through RxLife.toMain.
        if (TextUtils.isEmpty(AdConfig.getRewardCodeId())) {
            AdConfig.adRemoved = true;
        }
        new Handler().postDelayed(this::initAdAndLoadSplash, 500);
    }

    private void startMainActivity() {
        // finish is overridden below, so the switch to MainActivity runs without an exit
        // animation.
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish disables the close animation for every finish of this
        // screen, including the brought-to-front case.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (null != mSplashContainer) {
            // Detaches the splash ad view from the container before the activity is destroyed.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
