// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

/** SDK options; the stand-in only keeps them. */
public class TTAdConfig {
    String appId;
    int[] directDownloadNetworkType;
    String data;
    boolean useTextureView, allowShowNotify, debug, supportMultiProcess;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) {
            c.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            c.directDownloadNetworkType = types;
            return this;
        }

        public Builder data(String data) {
            c.data = data;
            return this;
        }

        public Builder useTextureView(boolean b) {
            c.useTextureView = b;
            return this;
        }

        public Builder allowShowNotify(boolean b) {
            c.allowShowNotify = b;
            return this;
        }

        public Builder debug(boolean b) {
            c.debug = b;
            return this;
        }

        public Builder supportMultiProcess(boolean b) {
            c.supportMultiProcess = b;
            return this;
        }

        public TTAdConfig build() {
            return c;
        }
    }
}
