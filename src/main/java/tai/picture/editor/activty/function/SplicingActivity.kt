/*
 * Builds the spliced picture once, in initViews. It reads the MediaModel list and the type extra,
 * decodes each path near screen width, joins the bitmaps on a white canvas and shows the result.
 * The result field carries that bitmap to proceedAfterAd, which saves it on a background thread
 * and closes the screen. The confirm button calls showAdThenProceed. Launcher.start puts both
 * extras on the intent.
 */
package tai.picture.editor.activty.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.widget.ImageView
import android.widget.Toast
import com.pingxiuxiu.pictereditor.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.MediaModel
import lib.common.view.util.DisplayUtils
import org.jetbrains.anko.startActivity
import tai.picture.editor.App
import tai.picture.editor.ad.AdActivity
import kotlin.concurrent.thread

/**
 * Joins the picked pictures into one long picture: type 2 one under another, type 1 side by
 * side. Confirming saves it like the other editors.
 */
class SplicingActivity : AdActivity() {

    private var result: Bitmap? = null

    override fun getLayoutId() = R.layout.activity_fun_splicing

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("拼接")
        findViewById<QMUITopBarLayout>(R.id.topbar)
            .addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar)
            .addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
            .setOnClickListener { showAdThenProceed() }

        val medias = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        if (medias.isNullOrEmpty()) {
            finish()
            return
        }
        // A missing type extra defaults to 2 (vertical); any value other than 2 gives the
        // side-by-side join.
        val vertical = intent.getIntExtra("type", 2) == 2
        // Each picture is decoded at about the screen's size; the join scales them to one width
        // (or height) before it draws them in order.
        val width = DisplayUtils.getScreenWidth(this)
        // For a 1080 px wide screen, a 4000x3000 photo decodes at sample 2, giving 2000x1500,
        // because sample 4 would drop the width to 1000, under 1080. Files that fail to decode are
        // dropped.
        val bitmaps = medias.mapNotNull { tai.picture.editor.util.ImageUtils.getBitmap(it.path, width, width) }
        // join needs at least one bitmap, since minOf throws on an empty list.
        if (bitmaps.isEmpty()) {
            finish()
            return
        }
        result = join(bitmaps, vertical)
        findViewById<ImageView>(R.id.iv_picture).setImageBitmap(result)
    }

    private fun join(bitmaps: List<Bitmap>, vertical: Boolean): Bitmap {
        // The shared side is the smallest width (or height), so each picture is scaled down or
        // kept, never enlarged.
        val side = if (vertical) bitmaps.minOf { it.width } else bitmaps.minOf { it.height }
        val sizes = bitmaps.map {
            // For a vertical join with side 1000, a 2000x1500 bitmap gets height 1500*1000/2000 =
            // 750, with integer division truncating.
            if (vertical) Rect(0, 0, side, it.height * side / it.width) else Rect(0, 0, it.width * side / it.height, side)
        }
        val total = sizes.sumOf { if (vertical) it.height() else it.width() }
        val joined = if (vertical) Bitmap.createBitmap(side, total, Bitmap.Config.ARGB_8888)
        else Bitmap.createBitmap(total, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(joined)
        // Transparent parts of the pictures come out white.
        canvas.drawColor(Color.WHITE)
        var offset = 0
        bitmaps.forEachIndexed { i, bitmap ->
            val place = Rect(sizes[i])
            if (vertical) place.offset(0, offset) else place.offset(offset, 0)
            canvas.drawBitmap(bitmap, null, place, null)
            // Advancing by each drawn length makes the pictures touch without gaps; the last one
            // ends exactly at total.
            offset += if (vertical) place.height() else place.width()
        }
        return joined
    }

    override fun proceedAfterAd() {
        super.proceedAfterAd()
        val bitmap = result ?: return
        showLoading("正在保存...")
        // The file is written off the main thread; hiding the dialog and finishing go back to the
        // UI thread.
        thread {
            ImageUtils.saveBitmap(this, bitmap, App.getContext().getSavePath())
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    companion object Launcher {
        fun start(context: Context?, type: Int, model: ArrayList<MediaModel>) {
            // A null context starts nothing.
            context?.startActivity<SplicingActivity>("type" to type, "MediaModel" to model)
        }
    }
}
