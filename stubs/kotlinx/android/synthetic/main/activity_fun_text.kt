// Stand-in for the Kotlin Android Extensions view properties of layout activity_fun_text (the Gradle-only
// plugin that generates them has no Maven build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_text

import android.app.Activity
import com.pingxiuxiu.pictereditor.R

val Activity.topBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.sticker_view: com.zero.magicshow.stickers.StickerView get() = findViewById(R.id.sticker_view)
val Activity.seek_bar_alpha: android.widget.SeekBar get() = findViewById(R.id.seek_bar_alpha)
val Activity.recycler_picture_typeface: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_typeface)
val Activity.recycler_picture_color: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_color)
val Activity.btnAddText: android.widget.Button get() = findViewById(R.id.btnAddText)
val Activity.fl_picture: android.widget.FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.iv_picture: android.widget.ImageView get() = findViewById(R.id.iv_picture)
val Activity.topAd: android.widget.FrameLayout get() = findViewById(R.id.topAd)
val Activity.bottomAd: android.widget.FrameLayout get() = findViewById(R.id.bottomAd)
