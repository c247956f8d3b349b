/*
 * Plays one video in a NiceVideoPlayer with a banner ad below it, using the title and source
 * string that start passes through the intent. initViews sets up the top bar, hands the source and
 * a TxVideoPlayerController to the player and starts playback at once. A back press first leaves
 * full screen. onDestroy releases the player held by NiceVideoPlayerManager before the base class
 * tears the activity down.
 */
package tai.picture.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import tai.picture.editor.ad.AdActivity;

public class SimplePlayer extends AdActivity {

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {
        initPlayer();
    }

    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        // The "rawId" extra is handed to setUp unchanged as the video source, with null as the
        // second argument.
        String rawId = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClicked);
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(rawId, null);
        // The controller shows the same title as the top bar and is attached before start, so
        // playback begins with its controls in place.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
        showBannerAd(bannerView);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The player held by the manager is released before super.onDestroy, so playback stops
        // when the screen goes away.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // The null check covers a back press before the views are bound. In full screen, back
        // leaves full screen and the activity stays open.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }

    /**
     * name becomes the title in both the top bar and the controller; raw is the source string that
     * initPlayer passes to setUp.
     */
    public static void start(Context context, String name, String raw) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", name);
        intent.putExtra("rawId", raw);
        context.startActivity(intent);
    }
}
