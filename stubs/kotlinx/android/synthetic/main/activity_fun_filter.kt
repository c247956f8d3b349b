// Stand-in for the Kotlin Android Extensions view properties of layout activity_fun_filter (the Gradle-only
// plugin that generates them has no Maven build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_filter

import android.app.Activity
import com.pingxiuxiu.pictereditor.R

val Activity.mTopBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.mTopBar)
val Activity.magic_image: com.zero.magicshow.core.widget.MagicImageView get() = findViewById(R.id.magic_image)
val Activity.recycler_picture_filter: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_filter)
val Activity.fl_picture: android.widget.FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.flBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.flBannerAdContainer)
val Activity.flSecondBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.flSecondBannerAdContainer)
