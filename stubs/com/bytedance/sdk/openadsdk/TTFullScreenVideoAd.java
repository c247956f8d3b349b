// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A full-screen ad: its show covers the activity's window with a plain "广告" page and reports
 * onAdShow; after a short play it takes the page away and reports onAdClose.
 */
public class TTFullScreenVideoAd {
    private static final long PLAY_MS = 1000;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(() -> {
            ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
            TextView page = new TextView(activity);
            page.setText("广告");
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            page.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            // takes the taps meant for the page below while it plays
            page.setClickable(true);
            window.addView(page, new ViewGroup.LayoutParams(-1, -1));
            if (listener != null) listener.onAdShow();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                window.removeView(page);
                if (listener != null) listener.onAdClose();
            }, PLAY_MS);
        });
    }
}
