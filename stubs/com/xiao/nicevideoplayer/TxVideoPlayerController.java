// Stand-in for the NiceVideoPlayer library (not served by any registry): written for this project from its callers.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The controls over a NiceVideoPlayer: a title, play/pause and full screen. */
public class TxVideoPlayerController extends FrameLayout {

    private final TextView title;
    private final Button playButton;
    private final Button fullButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(-1, -2, Gravity.TOP));

        // Only play/pause and full-screen buttons sit in this bar; the library's controller also
        // shows progress, times and a seek bar.
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        bar.setBackgroundColor(0x66000000);
        playButton = new Button(context);
        fullButton = new Button(context);
        bar.addView(playButton);
        bar.addView(fullButton);
        addView(bar, new LayoutParams(-1, -2, Gravity.BOTTOM));
        playButton.setOnClickListener(v -> {
            if (player != null && player.isPlaying()) {
                player.pause();
            } else if (player != null) {
                player.start();
            }
        });
        fullButton.setOnClickListener(v -> {
            if (player != null) {
                player.setFullScreen(!player.isFullScreen());
            }
        });
        update(false, false);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
        update(player.isPlaying(), player.isFullScreen());
    }

    void update(boolean playing, boolean fullScreen) {
        playButton.setText(playing ? "暂停" : "播放");
        fullButton.setText(fullScreen ? "退出全屏" : "全屏");
    }
}
