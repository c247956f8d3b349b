/*
 * Lets the user crop the shared ThisUtils.mPictureBitmap and save the result. initViews finishes
 * at once when no bitmap is shared, and otherwise sets up a strip of aspect-ratio choices and fits
 * the crop view to the picture inside fl_picture. The confirm button only calls showAdThenProceed,
 * while the saving itself sits in the proceedAfterAd override and writes the file on a worker
 * thread.
 */
package tai.picture.editor.activty.function

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pingxiuxiu.pictereditor.R
import com.quexin.pickmedialib.ImageUtils
import graphics.effect.core.crop.CropRatioAdapter
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.toast
import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.util.ThisUtils
import kotlin.concurrent.thread

/**
 * 裁剪页面
 */
class CropActivity : AdActivity() {

    override fun getLayoutId() = R.layout.activity_fun_crop

    override fun initViews() {
        initTopbar()
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }
        initCrop()
        showBannerAd(flBannerAdContainer)
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        // View.post queues this on the main thread, where crop_view is read and the loading dialog
        // is shown.
        mTopBar.post {
            showLoading("正在保存...")
            // The cropped bitmap replaces the shared one before the save starts, so the shared
            // bitmap changes whatever the save does.
            ThisUtils.mPictureBitmap = crop_view.croppedImage
            thread {
                ImageUtils.saveBitmap(this, ThisUtils.mPictureBitmap, App.getContext().getSavePath())
                runOnUiThread {
                    hideLoading()
                    toast("保存成功~")
                    finish()
                }
            }
        }
    }

    private fun initCrop() {
        recycler_picture_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_picture_crop.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_picture_crop.adapter = CropRatioAdapter().apply {
            setSelectedTextColor(Color.parseColor("#EC9FEB"))
            setUnselectedTextColor(Color.BLACK)
            // A ratio model that is not fixed only unlocks the crop frame, and its aspect values
            // are then not applied.
            setFixCropListener { model ->
                crop_view.setFixedAspectRatio(model.isFixedRatio())
                if (model.isFixedRatio()) {
                    crop_view.setAspectRatio(model.getAspectX(), model.getAspectY())
                }
            }
        }
        // 等画布布局完成后按图片比例调整裁剪视图大小
        fl_picture.post {
            val cropLayoutParams = crop_view.layoutParams

            // For a 4000×3000 picture (ratio about 1.33) in a 1080×1440 canvas (0.75), the picture
            // is wider, so the view becomes 1080 wide and 1080 / 1.33 = 810 high. A 1000×2000
            // picture (0.5) takes the else branch: 1440 × 0.5 = 720 wide and 1440 high.
            val pictureRatio = ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height
            val canvasRatio = fl_picture.width.toFloat() / fl_picture.height

            if (pictureRatio > canvasRatio) {
                // 图片宽度超出画布宽度
                cropLayoutParams.apply {
                    width = fl_picture.width
                    height = (fl_picture.width / pictureRatio).toInt()
                }
            } else {
                // 图片高度超出画布高度
                cropLayoutParams.apply {
                    width = (fl_picture.height * pictureRatio).toInt()
                    height = fl_picture.height
                }
            }
            // Assigning layoutParams back is what requests a new layout, and changing the object
            // alone would not resize the view.
            crop_view.layoutParams = cropLayoutParams
            crop_view.setImageBitmap(ThisUtils.mPictureBitmap)
        }
    }

    private fun initTopbar() {
        mTopBar.setTitle("裁剪")
        mTopBar.addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        mTopBar.addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener {
            showAdThenProceed()
        }
    }

}
