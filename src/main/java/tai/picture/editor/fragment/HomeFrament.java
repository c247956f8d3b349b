/*
 * Runs the home screen, where each editing-tool button and each video tile records a numeric code
 * in pendingAction and then calls showAdThenProceed, and proceedAfterAd later acts on that code.
 * Codes 1-8 launch the picture picker with the code as its request code. Code 9 plays
 * selectedVideo. The picker callback registered in onAttach decodes the chosen picture into
 * ThisUtils.mPictureBitmap and opens the activity that matches the echoed code. Four tab labels
 * switch the two-column grid between getVideos and getVideos2. Views are looked up through
 * getCachedView, whose cache onDestroyView empties.
 */
package tai.picture.editor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import lib.common.view.util.DisplayUtils;

import kotlin.Pair;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.picture.editor.ViewIds;
import tai.picture.editor.activty.SimplePlayer;
import tai.picture.editor.activty.function.CropActivity;
import tai.picture.editor.activty.function.FilterActivity;
import tai.picture.editor.activty.function.GrafftitActivity;
import tai.picture.editor.activty.function.MattingActivity;
import tai.picture.editor.activty.function.MosaicActivity;
import tai.picture.editor.activty.function.TextActivity;
import tai.picture.editor.activty.function.WatermarkActivity;
import tai.picture.editor.activty.function.XcbActivity;
import tai.picture.editor.ad.AdFragment;
import tai.picture.editor.adapter.VideoAdapter;
import tai.picture.editor.util.ImageUtils;
import tai.picture.editor.util.PermissionHelper;
import tai.picture.editor.util.ThisUtils;
import tai.picture.editor.entity.VideoModel;

public final class HomeFrament extends AdFragment {
    /**
     * Assigned in onAttach, so it is null before the fragment attaches; proceedAfterAd skips
     * launching while it is null.
     */
    private ActivityResultLauncher<PickerMediaParameter> activityLauncher;
    private final VideoAdapter adapter = new VideoAdapter();
    // 1-8 pick a picture for an editing tool, 9 plays the selected video, -1 means nothing pending
    private int pendingAction = -1;
    /**
     * The grid item tapped last, set just before showAdThenProceed and read by proceedAfterAd only
     * for code 9; proceedAfterAd sets it back to null after every run.
     */
    private VideoModel selectedVideo;

    /**
     * Raw map from boxed view id to View, created on the first getCachedView call and emptied in
     * onDestroyView so that a new view hierarchy never gets views from an old one.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    /**
     * Codes 1-8 here must match the cases in the onAttach result switch. showAdThenProceed does
     * not open the picker: it is launched in proceedAfterAd.
     */
    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle("首页").setTextColor(Color.BLACK);

