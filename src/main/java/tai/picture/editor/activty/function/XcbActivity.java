package tai.picture.editor.activty.function;

import android.graphics.Bitmap;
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

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import tai.picture.editor.App;
import tai.picture.editor.ViewIds;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.util.ThisUtils;

/**
 * Graffiti screen over the shared picture in ThisUtils.mPictureBitmap. Confirming with strokes
 * drawn runs the ad flow; proceedAfterAd then merges the strokes into the shared bitmap and saves
 * it.
 */
public final class XcbActivity extends AdActivity {

    private HashMap viewCache;

    /**
     * Static forwarders used by the anonymous listeners below. exitAfterAd starts the ad flow, and
     * its completion arrives in proceedAfterAd.
     */
    public static final void access$exitAfterAd(XcbActivity xcbActivity) {
        xcbActivity.showAdThenProceed();
    }

    public static final void access$finishAfterSave(XcbActivity xcbActivity) {
        xcbActivity.hideLoading();
    }

    public static final void access$showSavingMessage(XcbActivity xcbActivity, String str) {
        xcbActivity.showLoading(str);
    }

    private final void setupBrushControls() {
        GraffitiView graffitiView = (GraffitiView) findCachedView(ViewIds.graffiti_view);
        graffitiView.setEraser(false);
        SeekBar seekBar = (SeekBar) findCachedView(ViewIds.seek_bar_size);
        GraffitiView graffitiView2 = (GraffitiView) findCachedView(ViewIds.graffiti_view);
        // Seek bar progress is brush width minus 5, and the listener adds 5 back, so progress 0
        // means width 5. For example, width 15 shows as progress 10.
        seekBar.setProgress(((int) graffitiView2.getGraffitiWidth()) - 5);
        GraffitiView graffitiView3 = (GraffitiView) findCachedView(ViewIds.graffiti_view);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        graffitiView3.setColor(-1);
        ((SeekBar) findCachedView(ViewIds.seek_bar_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is applied only when the drag ends, not on every change. It goes to the
                // eraser or the brush, whichever mode is active at that moment.
                GraffitiView graffitiView = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                if (graffitiView.isEraser()) {
                    GraffitiView graffitiView2 = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                    SeekBar seekBar2 = (SeekBar) XcbActivity.this.findCachedView(ViewIds.seek_bar_size);
                    graffitiView2.setEraserWidth(((float) seekBar2.getProgress()) + 5.0f);
                    return;
                }
                GraffitiView graffitiView3 = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                SeekBar seekBar3 = (SeekBar) XcbActivity.this.findCachedView(ViewIds.seek_bar_size);
                graffitiView3.setGraffitiWidth(((float) seekBar3.getProgress()) + 5.0f);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_graffiti;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("消除笔").setTextColor(-1);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                XcbActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GraffitiView graffitiView = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                // With no strokes, confirm just closes, with no ad and no save.
                if (graffitiView.hasGraffiti()) {
                    XcbActivity.access$exitAfterAd(XcbActivity.this);
                } else {
                    XcbActivity.this.finish();
                }
            }
        });
        // Everything below reads the shared bitmap. Without it the screen closes before the
        // controls are wired or the layout is posted.
        if (ThisUtils.mPictureBitmap == null) {
            finish();
            return;
        }
        setupBrushControls();
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // 按图片宽高比把图片缩放到容器内
                int width;
                ImageView imageView = (ImageView) XcbActivity.this.findCachedView(ViewIds.iv_picture);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                Bitmap bitmap = ThisUtils.mPictureBitmap;
                float width2 = (float) bitmap.getWidth();
                Bitmap bitmap2 = ThisUtils.mPictureBitmap;
                // Despite the name, this holds the bitmap's width/height ratio.
                float height = width2 / ((float) bitmap2.getHeight());
                FrameLayout frameLayout = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                float width3 = (float) frameLayout.getWidth();
                FrameLayout frameLayout1 = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                // Fit rule: a picture relatively wider than the container fills the width,
                // otherwise it fills the height. Example: a 2000x1000 bitmap (ratio 2) in a
                // 1000x1500 container (ratio 0.67) gives 1000x500.
                if (height > width3 / ((float) frameLayout1.getHeight())) {
                    FrameLayout frameLayout2 = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.width = frameLayout2.getWidth();
                    FrameLayout frameLayout3 = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                    width = (int) (((float) frameLayout3.getWidth()) / height);
                } else {
                    FrameLayout frameLayout4 = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                    layoutParams.width = (int) (((float) frameLayout4.getHeight()) * height);
                    FrameLayout frameLayout5 = (FrameLayout) XcbActivity.this.findCachedView(ViewIds.fl_picture);
                    width = frameLayout5.getHeight();
                }
                layoutParams.height = width;
                ImageView imageView2 = (ImageView) XcbActivity.this.findCachedView(ViewIds.iv_picture);
                imageView2.setLayoutParams(layoutParams);
                ((ImageView) XcbActivity.this.findCachedView(ViewIds.iv_picture)).setImageBitmap(ThisUtils.mPictureBitmap);
                GraffitiView graffitiView = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                ViewGroup.LayoutParams layoutParams2 = graffitiView.getLayoutParams();
                // The graffiti view gets exactly the image's size so strokes line up over the
                // displayed picture.
                layoutParams2.width = layoutParams.width;
                layoutParams2.height = layoutParams.height;
                GraffitiView graffitiView2 = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                graffitiView2.setLayoutParams(layoutParams2);
                GraffitiView graffitiView3 = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                // 0 is View.VISIBLE. The view is shown only after it has been sized.
                graffitiView3.setVisibility(0);
            }
        });
        showBannerAds((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected void proceedAfterAd() {
        super.proceedAfterAd();
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                XcbActivity.access$showSavingMessage(XcbActivity.this, "正在保存...");
                Bitmap bitmap = ThisUtils.mPictureBitmap;
                GraffitiView graffitiView = (GraffitiView) XcbActivity.this.findCachedView(ViewIds.graffiti_view);
                // The merge runs on the UI thread before the background save. It replaces the
                // shared bitmap, so later readers of ThisUtils.mPictureBitmap get the edited
                // image.
                ThisUtils.mPictureBitmap = ImageUtils.mergeBitmap(bitmap, graffitiView.getPaintBit());
                // Arguments are start=true, daemon=false, no class loader, no name and priority -1
                // (default), so the save starts at once on a new thread.
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ImageUtils.saveBitmap(XcbActivity.this, ThisUtils.mPictureBitmap, App.getContext().getSavePath());
                        // The loading indicator, toast and finish run back on the UI thread, and
                        // only after saveBitmap returns.
                        XcbActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                XcbActivity.access$finishAfterSave(XcbActivity.this);
                                // 0 is Toast.LENGTH_SHORT.
                                Toast makeText = Toast.makeText(XcbActivity.this, "保存成功~", 0);
                                makeText.show();
                                XcbActivity.this.finish();
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    /**
     * Lookups are cached by id. A null result is stored, but it reads as a miss, so findViewById
     * is repeated for that id.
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
