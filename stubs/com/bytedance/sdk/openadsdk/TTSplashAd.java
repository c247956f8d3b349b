// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): a plain
// stand-in of an ad service written for this project from its callers, not a rebuild.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad built in code: coloured background, a "广告" label and a "跳过 N" skip text. Once
 * attached it reports onAdShow and counts down from 3 each second, then onAdTimeOver; tapping the
 * skip text reports onAdSkip instead (once) and stops the countdown.
 */
public class TTSplashAd {
    private static final int SECONDS = 3;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private FrameLayout view;
    private TextView skip;
    private int remaining = SECONDS;
    private boolean shown, done;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, getInteractionType());
            });
            TextView label = text("广告");
            view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
            skip = text("跳过 " + remaining);
            skip.setOnClickListener(v -> skip());
            view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted, so a listener set right after addView still hears it.
                    handler.post(() -> {
                        if (done) return;
                        if (!shown) {
                            shown = true;
                            if (listener != null) listener.onAdShow(view, getInteractionType());
                        }
                        handler.postDelayed(tick, 1000);
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
        return view;
    }

    private TextView text(String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(0x66000000);
        t.setPadding(24, 12, 24, 12);
        return t;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (done) return;
            remaining--;
            skip.setText("跳过 " + remaining);
            if (remaining > 0) {
                handler.postDelayed(this, 1000);
            } else {
                done = true;
                if (listener != null) listener.onAdTimeOver();
            }
        }
    };

    private void skip() {
        if (done) return;
        done = true;
        handler.removeCallbacksAndMessages(null);
        TTAdSdk.post(() -> {
            if (listener != null) listener.onAdSkip();
        });
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /** Kept only: the stand-in's splash is not a download ad. */
    public void setDownloadListener(TTAppDownloadListener l) {
    }
}
