/*
 * ButterKnife binding for PrivacyActivity: the constructor looks up the web view and the top bar
 * in the given root view and stores them into the activity's fields, throwing if an id is missing
 * or of the wrong type.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity activity, View view) {
    this.target = activity;
    activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity activity = this.target;
    // A second unbind call returns here at once, because target was already cleared.
    if (activity == null) {
      return;
    }
    this.target = null;
    activity.webView = null;
    activity.topBar = null;
  }
}
