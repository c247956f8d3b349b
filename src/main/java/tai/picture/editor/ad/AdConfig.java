/*
 * Holds process-wide ad switches and ad slot ids as static fields, read by AdManager and the ad
 * base classes. adRemoved turns off all ad display and the page-open ad. AdManager's show methods
 * also check adEnabled. adMode chooses what showAdThenProceed does; the default 0 runs the pending
 * action straight away. Slot ids start empty and are reachable only through the getters and
 * setters, so they must be set before an ad is requested.
 */
package tai.picture.editor.ad;

/**
 * 广告配置类，所有的广告代码id和变量都是在这里修改；
 * 删除广告功能也在这里做配置
 */
public class AdConfig {
    /**
     * 是否启用广告
     */
    public static boolean adEnabled = true;
    public static String appId = "YOUR_APP_ID";

    /**
     * 是否彻底去掉广告
     */
    public static boolean adRemoved = false;

    /**
     * 广告模式：0 不弹出广告；1 超过间隔时间后弹出观看广告提示；其他 直接展示全屏视频广告
     */
    public static int adMode = 0;

    /********   广告代码id，各广告位ID 对应slot ID。    ********/
    private static String nativeCodeId = "";
    private static String bannerCodeId = "";
    private static String rewardCodeId = "";
    private static String fullScreenCodeId = "";
    private static String expressFullScreenCodeId = "";

    public static String getNativeCodeId() {
        return nativeCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getExpressFullScreenCodeId() {
        return expressFullScreenCodeId;
    }

    public static String getRewardCodeId() {
        return rewardCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }


    public static void setNativeCodeId(String nativeCodeId) {
        AdConfig.nativeCodeId = nativeCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setPlaceholderCodeId(String placeholderCodeId) {
    }

    public static void setExpressFullScreenCodeId(String expressFullScreenCodeId) {
        AdConfig.expressFullScreenCodeId = expressFullScreenCodeId;
    }

    public static void setRewardCodeId(String rewardCodeId) {
        AdConfig.rewardCodeId = rewardCodeId;
    }

    public static void setFullScreenCodeId(String fullScreenCodeId) {
        AdConfig.fullScreenCodeId = fullScreenCodeId;
    }
}
