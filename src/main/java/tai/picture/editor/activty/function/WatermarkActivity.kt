/*
 * Lets the user lay one watermark image over the shared picture in ThisUtils.mPictureBitmap, set
 * its transparency and save the merged result. initViews wires everything: the grid of thumbnails,
 * the alpha seek bar and the sticker view all act on the single sticker at index 0 of the
 * StickerView. The thumbnail list and the full-size list are matched by index, and position 0
 * means no watermark. After layout, the picture and sticker views are sized to the same fitted
 * rectangle. Confirming merges the sticker bitmap into the shared picture, saves it on a worker
 * thread and closes the screen.
 */
package tai.picture.editor.activty.function

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pingxiuxiu.pictereditor.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.ImageUtils
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerView
import tai.picture.editor.App
import tai.picture.editor.ViewIds
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.ImageResAdapter
import tai.picture.editor.util.ThisUtils

class WatermarkActivity : AdActivity() {

    /**
     * Last non-zero grid position tapped; starts at -1 and is not reset when the watermark is
     * cleared.
     */
    private var clickPosition = -1
    private lateinit var watermarkAdapter: ImageResAdapter
    /**
     * Full-size resources, indexed in step with the thumbnail list shown in the grid.
     */
    private lateinit var watermarkBig: ArrayList<Int>

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_watermark
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("水印").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
                .setOnClickListener {
            // With no watermark placed, confirming just closes the screen and writes nothing.
            if (findViewById<StickerView>(ViewIds.stickerView).hasNoStickers()) {
                finish()
            } else {
                findViewById<StickerView>(ViewIds.stickerView).setLocked(true)
                // The merged bitmap replaces the shared picture before saving starts, so the saved
                // file and any later screen both see the watermark.
                ThisUtils.mPictureBitmap = ImageUtils.mergeBitmap(ThisUtils.mPictureBitmap, findViewById<StickerView>(ViewIds.stickerView).createBitmap())
                showLoading("正在保存...")
                // The file write runs off the main thread; the toast and finish are posted back
                // with runOnUiThread.
                Thread {
                    ImageUtils.saveBitmap(this, ThisUtils.mPictureBitmap, App.getContext().getSavePath())
                    runOnUiThread {
                        hideLoading()
                        Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }.start()
            }
        }

        // Without a picture there is nothing to edit, so it returns before any listener or layout
        // callback can read the null bitmap.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        watermarkBig = getWatermarkBigs()
        watermarkAdapter = ImageResAdapter(R.layout.item_picture_watermark, getWatermarkIcons())
        watermarkAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 is the "none" cell: it removes every sticker and clears the
                // highlight.
                if (position == 0) {
                    findViewById<StickerView>(ViewIds.stickerView).removeAllStickers()
                    watermarkAdapter!!.selectPosition(-1)
                } else {
                    clickPosition = position
                    watermarkAdapter!!.selectPosition(clickPosition)
                    // The tapped position indexes the full-size list, for example cell 3 loads
                    // R.raw.syda03 while the grid shows R.mipmap.syxiao03.
                    var id = watermarkBig!![clickPosition]
                    var resDrawable = ContextCompat.getDrawable(this@WatermarkActivity, id)
                    var stickerDrawable = DrawableSticker(resDrawable)
                    // Alpha is the inverse of the seek bar progress, for example progress 55 gives
                    // alpha 200, and progress 0 gives fully opaque.
                    stickerDrawable.setAlpha(255 - findViewById<SeekBar>(ViewIds.seekBarAlpha).progress)
                    // Only one watermark is kept: the first pick is added, and later picks replace
                    // the sticker at index 0 rather than adding another.
                    if (findViewById<StickerView>(ViewIds.stickerView).hasNoStickers()) {
                        findViewById<StickerView>(ViewIds.stickerView).addSticker(stickerDrawable)
                        return
                    }
                    var sticker = findViewById<StickerView>(ViewIds.stickerView).getStickers()[0]
                    if (sticker is DrawableSticker) {
                        findViewById<StickerView>(ViewIds.stickerView).replaceSticker(sticker, stickerDrawable)
                    }
                }
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerPictureWatermark).layoutManager = GridLayoutManager(this, 4)
        (findViewById<RecyclerView>(ViewIds.recyclerPictureWatermark).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(ViewIds.recyclerPictureWatermark).adapter = watermarkAdapter
        findViewById<SeekBar>(ViewIds.seekBarAlpha).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) { }
            override fun onStartTrackingTouch(p0: SeekBar?) { }
            // The new alpha is applied only when the drag ends, using the same 255 minus progress
            // rule, then the view is invalidated so it draws the change.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (!findViewById<StickerView>(ViewIds.stickerView).hasNoStickers()) {
                    var sticker = findViewById<StickerView>(ViewIds.stickerView).getStickers()[0]
                    if (sticker is DrawableSticker) {
                        (sticker as DrawableSticker).setAlpha(255 - findViewById<SeekBar>(ViewIds.seekBarAlpha).progress)
                        findViewById<StickerView>(ViewIds.stickerView).invalidate()
                    }
                }
            }
        })

        // When the user deletes the sticker in the view, the grid highlight is cleared so it
        // matches.
        findViewById<StickerView>(ViewIds.stickerView).setOnDeleteStickerListener(object: StickerView.OnDeleteStickerListener {
            override fun onDeleteSticker(sticker: Sticker?) {
                watermarkAdapter!!.selectPosition(-1)
            }
        })

        // Posting defers this until the frame has been laid out, so its width and height are
        // measured.
        findViewById<FrameLayout>(ViewIds.flPicture).post {
            var layoutParams = findViewById<ImageView>(ViewIds.ivPicture).layoutParams
            var bitmapWH = ThisUtils.mPictureBitmap.width / ThisUtils.mPictureBitmap.height.toFloat()
            var layoutWH = findViewById<FrameLayout>(ViewIds.flPicture).width / findViewById<FrameLayout>(ViewIds.flPicture).height.toFloat()
            // Fits the picture inside the frame at its own aspect ratio. For a 2000x1000 bitmap
            // (ratio 2.0) in a 1080x1500 frame (ratio 0.72), the picture is wider, so it gets
            // width 1080 and height 540. A taller picture fills the height instead.
            if (bitmapWH > layoutWH) {
                layoutParams.width = findViewById<FrameLayout>(ViewIds.flPicture).width
                layoutParams.height = (findViewById<FrameLayout>(ViewIds.flPicture).width / bitmapWH).toInt()
            } else {
                layoutParams.width = (findViewById<FrameLayout>(ViewIds.flPicture).height * bitmapWH).toInt()
                layoutParams.height = findViewById<FrameLayout>(ViewIds.flPicture).height
            }

            findViewById<ImageView>(ViewIds.ivPicture).layoutParams = layoutParams
            findViewById<ImageView>(ViewIds.ivPicture).setImageBitmap(ThisUtils.mPictureBitmap)

            // The sticker view gets the same size as the fitted picture, so the watermark can only
            // be placed over the image area.
            var stickerParams = findViewById<StickerView>(ViewIds.stickerView).layoutParams
            stickerParams.width = layoutParams.width
            stickerParams.height = layoutParams.height
            findViewById<StickerView>(ViewIds.stickerView).layoutParams = stickerParams
        }
        // Shows banner ads in the top and bottom containers.
        showBannerAds(findViewById<FrameLayout>(ViewIds.adTop), findViewById<FrameLayout>(ViewIds.adBottom))
    }

    /**
     * Tells AdActivity that this screen needs no ad.
     */
    override fun isAdNeeded(): Boolean {
        return false
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post { }
    }

    /**
     * Twenty grid thumbnails; index 0 is the "none" cell.
     */
    private fun getWatermarkIcons(): ArrayList<Int> {
        return arrayListOf(R.mipmap.syxiao00,
                R.mipmap.syxiao01, R.mipmap.syxiao02, R.mipmap.syxiao03,
                R.mipmap.syxiao04, R.mipmap.syxiao05, R.mipmap.syxiao06,
                R.mipmap.syxiao07, R.mipmap.syxiao08, R.mipmap.syxiao09,
                R.mipmap.syxiao10, R.mipmap.syxiao11, R.mipmap.syxiao12,
                R.mipmap.syxiao13, R.mipmap.syxiao14, R.mipmap.syxiao15,
                R.mipmap.syxiao16, R.mipmap.syxiao17, R.mipmap.syxiao18,
                R.mipmap.syxiao19)
    }

    /**
     * Same length and order as the thumbnails. Index 0 reuses the thumbnail resource and is never
     * loaded, because position 0 clears instead.
     */
    private fun getWatermarkBigs(): ArrayList<Int> {
        return arrayListOf(R.mipmap.syxiao00,
                R.raw.syda01, R.raw.syda02, R.raw.syda03,
                R.raw.syda04, R.raw.syda05, R.raw.syda06,
                R.raw.syda07, R.raw.syda08, R.raw.syda09,
                R.raw.syda10, R.raw.syda11, R.raw.syda12,
                R.raw.syda13, R.raw.syda14, R.raw.syda15,
                R.raw.syda16, R.raw.syda17, R.raw.syda18,
                R.raw.syda19)
    }
}