        ((QMUIAlphaImageButton) getCachedView(ViewIds.qibMatting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only onGranted is overridden here, so on a denied permission this fragment sets
                // no code and shows nothing.
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // This is set before showAdThenProceed because proceedAfterAd reads it.
                        // Code 1 opens MattingActivity once a picture comes back.
                        pendingAction = 1;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((QMUIAlphaImageButton) getCachedView(ViewIds.qibFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 2 opens FilterActivity once a picture comes back.
                        pendingAction = 2;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((QMUIAlphaImageButton) getCachedView(ViewIds.qibXcb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 3 opens XcbActivity once a picture comes back.
                        pendingAction = 3;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tvGraffiti)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 4 opens GrafftitActivity once a picture comes back.
                        pendingAction = 4;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tvMosaic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 5 opens MosaicActivity once a picture comes back.
                        pendingAction = 5;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tvWatermark)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 6 opens WatermarkActivity once a picture comes back.
                        pendingAction = 6;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tvText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 7 opens TextActivity once a picture comes back.
                        pendingAction = 7;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tvCrop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PermissionHelper.requestPermission(mActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Code 8 opens CropActivity once a picture comes back.
                        pendingAction = 8;
                        showAdThenProceed();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });

        ((TextView) getCachedView(ViewIds.tv6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The tv6 and tv8 handlers are identical: both show tv6, tv9 and iv1, hide tv7,
                // tv8 and iv2, and load the first list. INVISIBLE rather than GONE keeps each
                // hidden label's space, so the tab row does not shift when the selection changes.
                TextView textView = (TextView) getCachedView(ViewIds.tv6);
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = (TextView) getCachedView(ViewIds.tv7);
                textView2.setVisibility(View.INVISIBLE);
                TextView textView3 = (TextView) getCachedView(ViewIds.tv8);
                textView3.setVisibility(View.INVISIBLE);
                TextView textView4 = (TextView) getCachedView(ViewIds.tv9);
                textView4.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) getCachedView(ViewIds.iv1);
                imageView.setVisibility(View.VISIBLE);
                ImageView imageView2 = (ImageView) getCachedView(ViewIds.iv2);
                imageView2.setVisibility(View.INVISIBLE);

                // setList replaces the grid's data, so switching tabs never mixes items from the
                // two lists.
                getVideoAdapter().setList(VideoModel.getVideos());
            }
        });

        ((TextView) getCachedView(ViewIds.tv8)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextView textView = (TextView) getCachedView(ViewIds.tv6);
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = (TextView) getCachedView(ViewIds.tv7);
                textView2.setVisibility(View.INVISIBLE);
                TextView textView3 = (TextView) getCachedView(ViewIds.tv8);
                textView3.setVisibility(View.INVISIBLE);
                TextView textView4 = (TextView) getCachedView(ViewIds.tv9);
                textView4.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) getCachedView(ViewIds.iv1);
                imageView.setVisibility(View.VISIBLE);
                ImageView imageView2 = (ImageView) getCachedView(ViewIds.iv2);
                imageView2.setVisibility(View.INVISIBLE);

                getVideoAdapter().setList(VideoModel.getVideos());
            }
        });

        ((TextView) getCachedView(ViewIds.tv7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The tv7 and tv9 handlers are identical and mirror the tv6/tv8 state: tv7, tv8
                // and iv2 are shown, tv6, tv9 and iv1 are hidden, and getVideos2 fills the grid.
                TextView textView = (TextView) getCachedView(ViewIds.tv6);
                textView.setVisibility(View.INVISIBLE);
                TextView textView2 = (TextView) getCachedView(ViewIds.tv7);
                textView2.setVisibility(View.VISIBLE);
                TextView textView3 = (TextView) getCachedView(ViewIds.tv8);
                textView3.setVisibility(View.VISIBLE);
                TextView textView4 = (TextView) getCachedView(ViewIds.tv9);
                textView4.setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) getCachedView(ViewIds.iv1);
                imageView.setVisibility(View.INVISIBLE);
                ImageView imageView2 = (ImageView) getCachedView(ViewIds.iv2);
                imageView2.setVisibility(View.VISIBLE);

                getVideoAdapter().setList(VideoModel.getVideos2());
            }
        });

        ((TextView) getCachedView(ViewIds.tv9)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextView textView = (TextView) getCachedView(ViewIds.tv6);
                textView.setVisibility(View.INVISIBLE);
                TextView textView2 = (TextView) getCachedView(ViewIds.tv7);
                textView2.setVisibility(View.VISIBLE);
                TextView textView3 = (TextView) getCachedView(ViewIds.tv8);
                textView3.setVisibility(View.VISIBLE);
                TextView textView4 = (TextView) getCachedView(ViewIds.tv9);
                textView4.setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) getCachedView(ViewIds.iv1);
                imageView.setVisibility(View.INVISIBLE);
                ImageView imageView2 = (ImageView) getCachedView(ViewIds.iv2);
                imageView2.setVisibility(View.VISIBLE);

                getVideoAdapter().setList(VideoModel.getVideos2());
            }
        });

        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.videoList);
        // The grid has two columns, so position i sits in row i / 2, column i % 2; for example,
        // position 5 is row 2, column 1.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        ((RecyclerView) getCachedView(ViewIds.videoList)).setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Code 9 plus the item at position i are stored before showAdThenProceed, because
                // proceedAfterAd reads both.
                pendingAction = 9;
                // The item is read from the adapter's current list, which is whichever list the
                // last tab click loaded.
                setSelectedVideo(getVideoAdapter().getItem(i));
                showAdThenProceed();
            }
        });
    }

    @Override
    protected void proceedAfterAd() {

        super.proceedAfterAd();
        ((QMUITopBarLayout) getCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                // Worked case: pendingAction 3 launches a picture request with request code 3,
                // whose result opens XcbActivity. 9 plays the stored video, and -1 does nothing.
                if (pendingAction != -1) {
                    if (pendingAction < 9) {
                        // With no launcher the request is dropped, yet the code is still reset
                        // below, so the pick does not happen later either.
                        if (activityLauncher != null) {
                            PickerMediaParameter request = new PickerMediaParameter();
                            request.picture();
                            request.requestCode(pendingAction);
                            activityLauncher.launch(request);
                        }
                    } else if (getSelectedVideo() != null) {
                        // Playback needs a non-null selectedVideo; without one, code 9 falls
                        // through to the reset.
                        SimplePlayer.start(mActivity, getSelectedVideo().name, getSelectedVideo().rawId);
                    }
                }
                // Both values are reset on every path, so a later proceedAfterAd call that no new
                // click preceded does nothing.
                pendingAction = -1;
                setSelectedVideo(null);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activityLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult result) {
                // On a cancelled or failed pick nothing happens and ThisUtils.mPictureBitmap keeps its
                // previous value.
                if (result.isSuccess()) {
                    // Only the first returned item is used, and the request asked for pictures
                    // only.
                    Object obj = result.getResultData().get(0);
                    // the picked picture is decoded at half the screen size and shared with the editing screens
                    ThisUtils.mPictureBitmap = ImageUtils.getBitmap(((MediaModel) obj).getPath(), DisplayUtils.getScreenWidth(mActivity) / 2, DisplayUtils.getScreenHeight(mActivity) / 2);
                    // The request code is the pendingAction value passed at launch, so cases 1-8
                    // here follow the button codes; any other code opens nothing, though the
                    // bitmap is still replaced.
                    switch (result.getRequestCode()) {
                        case 1:
                            // An empty Pair array means no intent extras, so the picture reaches
                            // the editor only through ThisUtils.mPictureBitmap, set just above.
                            AnkoInternals.internalStartActivity(requireActivity(), MattingActivity.class, new Pair[0]);
                            break;
                        case 2:
                            AnkoInternals.internalStartActivity(requireActivity(), FilterActivity.class, new Pair[0]);
                            break;
                        case 3:
                            AnkoInternals.internalStartActivity(requireActivity(), XcbActivity.class, new Pair[0]);
                            break;
                        case 4:
                            AnkoInternals.internalStartActivity(requireActivity(), GrafftitActivity.class, new Pair[0]);
                            break;
                        case 5:
                            AnkoInternals.internalStartActivity(requireActivity(), MosaicActivity.class, new Pair[0]);
                            break;
                        case 6:
                            AnkoInternals.internalStartActivity(requireActivity(), WatermarkActivity.class, new Pair[0]);
                            break;
                        case 7:
                            AnkoInternals.internalStartActivity(requireActivity(), TextActivity.class, new Pair[0]);
                            break;
                        case 8:
                            AnkoInternals.internalStartActivity(requireActivity(), CropActivity.class, new Pair[0]);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, the cached views belong to a dead hierarchy; clearing the
        // cache makes the next getCachedView call search the new root.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // looks a view up once and keeps it for later calls
    public View getCachedView(int i) {
        // The map is created lazily, so it exists again after the first lookup even if it was
        // never made before.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A missing entry triggers a search of the fragment's root view. Before onCreateView or
        // after the view is gone, getView() is null, and the method returns null without caching
        // anything.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // When findViewById finds nothing, null is stored. get then returns null again, so
            // that id is searched anew on each call rather than being remembered as absent.
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final VideoAdapter getVideoAdapter() {
        return this.adapter;
    }

    public final VideoModel getSelectedVideo() {
        return this.selectedVideo;
    }

    /**
     * proceedAfterAd calls this with null after each run, so a stale tile is never played twice.
     */
    public final void setSelectedVideo(VideoModel videoModel) {
        this.selectedVideo = videoModel;
    }
}
