/*
 * Lets the user compose a foreground picture over a background image that can be dragged, faded
 * and color-tinted, then saves the combined result. The foreground path arrives in the intent and
 * is kept in mPicture. reloadPicture posts a LoadImageRunnable that decodes it with Glide, sizes
 * the picture frame to the image's aspect ratio and shows it in a MagicImageView, which takes the
 * filters. The background path comes back from the media picker and is kept in backgroundPath.
 * reloadBackground loads it as a Drawable, then applies the current alpha and color-matrix pattern
 * held in alphaProgress and patternAdapter. Four bottom panels slide in and out for these
 * controls. Saving runs on a worker thread, merges both layers, posts RefreshWorksEvent and closes
 * the screen.
 */
package tai.picture.editor.activty.function

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pingxiuxiu.pictereditor.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.widget.ImageTouchListener
import media.camera.filter.core.base.model.FilterModel
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import tai.picture.editor.adapter.FilterPatternAdapter
import tai.picture.editor.adapter.SynthesisPatternAdapter
import tai.picture.editor.entity.RefreshWorksEvent

/**
 * Shares backgroundDrawable, backgroundPath and alphaProgress across the load callbacks and
 * control listeners, so a newly loaded background picks up the current alpha and pattern.
 */
class SynthesisActivity : AdActivity() {
    /**
     * Path of the foreground image; it is set in initViews before the first load and swapped with
     * backgroundPath by the sync button.
     */
    private lateinit var mPicture: String
    private lateinit var pickerPicture: ActivityResultLauncher<PickerMediaParameter>
    /**
     * Stays null until a background has loaded, and the pattern list and alpha seek bar skip their
     * updates while it is null.
     */
    private var backgroundDrawable: Drawable? = null
    /**
     * Null until the picker returns with request code 2; the sync button refuses to swap while it
     * is null or empty.
     */
    private var backgroundPath: String? = null
    /**
     * Seek-bar value that is turned into drawable alpha as 255 - alphaProgress, so the default 85
     * gives alpha 170.
     */
    private var alphaProgress = 85

    private lateinit var patternAdapter: SynthesisPatternAdapter
    private lateinit var filterAdapter: FilterPatternAdapter

    //检测图片移动事件
    private lateinit var bgTouchListener: ImageTouchListener

