/*
 * Lists puzzle templates in a four-column grid under a header with two splice buttons, and opens
 * the matching editor once photos are picked. Each tap asks PermissionHelper for storage access
 * and then launches the media picker with a request code. Codes 1 and 2 come from the splice
 * buttons and allow 2 to 9 photos; code 3 comes from a template and needs exactly as many photos
 * as it has areas. One result callback switches on that code to start SplicingActivity or
 * PuzzleActivity. A template tap first stores its type, piece count and crop index in fields that
 * the callback reads later.
 */
package tai.picture.editor.activty.function;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.HashMap;

import tai.picture.editor.ViewIds;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.adapter.PuzzlePictureAdapter;
import tai.picture.editor.util.PermissionHelper;

@SuppressLint("all")
public final class PuzzleModelActivity extends AdActivity {

    /**
     * -1 means no template has been tapped yet. It is set together with pieceCount and cropIndex
     * in the item click handler and read when request code 3 comes back.
     */
    private int itemType = -1;
    private int pieceCount = -1;
    private int cropIndex = -1;
    /**
     * Registered in initViews; every click handler checks it for null before launching.
     */
    private ActivityResultLauncher<PickerMediaParameter> imageLauncher;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_puzzle_model;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).setTitle("拼图");
        ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        finish();
                    }
                }
        );
        showBannerAd((FrameLayout) findViewCached(ViewIds.adContainer));
        // This single registration serves all three request codes. An unsuccessful pick result is
        // ignored and nothing is started.
        imageLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public void onActivityResult(PickerMediaResult pickResult) {
                if (pickResult.isSuccess()) {
                    int resultType = pickResult.getRequestCode();
                    switch (resultType) {
                        // Code 1 comes from the spliceVertical button and is passed on as 2; code
                        // 2 comes from spliceHorizontal and is passed on as 1. The mode numbers
                        // SplicingActivity receives are therefore swapped relative to the request
                        // codes.
                        case 1:
                            SplicingActivity.Launcher.start(PuzzleModelActivity.this,
                                    2, pickResult.getResultData());
                            break;
                        case 2:
                            SplicingActivity.Launcher.start(PuzzleModelActivity.this,
                                    1, pickResult.getResultData());
                            break;
                        case 3:
                            // itemType、pieceCount、cropIndex：在前面点击某个模板的时候，保存下来的信息
                            PuzzleActivity.Launcher.start(PuzzleModelActivity.this, itemType, pieceCount, cropIndex,
                                    pickResult.getResultData());
                            break;
                    }
                }

            }
        });
        ((QMUITopBarLayout)findViewCached(ViewIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                setupPuzzleList();
            }
        });
    }

    private void setupPuzzleList() {
        // Inflated with no parent, then added as the adapter's header so the two splice buttons
        // scroll together with the templates.
        View view = LayoutInflater.from(this).inflate(R.layout.item_picture_puzzle_header, null);

        ((QMUIAlphaImageButton) view.findViewById(ViewIds.spliceVertical))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The picker is opened only from onGranted; nothing in this class runs
                        // when permission is refused.
                        PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ActivityResultLauncher launcher = imageLauncher;
                                if (launcher != null) {
                                    PickerMediaParameter config = new PickerMediaParameter();
                                    config.picture();
                                    config.min(2);
                                    config.max(9);
                                    config.requestCode(1);
                                    launcher.launch(config);
                                }
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                });

        ((QMUIAlphaImageButton) view.findViewById(ViewIds.spliceHorizontal))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                ActivityResultLauncher launcher = imageLauncher;
                                if (launcher != null) {
                                    PickerMediaParameter config = new PickerMediaParameter();
                                    config.picture();
                                    config.min(2);
                                    config.max(9);
                                    config.requestCode(2);
                                    launcher.launch(config);
                                }
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                    }
                });

        final PuzzlePictureAdapter adapter = new PuzzlePictureAdapter();
        adapter.addHeaderView(view);
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View itemView, final int position) {
                // The template is read and the fields are set only after permission is granted, so
                // a refused request leaves the earlier values in place.
                PermissionHelper.requestPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PuzzleLayout item = adapter.getItem(position);
                        // Only numbered slant and straight layouts carry a theme, which becomes
                        // cropIndex. For any other layout, cropIndex keeps its last value, or -1
                        // if none was set before.
                        if (item instanceof NumberSlantLayout) {
                            cropIndex = ((NumberSlantLayout) item).getTheme();
                        } else if (item instanceof NumberStraightLayout) {
                            cropIndex = ((NumberStraightLayout) item).getTheme();
                        }

                        // itemType is 0 for slant layouts and 1 for all others. It is passed to
                        // PuzzleActivity as the type.
                        itemType = item instanceof SlantPuzzleLayout ? 0 : 1;
                        // Example: a template with 4 areas sets pieceCount to 4. The picker then
                        // requires exactly 4 photos, and they go to PuzzleActivity under code 3.
                        pieceCount = item.getAreaCount();
                        ActivityResultLauncher launcher = PuzzleModelActivity.this.imageLauncher;
                        if (launcher != null) {
                            PickerMediaParameter config = new PickerMediaParameter();
                            config.picture();
                            config.min(pieceCount);
                            config.max(pieceCount);
                            config.requestCode(3);
                            launcher.launch(config);
                        }
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerPicturePuzzle);
        // Templates are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    private HashMap viewCache;

    /**
     * Same per-id cache as in the other editors: the first lookup stores the view, and an id that
     * resolved to null is searched again on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
