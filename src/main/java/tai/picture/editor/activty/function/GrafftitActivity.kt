/*
 * Lets the user paint over the shared picture in ThisUtils.mPictureBitmap and save the result.
 * initViews builds the top bar, a horizontal color list, the brush and eraser toggle and the size
 * bar. Once the container is laid out, it sizes the image and the graffiti layer to the same
 * aspect-fitted box. Confirming with strokes present goes through showAdThenProceed.
 * proceedAfterAd then merges the strokes into the bitmap, writes it back to ThisUtils and saves it
 * on a worker thread before closing.
 */
package tai.picture.editor.activty.function

import android.graphics.Color
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.pingxiuxiu.pictereditor.R
import com.quexin.pickmedialib.ImageUtils

import kotlinx.android.synthetic.main.activity_fun_graffiti2.*
import kotlin.concurrent.thread

import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.ColorAdapter
import tai.picture.editor.util.ThisUtils

class GrafftitActivity : AdActivity() {

    private lateinit var colorAdapter: ColorAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_graffiti2
    }

    // 创建颜色列表
    private fun createColorList(): ArrayList<Int> {
        // Yields 21 colors: black, white, then the 19 parsed hex strings in array order.
        val list = ArrayList<Int>()
        list.add(Color.BLACK)
        list.add(Color.WHITE)
        val colorStrings = arrayOf(
            "#f44336", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
            "#009688", "#4caf50", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b"
        )
        // The bound 19 equals the array's length, so a string added to the array also needs this
        // bound raised.
        for (i in 0 until 19) {
            val color = Color.parseColor(colorStrings[i])
            list.add(color)
        }
        return list
    }

    override fun initViews() {
        topBarLayout.setTitle("涂鸦").setTextColor(Color.WHITE)
        topBarLayout.addLeftImageButton(
            R.mipmap.ic_picture_back,
            R.id.qmui_topbar_item_left_back
        )
            .setOnClickListener { finish() }
        topBarLayout.addRightImageButton(
            R.mipmap.ic_picture_fun_sure,
            R.id.topbar_right_btn
        )
            .setOnClickListener {
                // With no strokes there is nothing to merge, so the screen closes without showing
                // an ad.
                if (graffiti_view.hasGraffiti()) {
                    showAdThenProceed()
                } else {
                    finish()
                }
            }

        // Every later step reads this bitmap, so without one the screen closes before the color
        // list and layout code run.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        colorAdapter = ColorAdapter(createColorList()).apply {
            // The stroke color changes only when selectPosition reports true, and the new color is
            // then read from selectedItem.
            setOnItemClickListener { _, _, position ->
                if (selectPosition(position)) {
                    graffiti_view.setColor(selectedItem)
                }
            }
        }
        recycler_picture_color.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_picture_color.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_color.adapter = colorAdapter

        setupListeners()

        // 按图片宽高比让图片和涂鸦层适配容器大小
        fl_picture.post {
            // Posted so this runs after fl_picture has been laid out and has a real width and
            // height.
            val layoutParams =
                iv_picture.getLayoutParams()
            val whb = ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height
            val whl =
                fl_picture.width.toFloat() / fl_picture.height
            // Fits the image inside the container while keeping its aspect ratio: a bitmap that is
            // wider relative to the box fills the width, otherwise the height. Example: a
            // 2000x1000 bitmap (whb 2.0) in a 1000x1500 box (whl about 0.67) gets 1000x500; a
            // 1000x2000 bitmap (whb 0.5) in a 1000x1000 box gets 500x1000.
            if (whb > whl) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / whb).toInt()
            } else {
                layoutParams.width = (fl_picture.height * whb).toInt()
                layoutParams.height = fl_picture.height
            }
            iv_picture.setLayoutParams(layoutParams)
            iv_picture.setImageBitmap(ThisUtils.mPictureBitmap)
            val graffitiViewLayoutParams =
                graffiti_view.getLayoutParams()
            // The graffiti layer takes exactly the image's size so strokes line up with the
            // picture, and it is made visible only after this sizing.
            graffitiViewLayoutParams.width = layoutParams.width
            graffitiViewLayoutParams.height = layoutParams.height
            graffiti_view.setLayoutParams(graffitiViewLayoutParams)
            graffiti_view.setVisibility(View.VISIBLE)
        }

        showBannerAds(mBannerAdContainer, mSmallBannerAdContainer)
    }

    private fun setupListeners() {
        // 橡皮按钮点击事件
        qib_eraser.setOnClickListener {
            // The brush and eraser buttons form a two-way toggle, and clicking the one already
            // selected does nothing. Switching moves the seek bar to the mode's stored width minus
            // 5, the inverse of the +5 in onStopTrackingTouch; an eraser width of 20 shows
            // progress 15.
            if (!qib_eraser.isSelected) {
                qib_graffiti.setSelected(false)
                qib_eraser.setSelected(true)
                graffiti_view.setEraser(true)
                seek_bar_size.setProgress(graffiti_view.getEraserWidth().toInt() - 5)
            }
        }

        qib_graffiti.setSelected(true)
        // 画笔按钮点击事件
        qib_graffiti.setOnClickListener {
            if (!qib_graffiti.isSelected) {
                qib_eraser.setSelected(false)
                qib_graffiti.setSelected(true)
                graffiti_view.setEraser(false)
                seek_bar_size.setProgress(graffiti_view.getGraffitiWidth().toInt() - 5)
            }
        }

        // 大小拖动条拖动事件
        seek_bar_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // A width is applied only when the drag ends, to whichever mode is active: progress 0
            // gives width 5, and progress 10 gives 15.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffiti_view.isEraser()) {
                    graffiti_view.setEraserWidth((seek_bar_size.getProgress() + 5).toFloat())
                } else {
                    graffiti_view.setGraffitiWidth((seek_bar_size.getProgress() + 5).toFloat())
                }
            }
        })
    }

    override fun isTopBarEnabled(): Boolean {
        return false
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        // The merged bitmap replaces the shared one before saving, so the saved file and ThisUtils
        // hold the same result.
        topBarLayout.post {
            val newBitmap = ImageUtils.mergeBitmap(
                ThisUtils.mPictureBitmap,
                graffiti_view.getPaintBit()
            )
            ThisUtils.mPictureBitmap = newBitmap

            showLoading("正在保存...")
            // Writing happens on a worker thread, and the loader, toast and finish return to the
            // UI thread through runOnUiThread.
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
        }
    }
}