    companion object {
        fun start(context: Context?, picture: String) {
            // Does nothing when context is null; the "Picture" key must match the one read in
            // initViews.
            context?.startActivity<SynthesisActivity>("Picture" to picture)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_synthesis
    }

    override fun initViews() {
        //顶部工具栏
        findViewById<QMUITopBarLayout>(R.id.topbar).apply {
            setTitle("合成编辑")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
                .setOnClickListener { doOnBackPressed() }
            addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
                .setOnClickListener { showAdThenProceed() }
        }

        // The early return keeps the lateinit mPicture from being read unset when the extra is
        // missing.
        val picturePath = intent.getStringExtra("Picture")
        if (picturePath == null) {
            finish()
            return
        }

        findViewById<MagicImageView>(R.id.magic_image).setZOrderOnTop(false)

        mPicture = picturePath
        // Passing true shows the loading tip, and no background is reloaded afterwards because
        // none has been picked yet.
        reloadPicture(true)

        //移动事件监听
        bgTouchListener = ImageTouchListener(findViewById<ImageView>(R.id.iv_background))

        //选择图片启动器
        val pickerPicture = registerForActivityResult(PickerMediaContract()) {
            if (it.isSuccess) {
                when (it.requestCode) {
                    1 -> { //更换图片
                        // Only the first picked item is used.
                        mPicture = it.resultData[0].path
                        reloadPicture(true)
                    }
                    2 -> { //更换背景
                        this.backgroundPath = it.resultData[0].path
                        reloadBackground(true)
                    }
                }
            }
        }
        // Stored in the field so the picture and background buttons set up next can launch it.
        this.pickerPicture = pickerPicture

        //初始化各控制图层操作
        setupLayerControls()
        setupAlphaControls()
        setupPatternControls()
        setupFilterControls()

        //广告
        showBannerAds(findViewById<FrameLayout>(R.id.layout_ad_container), findViewById<FrameLayout>(R.id.layout_native_ad_container))
    }

    /** 加载图片任务 */
    private inner class LoadImageRunnable(private val showLoading: Boolean) : Runnable {
        override fun run() {
            if (showLoading) showLoading("正在加载图像")

            Glide.with(this@SynthesisActivity)
                .asBitmap()
                .load(mPicture)
                .into(LoadBitmapTarget())
        }

        /**
         * Glide delivers these callbacks on the main thread, so they can touch views directly.
         */
        private inner class LoadBitmapTarget : CustomTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "图像有误")
                // The background is reloaded even when the picture fails, so a swap still
                // refreshes the background layer.
                if (!showLoading) reloadBackground(false)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()

                //按容器比例调整图片区域大小
                val container = findViewById<FrameLayout>(R.id.fl_picture_container)
                findViewById<FrameLayout>(R.id.fl_picture).apply {
                    val param = layoutParams
                    // A 1200x800 image gives rate 1.5; in a 1000x1000 container 1.5 > 1.0, so the
                    // frame becomes 1000x666. A 600x1200 image (rate 0.5) takes the else branch
                    // and becomes 500x1000.
                    val rate = resource.width.toFloat() / resource.height

                    if (rate > container.width.toFloat() / container.height) {
                        param.width = container.width
                        param.height = (container.width / rate).toInt()
                    } else {
                        param.width = (rate * container.height).toInt()
                        param.height = container.height
                    }

                    layoutParams = param
                }

                findViewById<MagicImageView>(R.id.magic_image).setImageBitmap(resource)
                // The same bitmap is also shown in iv_picture_alpha.
                findViewById<MagicImageView>(R.id.magic_image).refresh()
                findViewById<QMUIRadiusImageView2>(R.id.iv_picture_alpha).setImageBitmap(resource)

                if (!showLoading) reloadBackground(false)
            }
        }
    }

    /** 各图层控制 */
    private fun setupLayerControls() {
        //图层
        findViewById<QMUIAlphaImageButton>(R.id.btn_layer).setOnClickListener { //开
            // btn_layer opens cl_layer, and btn_alpha and btn_filter below both close it.
            findViewById<ConstraintLayout>(R.id.cl_layer).apply { slideLayer(true, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_alpha).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_layer).apply { slideLayer(false, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_layer).apply { slideLayer(false, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_picture).setOnClickListener { //选取图片
            // Request code 1 routes the picker result to the foreground, and code 2 below routes
            // it to the background.
            pickerPicture.launch(PickerMediaParameter().apply {
                picture()
                requestCode(1)
            })
            preloadInterstitialAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_background).setOnClickListener { //选取背景
            pickerPicture.launch(PickerMediaParameter().apply {
                picture()
                requestCode(2)
            })
            preloadInterstitialAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_sync).setOnClickListener { //交换图片与背景
            if (backgroundPath.isNullOrEmpty()) {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请先选择背景图")
            } else {
                // Swaps the two paths, then reloadPicture(false) loads the new foreground and
                // chains the background reload.
                backgroundPath.toString().let {
                    backgroundPath = mPicture
                    mPicture = it
                    reloadPicture(false)
                }
            }
        }

    }

    /** 透明度控制 */
    private fun setupAlphaControls() {
        //透明度图层
        findViewById<QMUIAlphaImageButton>(R.id.btn_pattern).setOnClickListener { //开
            findViewById<ConstraintLayout>(R.id.cl_alpha).apply { slideLayer(true, this) }
            preloadInterstitialAd()
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_pattern_cancel).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_alpha).apply { slideLayer(false, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_pattern_sure).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_alpha).apply { slideLayer(false, this) }
        }
        findViewById<SeekBar>(R.id.seek_bar_alpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The value is read only when the drag ends, so the drawable is updated once per
            // gesture rather than on every step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                alphaProgress = findViewById<SeekBar>(R.id.seek_bar_alpha).progress
                if (backgroundDrawable != null) {
                    backgroundDrawable?.alpha = 255.minus(alphaProgress)
                    // The drawable is set again so the view redraws with the new alpha.
                    findViewById<ImageView>(R.id.iv_background).setImageDrawable(backgroundDrawable)
                }
            }
        })

    }

    /** 各转换控制 */
    private fun setupPatternControls() {
        //转换图层
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_pattern).setOnClickListener { //开
            findViewById<ConstraintLayout>(R.id.cl_pattern).apply { slideLayer(true, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_cancel).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_pattern).apply { slideLayer(false, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_sure).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_pattern).apply { slideLayer(false, this) }
        }

        //配置列表
        patternAdapter = SynthesisPatternAdapter()
        patternAdapter.setOnItemClickListener { _, _, position ->
            if (backgroundDrawable == null) {
                showNormalTip(findViewById<QMUITopBarLayout>(R.id.topbar), "请先选择背景图")
                return@setOnItemClickListener
            }

            // The color matrix is applied only when selectPosition returns true. ColorMatrix.set
            // expects a 20-value array, so each pattern must be that length.
            if (patternAdapter.selectPosition(position)) {
                val colorMatrix = ColorMatrix().apply { set(patternAdapter.getItem(position).pattern) }
                // The filter lives on the drawable, so a later alpha change keeps it.
                backgroundDrawable?.colorFilter = ColorMatrixColorFilter(colorMatrix)
                findViewById<ImageView>(R.id.iv_background).setImageDrawable(backgroundDrawable)
            }

            preloadInterstitialAd()
        }
        findViewById<RecyclerView>(R.id.recycler_synthesis_pattern).apply {
            layoutManager = LinearLayoutManager(this@SynthesisActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = patternAdapter
        }
    }

    /** 各滤镜控制 */
    private fun setupFilterControls() {
        //滤镜图层
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_list).setOnClickListener { //开
            findViewById<ConstraintLayout>(R.id.cl_filter).apply { slideLayer(true, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_none).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_filter).apply { slideLayer(false, this) }
        }
        findViewById<QMUIAlphaImageButton>(R.id.btn_filter_item).setOnClickListener { //关
            findViewById<ConstraintLayout>(R.id.cl_filter).apply { slideLayer(false, this) }
        }

        //设置列表选择功能
        filterAdapter = FilterPatternAdapter()
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.selectPosition(position)) {
                // The filter is only previewed on MagicImageView here; saveImage applies it to the
                // bitmap.
                findViewById<MagicImageView>(R.id.magic_image).setFilter(filterAdapter.getItem(position))
                preloadInterstitialAd()
            }
        }

        findViewById<RecyclerView>(R.id.recycler_synthesis_filter).apply {
            layoutManager = LinearLayoutManager(this@SynthesisActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = filterAdapter
        }
    }

    /** 重载图片 */
    private fun reloadPicture(pickFile: Boolean) {
        // Posting to the container delays sizing until its pending layout has run, so its width
        // and height are measured by then.
        findViewById<FrameLayout>(R.id.fl_picture_container).post(LoadImageRunnable(pickFile))
    }

    /** 重载背景 */
    private fun reloadBackground(pickFile: Boolean) {
        if (pickFile) showLoading("正在加载背景")

        Glide.with(this).load(backgroundPath).into(object : CustomTarget<Drawable>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topbar), "背景有误")
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                hideLoading()

                // iv_picture_background gets a second drawable built from the same constant state,
                // and the !! throws if resource has none.
                findViewById<QMUIRadiusImageView2>(R.id.iv_picture_background).setImageDrawable(resource.constantState!!.newDrawable())
                backgroundDrawable = resource
                // A fresh drawable starts fully opaque, so the current alpha is applied again.
                backgroundDrawable?.alpha = 255.minus(alphaProgress)
                // Position 0 counts as "no pattern"; any other selection is applied again so a
                // newly loaded or swapped background keeps the chosen tint.
                if (patternAdapter.getSelectedPosition() != 0) {
                    val colorMatrix = ColorMatrix().apply { set(patternAdapter.selectedItem.pattern) }
                    backgroundDrawable?.colorFilter = ColorMatrixColorFilter(colorMatrix)
                }

                findViewById<ImageView>(R.id.iv_background).setImageDrawable(backgroundDrawable)
                // Posted so the touch listener resets its position after the view has taken the
                // new drawable.
                findViewById<ImageView>(R.id.iv_background).post {
                    bgTouchListener.reset()
                }
            }
        })
    }

    /** 弹层 */
    private fun slideLayer(slideIn: Boolean, view: View) {
        // Both directions animate over 200 ms.
        if (slideIn) QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        else QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        //权限
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            // The permission request is posted to the top bar so it runs after the current frame.
            requestPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    /** 保存图片 */
    override fun saveImage() {
        super.saveImage()

        showLoading("正在保存")

        // The merge and file write run off the main thread, and only the completion work goes back
        // to the UI thread.
        thread {
            //判断是否增加滤镜
            if (findViewById<MagicImageView>(R.id.magic_image).getFilterType() != FilterModel.NONE) {
                findViewById<MagicImageView>(R.id.magic_image).applyFilter()
                Thread.sleep(1000)
            }

            // The background is captured from the view itself, so its drag position, alpha and
            // pattern are saved as shown on screen.
            val bitmap = ImageUtils.mergeBitmap(findViewById<MagicImageView>(R.id.magic_image).getBitmap(),
                ImageUtils.getViewBitmap(findViewById<ImageView>(R.id.iv_background)))

            ImageUtils.saveBitmap(this@SynthesisActivity, bitmap, App.getContext().getSavePath())

            Thread.sleep(500)

            runOnUiThread {
                hideLoading()
                Toast.makeText(this@SynthesisActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                // The event lets subscribers refresh their list of saved works before this screen
                // finishes.
                EventBus.getDefault().post(RefreshWorksEvent())
                finish()
            }
        }
    }

    override fun doOnBackPressed() {
        // Back leaves the screen only when no panel is open; otherwise this press just closes a
        // panel.
        if (hideOpenLayer()) {
            super.doOnBackPressed()
        }
    }

    /** 关闭子图层 */
    private fun hideOpenLayer(): Boolean {
        // Panels are checked in this order, and only the first visible one is closed before
        // returning false.
        val viewList = mutableListOf(R.id.cl_layer, R.id.cl_alpha, R.id.cl_pattern, R.id.cl_filter)
        viewList.forEach {
            findViewById<ConstraintLayout>(it).apply {
                if (visibility == View.VISIBLE) {
                    slideLayer(false, this)
                    return false
                }
            }
        }
        return true
    }
}
