// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for. */
public class AdSlot {
    private String codeId;
    private float expressWidth, expressHeight;
    private int imgWidth, imgHeight, adCount = 1, orientation;
    private boolean supportDeepLink;

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String codeId) {
            s.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            s.expressWidth = widthDp;
            s.expressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            s.imgWidth = widthPx;
            s.imgHeight = heightPx;
            return this;
        }

        public Builder setSupportDeepLink(boolean b) {
            s.supportDeepLink = b;
            return this;
        }

        public Builder setAdCount(int count) {
            s.adCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            s.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return s;
        }
    }
}
