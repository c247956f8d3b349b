/*
 * Initialises the ad SDK once per process, using a config built from AdConfig plus a
 * personalised-ads flag kept in shared preferences, and lets that flag be changed later. init must
 * run before getAdManager, which throws until it has. isAdNoticeOpen reads the stored flag and
 * defaults to true. setAdNoticeOpen saves a new value and pushes it to the running SDK.
 */
package tai.picture.editor.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import tai.picture.editor.App;

public class AdSdkHelper {
    private static boolean isInit = false;

    private static TTAdConfig buildConfig() {
        // When adMode is 0 the config adds the direct-download network type. Otherwise it is the
        // same config without that setting.
        boolean isDirectDownload = AdConfig.adMode == 0;
        TTAdConfig.Builder builder = null;
        if (isDirectDownload) {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getNativeCodeId())
                    .directDownloadNetworkType()
                    .data(buildPersonalAdsJson(isAdNoticeOpen()))
                    .useTextureView(true)
                    .allowShowNotify(true)
                    .debug(false);
        } else {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getNativeCodeId())
                    .data(buildPersonalAdsJson(isAdNoticeOpen()))
                    .useTextureView(true)
                    .debug(false)
                    .allowShowNotify(true);
        }
        // Both branches share this step, so multi-process support is off in either mode.
        return builder.supportMultiProcess(false).build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        if (!isInit) {
            TTAdSdk.init(App.getContext(),
                    buildConfig(),
                    callback);
            // The flag is set as soon as init is called, not when the callback reports success. A
            // second call is ignored and its callback is never invoked.
            isInit = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (isInit) {
            return TTAdSdk.getAdManager();
        } else {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
    }

    /**
     * Wraps the flag in a one-element JSON array. For example, true gives
     * [{"name":"personal_ads_type","value":"1"}] and false gives value "0". If building the JSON
     * throws, an empty string is returned.
     */
    private static String buildPersonalAdsJson(boolean isOpen) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", isOpen ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAdNoticeOpen() {
        return App.getContext().getSharedPreferences("ADNotice",
                Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

    public static void setAdNoticeOpen(boolean isOpen) {
        App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit()
                .putBoolean("isOpen", isOpen).apply();
        // The update config sets only the data field, carrying the new personal_ads_type value.
        TTAdSdk.updateAdConfig(
                new TTAdConfig.Builder()
                        .data(buildPersonalAdsJson(isOpen))
                        .build()
        );
    }
}
