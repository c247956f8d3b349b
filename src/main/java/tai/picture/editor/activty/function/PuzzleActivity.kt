/*
 * Builds a template collage screen: it reads a layout type, piece size, theme and a list of picked
 * media from the launching intent, builds a PuzzleLayout and loads each image with Glide into a
 * SquarePuzzleView. Toolbar buttons rotate or flip pieces, swap in a newly picked picture, and set
 * a shared mode field that decides whether the DegreeSeekBar edits line size or piece corner
 * radian. A color list sets the view background. The confirm button goes through
 * showAdThenProceed, proceedAfterAd requests a storage permission, and the saveImage override
 * draws the view into a bitmap, writes it on a worker thread and closes the screen.
 */
package tai.picture.editor.activty.function

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.SquarePuzzleView

import java.util.ArrayList

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

import com.pingxiuxiu.pictereditor.R
import tai.picture.editor.App
import tai.picture.editor.ViewIds
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.ColorAdapter

class PuzzleActivity : AdActivity(), View.OnClickListener {

    /**
     * Selects what DegreeSeekBar scrolling edits: 0 (the initial value) edits nothing, 1 sets
     * lineSize and 2 sets pieceRadian. Only the line and radian buttons change it; the color
     * button leaves it as it is.
     */
    private var mode = 0

    /**
     * Assigned in setupPuzzle only after the intent checks pass. loadImages reads getAreaCount
     * from it and is only scheduled after that assignment.
     */
    private lateinit var puzzleLayout: PuzzleLayout

