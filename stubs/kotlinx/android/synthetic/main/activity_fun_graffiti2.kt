// Stand-in for the Kotlin Android Extensions view properties of layout activity_fun_graffiti2 (the Gradle-only
// plugin that generates them has no Maven build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_graffiti2

import android.app.Activity
import com.pingxiuxiu.pictereditor.R

val Activity.topBarLayout: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBarLayout)
val Activity.graffiti_view: com.zero.magicshow.widget.GraffitiView get() = findViewById(R.id.graffiti_view)
val Activity.recycler_picture_color: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_color)
val Activity.fl_picture: android.widget.FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.iv_picture: android.widget.ImageView get() = findViewById(R.id.iv_picture)
val Activity.qib_eraser: com.qmuiteam.qmui.alpha.QMUIAlphaTextView get() = findViewById(R.id.qib_eraser)
val Activity.qib_graffiti: com.qmuiteam.qmui.alpha.QMUIAlphaTextView get() = findViewById(R.id.qib_graffiti)
val Activity.seek_bar_size: android.widget.SeekBar get() = findViewById(R.id.seek_bar_size)
val Activity.mBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.mBannerAdContainer)
val Activity.mSmallBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.mSmallBannerAdContainer)
