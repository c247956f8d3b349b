/*
 * Lets the user place text stickers over the picture held in ThisUtils.mPictureBitmap, choose each
 * sticker's font, color and transparency, then flatten and save the result. initViews wires the
 * top bar, the two horizontal pickers, the alpha seek bar and the add button, and then
 * loadTypefaces fills both pickers from a background thread. Picks made in the pickers restyle the
 * currently selected TextSticker, while the input dialog reads the current picks for each new
 * sticker. Confirming with stickers present goes through showAdThenProceed, and proceedAfterAd
 * merges the sticker layer into the picture, writes it on a worker thread and closes.
 */
package tai.picture.editor.activty.function

import android.graphics.Color
import android.graphics.Typeface
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pingxiuxiu.pictereditor.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.ImageUtils
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.activity_fun_text.*
import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.ColorAdapter
import tai.picture.editor.adapter.TypefaceAdapter
import tai.picture.editor.util.ThisUtils
import kotlin.concurrent.thread

/**
 * 文字页面.
 */
class TextActivity : AdActivity() {

    /**
     * 字体列表Adapter
     */
    private lateinit var typefaceAdapter: TypefaceAdapter

    /**
     * 颜色列表Adapter
     */
    private lateinit var colorAdapter: ColorAdapter

    /**
     * 选中的Typeface在列表中的索引.
     */
    private var selectedTypefaceIndex = -1

    /**
     * The loading indicator stays up until both lists are built. The font list starts with
     * Typeface.DEFAULT, followed by one entry per file under the "typeface" asset folder, in the
     * order the listing returns them.
     */
    private fun loadTypefaces() {
        showLoading("")

        // Typefaces are created from asset files off the main thread. Adapters are only touched
        // again on the UI thread, in runOnUiThread below.
        thread {
            val typefaces = ArrayList<Typeface>().apply {
                add(Typeface.DEFAULT)
                // If the listing returns null, the safe call skips the loop and the list holds
                // only the default typeface.
                assets.list("typeface")?.forEach {
                    println("typeface/$it")
                    add(Typeface.createFromAsset(assets, "typeface/$it"))
                }
            }

            val colors = ArrayList<Int>().apply {
                add(Color.BLACK)
                add(Color.WHITE)
                // Black and white come first, followed by these 19 literal colors, for 21 entries
                // in all.
                arrayOf(
                    "#f44336",
                    "#e91e63",
                    "#9c27b0",
                    "#673ab7",
                    "#3f51b5",
                    "#2196f3",
                    "#03a9f4",
                    "#00bcd4",
                    "#009688",
                    "#4caf50",
                    "#8bc34a",
                    "#cddc39",
                    "#ffeb3b",
                    "#ffc107",
                    "#ff9800",
                    "#ff5722",
                    "#795548",
                    "#9e9e9e",
                    "#607d8b"
                ).forEach {
                    add(Color.parseColor(it))
                }
            }

            // Both adapters are lateinit and are only created in initViews before this method is
            // called there, so calling it earlier would fail on first access.
            runOnUiThread {
                hideLoading()

                typefaceAdapter.setNewData(typefaces)
                colorAdapter.setNewData(colors)
            }
        }
    }

