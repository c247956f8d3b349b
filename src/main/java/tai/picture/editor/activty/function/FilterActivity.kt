/*
 * Lets the user choose a filter for the shared ThisUtils.mPictureBitmap, preview it in magic_image
 * and save the filtered image. initViews finishes when there is no bitmap, and otherwise fills a
 * horizontal filter list and fits magic_image to the picture's shape inside fl_picture. Picking a
 * filter at position 3 or above goes through showAdThenProceed, with the pending position held in
 * selectedIndex until proceedAfterAd applies it. The confirm button saves on a worker thread, or
 * just finishes when no filter is set.
 */
package tai.picture.editor.activty.function

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pingxiuxiu.pictereditor.R
import com.quexin.pickmedialib.ImageUtils
import media.camera.filter.core.base.model.FilterModel
import kotlinx.android.synthetic.main.activity_fun_filter.*
import org.jetbrains.anko.toast
import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.CameraFilterAdapter
import tai.picture.editor.util.ThisUtils
import kotlin.concurrent.thread

/**
 * 滤镜页面
 */
class FilterActivity : AdActivity() {

    override fun getLayoutId() = R.layout.activity_fun_filter

    /**
     * This is assigned only in initFilter, which is skipped when there is no bitmap.
     * proceedAfterAd therefore depends on selectedIndex still being -1 in that case, so that it
     * returns before touching the adapter.
     */
    private lateinit var filterAdapter: CameraFilterAdapter

    /**
     * This holds the filter position waiting for proceedAfterAd. -1 means none is pending, and the
     * value goes back to -1 once the filter has been applied.
     */
    private var selectedIndex = -1

    override fun initViews() {
        initTopbar()

        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }
        initFilter()
        showBannerAds(flBannerAdContainer, flSecondBannerAdContainer)
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        if (selectedIndex == -1)
            return
        mTopBar.post {
            filterAdapter.selectPosition(selectedIndex)
            magic_image.setFilter(filterAdapter.getItem(selectedIndex))
            selectedIndex = -1
        }
    }

    private fun initFilter() {
        filterAdapter = CameraFilterAdapter().apply {
            setOnItemClickListener(OnItemClickListener { _, _, position ->
                if (filterAdapter.selectedPosition == position) {
                    return@OnItemClickListener
                }
                // The first three filters apply at once. Any later one is stored and applied only
                // in proceedAfterAd, after the ad.
                if (position < 3) {
                    filterAdapter.selectPosition(position)
                    magic_image.setFilter(filterAdapter.getItem(position))
                } else {
                    selectedIndex = position
                    showAdThenProceed()
                }
            })
        }

        recycler_picture_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_picture_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_picture_filter.adapter = filterAdapter
        magic_image.setZOrderOnTop(false)

        // 等画布布局完成后按图片比例调整图片视图大小
        fl_picture.post {
            val imageLayoutParams = magic_image.layoutParams

            // This uses the same fit as the crop screen. For example, a 3000×3000 picture (ratio
            // 1.0) in a 1080×1440 canvas (0.75) counts as wider, so it gets 1080 × 1080.
            val pictureRatio = ThisUtils.mPictureBitmap.width.toFloat() / ThisUtils.mPictureBitmap.height
            val canvasRatio = fl_picture.width.toFloat() / fl_picture.height

            if (pictureRatio > canvasRatio) {
                // 图片宽度超出画布宽度
                imageLayoutParams.apply {
                    width = fl_picture.width
                    height = (fl_picture.width / pictureRatio).toInt()
                }
            } else {
                // 图片高度超出画布高度
                imageLayoutParams.apply {
                    width = (fl_picture.height * pictureRatio).toInt()
                    height = fl_picture.height
                }
            }
            magic_image.layoutParams = imageLayoutParams
            magic_image.setImageBitmap(ThisUtils.mPictureBitmap)
        }
    }

    private fun initTopbar() {
        mTopBar.setTitle("滤镜")
        mTopBar.addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener { finish() }
        mTopBar.addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn).setOnClickListener {
            // 没选滤镜就直接退出
            if (magic_image.filterType == FilterModel.NONE) {
                finish()
                return@setOnClickListener
            }
            // The filter is applied and the file written off the main thread, and the dialog is
            // hidden and the screen closed back on the UI thread.
            showLoading("正在保存...")
            thread {
                // applyFilter runs before magic_image.bitmap is read, so the saved file holds the
                // filtered pixels. Unlike the crop screen, ThisUtils.mPictureBitmap is not
                // reassigned here.
                magic_image.applyFilter()
                Thread.sleep(1000)
                ImageUtils.saveBitmap(this, magic_image.bitmap, App.getContext().getSavePath())
                runOnUiThread {
                    hideLoading()
                    toast("保存成功~")
                    finish()
                }
            }
        }
    }
}
