/*
 * ButterKnife binding for SimplePlayer. The constructor fills the top bar, video player and banner
 * container fields from the root view, and throws if any required view is missing or has another
 * type. unbind nulls those fields and the target; any later call returns at once.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {
  private SimplePlayer target;

  public SimplePlayer_ViewBinding(SimplePlayer player, View view) {
    this.target = player;
    player.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    player.videoPlayer = Utils.findRequiredViewAsType(view, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
    player.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SimplePlayer player = this.target;
    if (player == null) {
      return;
    }
    this.target = null;
    player.topBar = null;
    player.videoPlayer = null;
    player.bannerView = null;
  }
}
