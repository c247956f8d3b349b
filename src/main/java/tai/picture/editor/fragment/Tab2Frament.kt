/*
 * Shows the puzzle tab, with a top bar, three entry images and a four-column grid of template
 * layouts. Each entry stores a code in `type` and calls showAdThenProceed. proceedAfterAd later
 * reads `type` to open an activity or the image picker, then clears it. A template click stores
 * the layout's mode, piece count and crop index, then opens the picker asking for exactly that
 * many images. The picker result is routed by request code: 1 opens SynthesisActivity and 2 opens
 * PuzzleActivity with the stored layout fields.
 */
package tai.picture.editor.fragment

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pingxiuxiu.pictereditor.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResult
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleLayouts
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import org.jetbrains.anko.support.v4.startActivity
import tai.picture.editor.ViewIds
import tai.picture.editor.activty.MineActivity
import tai.picture.editor.activty.function.PuzzleActivity
import tai.picture.editor.activty.function.PuzzleModelActivity
import tai.picture.editor.activty.function.SynthesisActivity
import tai.picture.editor.ad.AdFragment
import tai.picture.editor.adapter.PuzzleLayoutAdapter
import tai.picture.editor.util.PermissionHelper

class Tab2Frament : AdFragment() {
    /**
     * Pending action code read by proceedAfterAd. -1 means no action is pending.
     */
    var type: Int = -1
    /**
     * Area count of the chosen layout. It is used as both the minimum and maximum picker count and
     * is passed on to PuzzleActivity.
     */
    private var pieceCount: Int = -1
    /**
     * Theme of the last numbered layout chosen. A layout of any other type leaves the earlier
     * value in place.
     */
    private var cropIndex: Int = -1
    /**
     * Set before the picker opens, so the result callback in onAttach reads the value for the
     * layout just chosen.
     */
    private var mode: Int = -1
    /**
     * Assigned in onAttach, which runs before initView's click handlers can launch it.
     */
    private lateinit var pickerMedia: ActivityResultLauncher<PickerMediaParameter>

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun initView() {
        findView<QMUITopBarLayout>(ViewIds.topBar).setTitle("拼图").setTextColor(Color.BLACK)
        findView<QMUIRadiusImageView2>(ViewIds.synthesisEntry).setOnClickListener {
            // `type` is set only inside onGranted, so a denied permission leaves no action pending
            // and shows no ad.
            PermissionHelper.requestPermission(mActivity, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    type = 1
                    showAdThenProceed()
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
        findView<QMUIRadiusImageView2>(ViewIds.puzzleModelEntry).setOnClickListener {
            type = 2
            showAdThenProceed()
        }
        findView<QMUIRadiusImageView2>(ViewIds.mineEntry).setOnClickListener {
            type = 3
            showAdThenProceed()
        }
        // The adapter holds the library's template layouts, and the grid shows four per row.
        val puzzleLayoutAdapter = PuzzleLayoutAdapter(PuzzleLayouts.getTemplateLayouts())
        findView<RecyclerView>(ViewIds.recycler_home).layoutManager = GridLayoutManager(mActivity, 4)
        findView<RecyclerView>(ViewIds.recycler_home).adapter = puzzleLayoutAdapter
        puzzleLayoutAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                PermissionHelper.requestPermission(mActivity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        val puzzleLayout = adapter.getItem(position) as PuzzleLayout
                        // Only the two numbered layout types carry a theme to copy into cropIndex.
                        when (puzzleLayout) {
                            is NumberSlantLayout -> {
                                cropIndex = puzzleLayout.getTheme()
                            }
                            is NumberStraightLayout -> {
                                cropIndex = puzzleLayout.getTheme()
                            }
                        }
                        // Mode is 0 only for slant layouts and 1 for every other layout.
                        mode = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
                        pieceCount = puzzleLayout.getAreaCount()
                        // Unlike the entry images, a template click opens the picker straight
                        // away, with no ad. Setting min and max to the area count forces an exact
                        // selection: a 3-area layout needs exactly 3 pictures. Request code 2
                        // routes the result to PuzzleActivity.
                        pickerMedia.let {
                            val pickerConfig = PickerMediaParameter()
                            pickerConfig.picture()
                            pickerConfig.max(pieceCount)
                            pickerConfig.min(pieceCount)
                            pickerConfig.requestCode(2)
                            it.launch(pickerConfig)
                        }
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)


            }
        })
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        val topBar = findView<QMUITopBarLayout>(ViewIds.topBar)
        // The dispatch is posted to the top bar's queue, so it runs after the current callback
        // returns.
        topBar.post{
            // 1: pick one image for synthesis, 2: puzzle templates, 3: mine, 4: pick images for the chosen layout
            when (type) {
                1 -> {
                    pickerMedia.let {
                        val pickerConfig = PickerMediaParameter()
                        pickerConfig.picture()
                        pickerConfig.requestCode(1)
                        it.launch(pickerConfig)
                    }
                }
                2 -> {
                    startActivity<PuzzleModelActivity>()
                }
                3 -> {
                    startActivity<MineActivity>()
                }
                4 -> {
                    pickerMedia.let {
                        val pickerConfig = PickerMediaParameter()
                        pickerConfig.picture()
                        pickerConfig.max(pieceCount)
                        pickerConfig.min(pieceCount)
                        pickerConfig.requestCode(2)
                        it.launch(pickerConfig)
                    }
                }
            }
            // Clearing the code after dispatch means a second proceedAfterAd call with no new
            // click does nothing.
            type = -1
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The picker contract is registered here, at attach time. The callback reads mode,
        // pieceCount and cropIndex when the result arrives, not when it was registered.
        pickerMedia = registerForActivityResult(PickerMediaContract(), object :
            ActivityResultCallback<PickerMediaResult> {
            override fun onActivityResult(mediaResult: PickerMediaResult) {
                // An unsuccessful pick does nothing.
                if (mediaResult.isSuccess) {
                    when (mediaResult.requestCode) {
                        1 -> {
                            // Only the first picked item is used. Request code 1 comes from the
                            // synthesis entry, which asks for a picture without setting a count.
                            SynthesisActivity.start(context, mediaResult.resultData[0].path)
                        }
                        2 -> {
                            // Passes the layout fields stored at click time, together with the
                            // full list of picked items.
                            PuzzleActivity.start(
                                mActivity,
                                mode,
                                pieceCount,
                                cropIndex,
                                mediaResult.resultData
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Looks up a view in this fragment's layout.
    private fun <T : View> findView(id: Int): T = view!!.findViewById(id)
}
