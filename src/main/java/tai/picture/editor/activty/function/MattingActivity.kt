/*
 * Lets the user cut out part of the shared picture in ThisUtils.mPictureBitmap and save it. A
 * horizontal list picks a cut-out mode on matting_view. The undo and redo buttons follow the
 * view's history through refreshUndoRedoButtons, and back first clears any work before leaving.
 * Confirming shows an ad; proceedAfterAd then saves the cut-out over white, replaces the shared
 * bitmap and closes.
 */
package tai.picture.editor.activty.function

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.pingxiuxiu.pictereditor.R
import com.quexin.pickmedialib.ImageUtils

import image.matting.lib.adapter.MattingAdapter

import kotlinx.android.synthetic.main.activity_fun_matting.*
import kotlin.concurrent.thread

import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.util.ThisUtils

class MattingActivity : AdActivity() {

    private lateinit var mattingAdapter: MattingAdapter
    // -3 表示还没有选择抠图方式
    private var selectedIndex = -3
    override fun getLayoutId(): Int {
        return R.layout.activity_fun_matting
    }

    override fun initViews() {
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }
        topBarLayout.setTitle("抠图")
        topBarLayout.addLeftImageButton(
            R.mipmap.ic_picture_back,
            R.id.qmui_topbar_item_left_back
        )
            .setOnClickListener { doOnBackPressed() }
        topBarLayout.addRightImageButton(
            R.mipmap.ic_picture_fun_sure,
            R.id.topbar_right_btn
        )
            .setOnClickListener { showAdThenProceed() }
        mattingAdapter = MattingAdapter().apply {
            setCheckedColor(Color.parseColor("#EC9FEB"))
            setNormalColor(Color.GRAY)
            setOnItemSelectListener {
                selectedIndex = it.value
                // Item values -2 and -1 select the view's alternate and default modes, and any
                // other value is passed straight to setMattingMode.
                when (it.value) {
                    -2 -> {
                        matting_view.useAlternateMode()
                    }

                    -1 -> {
                        matting_view.useDefaultMode()
                    }

                    else -> {
                        matting_view.setMattingMode(it.value)
                    }
                }
                refreshUndoRedoButtons()
            }
        }
        recycler_picture_matting.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_picture_matting.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_matting.adapter = mattingAdapter
        qib_undo.setOnClickListener {
            matting_view.undo()
            refreshUndoRedoButtons()
        }
        qib_redo.setOnClickListener {
            matting_view.redo()
            refreshUndoRedoButtons()
        }
        // Sets the starting button states; after this, the view's action listener keeps them
        // current following each user action.
        refreshUndoRedoButtons()
        matting_view.setSourceBitmap(ThisUtils.mPictureBitmap)
        matting_view.setOnActionListener { refreshUndoRedoButtons() }

        showBannerAds(mBannerAdContainer, mSmallBannerAdContainer)
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        topBarLayout.post {
            // There are three outcomes: with no mode chosen the screen closes without saving, a
            // drawn area is saved, and a mode with no area only shows a tip and keeps the screen
            // open.
            if (selectedIndex == -3) {
                finish()
            } else if (matting_view.hasMattingArea()) {
                showLoading("正在保存...")
                val mattingBitmap = matting_view.mattingImage
                // The cut-out is drawn over opaque white, so its transparent areas are saved as
                // white.
                val bitmap = Bitmap.createBitmap(mattingBitmap.width, mattingBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(mattingBitmap, 0f, 0f, null)
                // The white-backed copy, not the raw cut-out, becomes the shared bitmap and is
                // what gets written to disk.
                ThisUtils.mPictureBitmap = bitmap
                // Writing happens off the UI thread, and hiding the loader, the toast and finish
                // go back to it through runOnUiThread.
                thread {
                    ImageUtils.saveBitmap(
                        this,
                        ThisUtils.mPictureBitmap,
                        App.getContext().getSavePath()
                    )
                    runOnUiThread {
                        hideLoading()
                        Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            } else {
                showNormalTip(
                    topBarLayout,
                    "请先绘制抠图区域"
                )
            }
        }
    }

    override fun onDestroy() {
        matting_view.release()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // Back leaves only from the initial state. Otherwise the press clears the mode selection,
        // the list's check mark and the view, and stays on the screen.
        if (matting_view.isInitialState()) {
            super.doOnBackPressed()
        } else {
            selectedIndex = -3
            mattingAdapter.setCheckedPosition(-1)
            matting_view.reset()
            refreshUndoRedoButtons()
        }
    }

    private fun refreshUndoRedoButtons() {
        // Each button is enabled only while the view reports that step as possible.
        qib_undo.setEnabled(matting_view.canUndo())
        qib_redo.setEnabled(matting_view.canRedo())
    }
}
