// Stand-in for the Kotlin Android Extensions view properties of layout activity_fun_matting (the Gradle-only
// plugin that generates them has no Maven build): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_fun_matting

import android.app.Activity
import com.pingxiuxiu.pictereditor.R

val Activity.topBarLayout: com.qmuiteam.qmui.widget.QMUITopBarLayout get() = findViewById(R.id.topBarLayout)
val Activity.matting_view: image.matting.lib.MattingView get() = findViewById(R.id.matting_view)
val Activity.recycler_picture_matting: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_picture_matting)
val Activity.qib_undo: com.qmuiteam.qmui.alpha.QMUIAlphaTextView get() = findViewById(R.id.qib_undo)
val Activity.qib_redo: com.qmuiteam.qmui.alpha.QMUIAlphaTextView get() = findViewById(R.id.qib_redo)
val Activity.mBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.mBannerAdContainer)
val Activity.mSmallBannerAdContainer: android.widget.FrameLayout get() = findViewById(R.id.mSmallBannerAdContainer)
