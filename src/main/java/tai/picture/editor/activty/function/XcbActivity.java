/*
 * Lays a drawing overlay over the shared picture in ThisUtils.mPictureBitmap, lets the user paint
 * white strokes whose width comes from a seek bar, and saves the merged result. initViews wires
 * the top bar and closes the screen at once when there is no picture. Otherwise it sets up the
 * brush and, after layout, fits the image and overlay to the container. The confirm button goes
 * through the ad flow inherited from AdActivity, which ends in proceedAfterAd. That merges the
 * overlay into the shared bitmap on the UI thread, writes the file on a worker thread and finishes
 * back on the UI thread.
 */
package tai.picture.editor.activty.function;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.ImageUtils;
import com.zero.magicshow.widget.GraffitiView;

import java.util.HashMap;

import tai.picture.editor.App;
import tai.picture.editor.ViewIds;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.util.ThisUtils;

public final class XcbActivity extends AdActivity {

    /**
     * Maps a view id, boxed as Integer, to the view found for it; created lazily on the first
     * findCachedView call.
     */
    private HashMap viewCache;

    /**
     * Puts the overlay in drawing mode, not eraser mode, with a white brush, and binds the size
     * bar. Bar progress and stroke width are offset by 5, so width 5 sits at progress 0. A current
     * width of 12.6 is cast to 12 and shows as progress 7. Releasing the bar at 20 gives width 25.
     */
    private final void setupBrushControls() {
        GraffitiView graffitiView = (GraffitiView) findCachedView(ViewIds.graffiti_view);
        graffitiView.setEraser(false);
        ((SeekBar) findCachedView(ViewIds.seek_bar_size)).setProgress(((int) graffitiView.getGraffitiWidth()) - 5);
        graffitiView.setColor(Color.WHITE);
        ((SeekBar) findCachedView(ViewIds.seek_bar_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is applied only when the thumb is released, not while dragging. It goes to
                // whichever mode the overlay is in at that moment, eraser width or brush width.
                GraffitiView graffitiView = (GraffitiView) findCachedView(ViewIds.graffiti_view);
                if (graffitiView.isEraser()) {
                    graffitiView.setEraserWidth(seekBar.getProgress() + 5.0f);
                    return;
                }
                graffitiView.setGraffitiWidth(seekBar.getProgress() + 5.0f);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_graffiti;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("消除笔").setTextColor(Color.WHITE);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                XcbActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Saving runs only if something was drawn; an untouched picture just closes the
                // screen, with no ad and no save.
                if (((GraffitiView) findCachedView(ViewIds.graffiti_view)).hasGraffiti()) {
                    showAdThenProceed();
                } else {
                    XcbActivity.this.finish();
                }
            }
        });
        // The picture arrives through a static field set elsewhere; without it there is nothing to
        // edit, so the screen closes before the layout code, which reads its size, is queued.
        if (ThisUtils.mPictureBitmap == null) {
            finish();
            return;
        }
        setupBrushControls();
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // 按图片宽高比把图片缩放到容器内
                ImageView imageView = (ImageView) findCachedView(ViewIds.iv_picture);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                float ratio = (float) ThisUtils.mPictureBitmap.getWidth() / ThisUtils.mPictureBitmap.getHeight();
                FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.fl_picture);
                // Fits by comparing aspect ratios. A 2000x1000 bitmap (ratio 2.0) in a 1080x1500
                // container (ratio 0.72) fills the width: 1080x540. A 1000x2000 bitmap (ratio 0.5)
                // fills the height instead: 750x1500.
                if (ratio > (float) frameLayout.getWidth() / frameLayout.getHeight()) {
                    layoutParams.width = frameLayout.getWidth();
                    layoutParams.height = (int) (frameLayout.getWidth() / ratio);
                } else {
                    layoutParams.width = (int) (frameLayout.getHeight() * ratio);
                    layoutParams.height = frameLayout.getHeight();
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(ThisUtils.mPictureBitmap);
                // The overlay gets exactly the displayed image's size, so strokes line up with the
                // picture as shown.
                GraffitiView graffitiView = (GraffitiView) findCachedView(ViewIds.graffiti_view);
                ViewGroup.LayoutParams graffitiParams = graffitiView.getLayoutParams();
                graffitiParams.width = layoutParams.width;
                graffitiParams.height = layoutParams.height;
                graffitiView.setLayoutParams(graffitiParams);
                // The view is shown only after it has been sized.
                graffitiView.setVisibility(View.VISIBLE);
            }
        });
        // Called after the layout work is queued; in any ad mode other than 0 or 1 this also shows
        // a full-screen ad as the screen opens.
        showBannerAds((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected void proceedAfterAd() {
        // Reached once the ad flow ends, either directly from showAdThenProceed or from adClose
        // after the ad is dismissed.
        super.proceedAfterAd();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                showLoading("正在保存...");
                GraffitiView graffitiView = (GraffitiView) findCachedView(ViewIds.graffiti_view);
                // The merged bitmap replaces the shared one, so any later reader of
                // ThisUtils.mPictureBitmap sees the edited image.
                ThisUtils.mPictureBitmap = ImageUtils.mergeBitmap(ThisUtils.mPictureBitmap, graffitiView.getPaintBit());
                // The save starts at once on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.saveBitmap(XcbActivity.this, ThisUtils.mPictureBitmap, App.getContext().getSavePath());
                        // The loading view, toast and finish are UI work, so they hop back from
                        // the worker thread.
                        XcbActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                hideLoading();
                                Toast.makeText(XcbActivity.this, "保存成功~", Toast.LENGTH_SHORT).show();
                                XcbActivity.this.finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Looks up each id with findViewById once and then serves it from viewCache. A null result is
     * stored too, but get then returns null, so that id is looked up again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
