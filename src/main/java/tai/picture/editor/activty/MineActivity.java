/*
 * Shows the images found in the app's save path as a three-column grid. Loading starts only after
 * PermissionHelper reports the storage permission granted. A tap records the position and calls
 * preloadInterstitialAd, and a banner ad is shown in bannerView. Views are looked up by id through
 * findCachedView.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tai.picture.editor.App;
import tai.picture.editor.ViewIds;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.adapter.PickedImageAdapter;
import tai.picture.editor.util.PermissionHelper;

public final class MineActivity extends AdActivity {
    /**
     * Starts empty; loadImages replaces its list with the loaded result.
     */
    private PickedImageAdapter adapter = new PickedImageAdapter(new ArrayList());
    /**
     * Holds the last tapped grid position.
     */
    private int selectedPosition;
    private HashMap viewCache;

    /**
     * Passes the save path from App.getContext() to MediaUtils.loadMedia and replaces the
     * adapter's list with the list the callback delivers.
     */
    private final void loadImages() {
        MediaUtils.loadMedia(this, App.getContext().getSavePath(), false, new MediaUtils.MediaCallback() {
            @Override
            public void onResult(ArrayList<MediaModel> list) {
                adapter.setList(list);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).setTitle("我的图片");
        ((QMUITopBarLayout) this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineActivity.this.finish();
            }
        });
        ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).setLayoutManager(new GridLayoutManager(this.activity, 3));
        ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).setAdapter(this.adapter);
        // The empty placeholder is enabled only inside onGranted, so without the permission the
        // grid stays blank with no placeholder.
        PermissionHelper.requestPermission(this.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onGranted() {
                // jika izin diberikan, muat gambar dari perangkat
                MineActivity.this.loadImages();
                // jika galeri kosong tampilkan view kosong
                adapter.setEmptyView(R.layout.emptyview);
                adapter.setUseEmpty(true);
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedPosition = position;
                preloadInterstitialAd();
            }
        });
        this.showBannerAd((FrameLayout) this.findCachedView(ViewIds.bannerView));
    }

    /**
     * Memoises findViewById per id in a lazily created map. A lookup that returns null is stored
     * as null, so the next call misses again and repeats the lookup until it succeeds.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
