// Stand-in for the Kotlin Android Extensions view properties of layout activity_fun_crop (the Gradle-only
// plugin that generates them has no Maven build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_crop

import android.app.Activity
import com.pingxiuxiu.pictereditor.R

val Activity.mTopBar: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.mTopBar)
val Activity.crop_view: graphics.effect.core.crop.CropImageView get() = findViewById(R.id.crop_view)
val Activity.recycler_picture_crop: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_crop)
val Activity.fl_picture: android.widget.FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.flBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.flBannerAdContainer)