    /**
     * Builds an edit-text dialog whose cancel action uses the shared DismissDialogListener. When
     * confirmed with empty text, the dialog shows a toast and stays open so the user can retry.
     */
    private fun showTextInputDialog() {
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle("添加文字").apply {
            setPlaceholder("请输入文字")
            addAction("取消", DismissDialogListener)
            addAction("确定") { dialog, index ->
                val content = editText.text.toString()

                if (content.isEmpty()) {
                    Toast.makeText(this@TextActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()

                    val stickerView = sticker_view

                    val color = colorAdapter.selectedItem

                    val typeface = typefaceAdapter.selectedItem

                    // The seek bar is inverted against opacity: progress 0 gives alpha 255
                    // (opaque) and progress 55 gives alpha 200. The seek bar's listener and the
                    // sticker check listener use the same mapping.
                    val alpha = 255 - seek_bar_alpha.progress

                    // The new sticker takes whatever font, color and alpha are selected at the
                    // moment of confirming.
                    StickerUtils.addText(stickerView, content, color, typeface, alpha)
                }
            }
        }.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_text
    }

    /**
     * The top bar buttons are wired before the picture check, so back and confirm work even when
     * the activity is about to close.
     */
    override fun initViews() {
        topBar.run {
            setTitle("文字").setTextColor(Color.WHITE)
            addLeftImageButton(
                R.mipmap.ic_picture_back,
                R.id.qmui_topbar_item_left_back
            ).setOnClickListener {
                finish()
            }
            addRightImageButton(
                R.mipmap.ic_picture_fun_sure,
                R.id.topbar_right_btn
            ).apply {
                setOnClickListener {
                    val stickerView = sticker_view

                    // With no stickers, confirming just closes the screen, with no ad and no save.
                    if (stickerView.hasNoStickers()) {
                        finish()
                    } else {
                        showAdThenProceed()
                    }
                }
            }
        }

        // Returning here skips adapter creation, loadTypefaces and the picture layout, none of
        // which can run without a bitmap.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        typefaceAdapter = TypefaceAdapter()
        typefaceAdapter.setOnItemClickListener { _, _, position ->
            if (typefaceAdapter.selectedPosition != position) {
                selectedTypefaceIndex = position
                typefaceAdapter.selectPosition(selectedTypefaceIndex)

                val stickerView = sticker_view
                val currentSticker = stickerView.currentSticker

                if (currentSticker is TextSticker) {
                    currentSticker.typeface = typefaceAdapter.getItem(selectedTypefaceIndex)
                    currentSticker.refresh()
                    stickerView.invalidate()
                }
            }
        }
        recycler_picture_typeface.run {
            layoutManager = LinearLayoutManager(this@TextActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            adapter = typefaceAdapter
        }

        colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (colorAdapter.selectPosition(position)) {
                sticker_view.run {
                    val currentSticker = this@run.currentSticker

                    if (currentSticker is TextSticker) {
                        currentSticker.setColor(colorAdapter.getItem(position))
                        invalidate()
                    }
                }
            }
        }
        recycler_picture_color.run {
            layoutManager =
                LinearLayoutManager(this@TextActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            adapter = colorAdapter
        }

        seek_bar_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Alpha is applied only when the finger lifts, not during the drag, since
            // onProgressChanged is empty.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sticker_view.apply {
                    if (this.currentSticker != null) {
                        val currentSticker = this.currentSticker as TextSticker
                        currentSticker.alpha = 255 - seek_bar_alpha.progress
                        invalidate()
                    }
                }
            }

        })
        // Selecting a TextSticker moves the bar to match it. For example, alpha 200 sets progress
        // to 55.
        sticker_view.setOnCheckStickerListener {
            if (it is TextSticker) {
                seek_bar_alpha.progress = 255 - it.alpha
            }
        }

        btnAddText.setOnClickListener {
            showTextInputDialog()
        }

        loadTypefaces()

        // post defers this until after layout, so fl_picture has real width and height. For a
        // 2000x1000 picture (ratio 2.0) in a 1080x1440 frame (ratio 0.75), the picture is wider,
        // giving 1080x540. For 1000x2000 (ratio 0.5), it gives 720x1440.
        fl_picture.post {
            val ivPicture = iv_picture

            ivPicture.layoutParams = ivPicture.layoutParams.apply {
                val pictureRatio = ThisUtils.mPictureBitmap.width / ThisUtils.mPictureBitmap.height.toFloat()

                if (pictureRatio > (fl_picture.width / fl_picture.height.toFloat())) {
                    width = fl_picture.width
                    height = (fl_picture.width / pictureRatio).toInt()
                } else {
                    width = (fl_picture.height * pictureRatio).toInt()
                    height = fl_picture.height
                }
            }
            ivPicture.setImageBitmap(ThisUtils.mPictureBitmap)

            val layoutParams = ivPicture.layoutParams
            val stickerView = sticker_view
            // The sticker view is sized to the displayed image, so sticker coordinates line up
            // with the picture when the two are merged.
            stickerView.layoutParams = stickerView.layoutParams.apply {
                width = layoutParams.width
                height = layoutParams.height
            }
        }

        showBannerAds(topAd, bottomAd)
    }

    override fun shouldHideToolbar(): Boolean {
        return false
    }

    /**
     * Locking the sticker view before createBitmap keeps it from changing during capture. The
     * merge runs on the UI thread, and only the file write is moved to a worker thread.
     */
    override fun proceedAfterAd() {
        super.proceedAfterAd()

        topBar.post {
            showLoading("正在保存...")
            sticker_view.setLocked(true)
            ThisUtils.mPictureBitmap =
                ImageUtils.mergeBitmap(ThisUtils.mPictureBitmap, sticker_view.createBitmap())

            thread {
                ImageUtils.saveBitmap(this, ThisUtils.mPictureBitmap, App.getContext().getSavePath())

                // The toast and finish run back on the UI thread once the save call returns.
                runOnUiThread {
                    hideLoading()

                    Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()

                    finish()
                }
            }
        }
    }

    /**
     * A single stateless listener shared by the cancel action, which only dismisses the dialog.
     */
    private object DismissDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
