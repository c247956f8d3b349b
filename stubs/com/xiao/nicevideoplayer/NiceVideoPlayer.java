// Stand-in for the NiceVideoPlayer library (not served by any registry): written for this project from its callers.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/** A video player over the framework VideoView, with a controller on top and a full-screen mode. */
public class NiceVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private int playerType;
    private boolean playing;
    private boolean fullScreen;
    // Moving the player re-creates the video surface, which reopens the video: resume there.
    private int resumeAt = -1;
    private ViewGroup oldParent;
    private int oldIndex;
    private ViewGroup.LayoutParams oldParams;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            if (resumeAt > 0) {
                videoView.seekTo(resumeAt);
            }
            resumeAt = -1;
            if (playing) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            playing = false;
            update();
        });
    }

    /**
     * The type is stored but never read, so every source plays through the framework VideoView,
     * whereas the library uses it to choose its IjkPlayer or native MediaPlayer back end.
     */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** Sets the source: a URL or content/resource URI, with optional request headers. */
    public void setUp(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(-1, -1));
        controller.setPlayer(this);
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrent(this);
        playing = true;
        videoView.start();
        update();
    }

    public void pause() {
        playing = false;
        videoView.pause();
        update();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Whether the player fills the window. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Leaves full screen. */
    public void exitFullScreen() {
        setFullScreen(false);
    }

    /**
     * Full screen here only moves the view into the window's content frame; the library also turns
     * the activity to landscape and hides the action bar.
     */
    void setFullScreen(boolean full) {
        if (full == fullScreen) {
            return;
        }
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        resumeAt = videoView.getCurrentPosition();
        ViewGroup parent = (ViewGroup) getParent();
        if (full) {
            oldParent = parent;
            oldIndex = parent.indexOfChild(this);
            oldParams = getLayoutParams();
            parent.removeView(this);
            content.addView(this, new ViewGroup.LayoutParams(-1, -1));
        } else {
            parent.removeView(this);
            oldParent.addView(this, oldIndex, oldParams);
        }
        fullScreen = full;
        update();
    }

    void release() {
        playing = false;
        videoView.stopPlayback();
        update();
    }

    private void update() {
        if (controller != null) {
            controller.update(playing, fullScreen);
        }
    }
}