    /**
     * Returns 22 colors for ColorAdapter: transparent, black and white first, then the 19 hex
     * strings parsed in order. So position 0 is transparent and position 3 is the first parsed
     * entry.
     */
    private fun buildColorList(): ArrayList<Int> {
        val list = ArrayList<Int>()

        list.add(Color.TRANSPARENT)
        list.add(Color.BLACK)
        list.add(Color.WHITE)

        val colors = arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3",
            "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b")
        for (i in colors.indices) {
            list.add(Color.parseColor(colors[i]))
        }
        return list
    }

    private fun bindClickListeners() {
        findViewById<QMUIAlphaTextView>(ViewIds.pickButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.rotateButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.flipHorizontalButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.flipVerticalButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.lineModeButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.radianModeButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.colorModeButton).setOnClickListener(this)
    }

    private fun setupPuzzle() {
        // Missing extras fall back to -1, which the check below treats as absent. Launcher.start
        // always supplies all four keys.
        val type = intent.getIntExtra("type", -1)
        val pieceSize = intent.getIntExtra("piece_size", -1)
        val theme = intent.getIntExtra("theme_id", -1)

        val medias = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        // Finishing and returning here leaves the seek bar, color list and click listeners unset,
        // and puzzleLayout uninitialized.
        if (medias.isNullOrEmpty() || type == -1 || pieceSize == -1 || theme == -1) {
            finish()
            return
        }

        puzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, theme)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setPuzzleLayout(puzzleLayout)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setTouchEnable(true)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setNeedDrawLine(false)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setNeedDrawOuterLine(false)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize = 4
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setLineColor(Color.BLACK)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setSelectedLineColor(Color.BLACK)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setHandleBarColor(Color.BLACK)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setAnimateDuration(300)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setPiecePadding(10f)

        // The seek bar starts at the line size of 4 while mode is still 0, so scrolling has no
        // effect until the line or radian button sets a mode.
        findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setCurrentDegrees(
            findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize
        )
        findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setDegreeRange(0, 30)
        findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setScrollingListener(object :
            DegreeSeekBar.ScrollingListener {
            override fun onScroll(degree: Int) {
                // Negative degrees are clamped, so a scroll reporting -5 becomes 0. lineSize and
                // pieceRadian therefore never go below zero from here, and mode 0 ignores the
                // value.
                var finalDegree = degree
                if (finalDegree < 0) {
                    finalDegree = 0
                }
                when (mode) {
                    1 -> findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize = finalDegree
                    // Radian is stored as a Float; the radian button reads it back with toInt()
                    // when it re-seeds the bar.
                    2 -> findViewById<SquarePuzzleView>(ViewIds.puzzleView).pieceRadian = finalDegree.toFloat()
                }
            }

            override fun onScrollStart() {}

            override fun onScrollEnd() {}
        })

        val colorAdapter = ColorAdapter(buildColorList())
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The background only changes when selectPosition returns true. Picking position 0
                // gives a transparent background.
                if (colorAdapter.selectPosition(position)) {
                    findViewById<SquarePuzzleView>(ViewIds.puzzleView).setBackgroundColor(
                        colorAdapter.getItem(position)
                    )
                }
            }
        })
        // Horizontal strip of swatches. Change animations are turned off so that item-changed
        // updates don't cross-fade. The cast holds for the default animator, which is a
        // SimpleItemAnimator subclass.
        findViewById<RecyclerView>(ViewIds.colorRecycler).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(ViewIds.colorRecycler).itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(ViewIds.colorRecycler).adapter = colorAdapter

        // post defers loading to the view's message queue, so loading starts after this setup pass
        // finishes rather than inside initViews.
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).post {
            loadImages(medias)
        }

        bindClickListeners()
    }

    /**
     * Starts one Glide request per media and gathers the results in bitmapList in completion
     * order, not input order. Pieces are added in a single addPieces call once the list size
     * equals the layout's area count. CustomTarget callbacks arrive on the main thread, so the
     * shared list is not touched concurrently.
     */
    private fun loadImages(medias: ArrayList<MediaModel>) {
        showLoading("正在加载图片...")
        val bitmapList = ArrayList<Bitmap>()
        for (media in medias) {
            Glide.with(this)
                .asBitmap()
                .load(media.path)
                .into(object : CustomTarget<Bitmap>() {
                    // A failed load adds a placeholder bitmap so the count still reaches
                    // puzzleLayout.getAreaCount() and the list is handed over.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        bitmapList.add(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.ic_picture_error
                            )
                        )
                        if (bitmapList.size == puzzleLayout.getAreaCount()) {
                            hideLoading()
                            findViewById<SquarePuzzleView>(ViewIds.puzzleView).addPieces(bitmapList)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        bitmapList.add(resource)
                        if (bitmapList.size == puzzleLayout.getAreaCount()) {
                            hideLoading()
                            findViewById<SquarePuzzleView>(ViewIds.puzzleView).addPieces(bitmapList)
                        }
                    }
                })
        }
    }


    /**
     * Removes the selection handles, then draws the view's current state into a bitmap of its
     * exact pixel size on the main thread. Only the file write moves to a worker thread.
     */
    private fun captureAndSave() {
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).clearHandling()
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).invalidate()
        val viewWidth: Int = findViewById<SquarePuzzleView>(ViewIds.puzzleView).width
        val viewHeight: Int = findViewById<SquarePuzzleView>(ViewIds.puzzleView).height
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).draw(canvas)

        showLoading("")
        // The worker writes to the app's save path. UI work returns to the main thread through
        // runOnUiThread, and finish closes the editor after the toast.
        thread {
            ImageUtils.saveBitmap(this@PuzzleActivity, bitmap, App.getContext().getSavePath())
            runOnUiThread {
                hideLoading()
                Toast.makeText(this@PuzzleActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_fun_puzzle

    /**
     * Order matters here. The result launcher is registered before setupPuzzle because
     * registerForActivityResult must run before the activity reaches STARTED, and setupPuzzle may
     * finish the activity early.
     */
    override fun initViews() {
        showBannerAds(
            findViewById<FrameLayout>(ViewIds.adContainerTop),
            findViewById<FrameLayout>(ViewIds.adContainerBottom)
        )

        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("模板拼图")
        findViewById<QMUITopBarLayout>(ViewIds.topBar)
            .addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { finish() }
        // Confirming does not save directly; it goes through showAdThenProceed.
        findViewById<QMUITopBarLayout>(ViewIds.topBar)
            .addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
            .setOnClickListener { showAdThenProceed() }

        pickMediaLauncher = registerForActivityResult(PickerMediaContract()) {
            // Only the first picked item is used. There is no onLoadFailed override, so a failed
            // load leaves the pieces unchanged.
            if (it.isSuccess) {
                Glide.with(this)
                    .asBitmap()
                    .load(it.resultData[0].path)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            findViewById<SquarePuzzleView>(ViewIds.puzzleView).replace(
                                resource,
                                ""
                            )
                        }
                    })
            }
        }

        setupPuzzle()
    }

    /**
     * Runs the inherited step first, then captures and saves.
     */
    override fun saveImage() {
        super.saveImage()

        captureAndSave()
    }

    /**
     * The permission request is posted to the top bar, so it runs after the current callback
     * returns.
     */
    override fun proceedAfterAd() {
        super.proceedAfterAd()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            requestPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Null until initViews registers it; while it is null, the pick button does nothing.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    override fun onClick(view: View) {
        // when compares the clicked view with each freshly looked-up button by equality, so each
        // branch matches only its own view id.
        when (view) {
            findViewById<QMUIAlphaTextView>(ViewIds.pickButton) -> {
                pickMediaLauncher?.let {
                    it.launch(PickerMediaParameter().apply { picture() })

                }
            }

            findViewById<QMUIAlphaTextView>(ViewIds.rotateButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).rotate(90f)
            }

            findViewById<QMUIAlphaTextView>(ViewIds.flipHorizontalButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).flipHorizontally()
            }

            findViewById<QMUIAlphaTextView>(ViewIds.flipVerticalButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).flipVertically()
            }

            // Hides the color list, sets mode to 1 and toggles line drawing. The seek bar shows
            // the current line size only when isNeedDrawLine() reports true after the toggle;
            // otherwise it is hidden but keeps its space.
            findViewById<QMUIAlphaTextView>(ViewIds.lineModeButton) -> {
                if (findViewById<RecyclerView>(ViewIds.colorRecycler).visibility == VISIBLE) {
                    findViewById<RecyclerView>(ViewIds.colorRecycler).visibility = GONE
                }

                mode = 1
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).setNeedDrawLine(
                    !findViewById<SquarePuzzleView>(ViewIds.puzzleView).isNeedDrawLine()
                )
                if (findViewById<SquarePuzzleView>(ViewIds.puzzleView).isNeedDrawLine()) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = VISIBLE
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setCurrentDegrees(
                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize
                    )
                    // Resetting the range is needed because the radian button widens it to 0..100.
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setDegreeRange(0, 30)
                } else {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = INVISIBLE
                }
            }

            findViewById<QMUIAlphaTextView>(ViewIds.radianModeButton) -> {
                if (findViewById<RecyclerView>(ViewIds.colorRecycler).visibility == VISIBLE) {
                    findViewById<RecyclerView>(ViewIds.colorRecycler).visibility = GONE
                }

                // A second tap in radian mode with the bar showing hides the bar but keeps mode 2.
                // Any other state switches to mode 2 and seeds the bar from pieceRadian, so 12.7f
                // shows as 12.
                if (mode == 2 && findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility == VISIBLE) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = INVISIBLE
                } else {
                    mode = 2
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setCurrentDegrees(
                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).pieceRadian.toInt()
                    )
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = VISIBLE
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setDegreeRange(0, 100)
                }
            }

            findViewById<QMUIAlphaTextView>(ViewIds.colorModeButton) -> {
                // Uses GONE here, while the line and radian buttons hide with INVISIBLE; mode is
                // left as it was.
                if (findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility == VISIBLE) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = GONE
                }

                (findViewById<RecyclerView>(ViewIds.colorRecycler).visibility != VISIBLE)
                    .let {
                        // Toggles the list: a visible list becomes GONE, and a GONE or INVISIBLE
                        // list becomes VISIBLE.
                        findViewById<RecyclerView>(ViewIds.colorRecycler).visibility = if (it) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }
            }
        }
    }

    companion object Launcher {
        fun start(
            context: Context?,
            type: Int,
            pieceSize: Int,
            theme_id: Int,
            model: ArrayList<MediaModel>,
        ) {
            // A null context starts nothing. The four extra keys must match those read in
            // setupPuzzle.
            context?.let {
                it.startActivity<PuzzleActivity>(
                    "type" to type,
                    "piece_size" to pieceSize,
                    "theme_id" to theme_id,
                    "MediaModel" to model
                )
            }
        }
    }
}
