/*
 * Fills ArticleDetailActivity's top bar, progress web view and banner container from the root view
 * by id. Each lookup fails with the quoted description if the view is missing or of the wrong
 * type, and unbind does nothing.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.picture.editor.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {


    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity activity, View view) {
        activity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        activity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
