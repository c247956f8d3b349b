/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the integer "type" extra that
 * start puts into the intent. initViews turns on JavaScript and installs a WebViewClient before
 * any page loads. When a page finishes loading, the client calls two page functions, one with the
 * company name string resource and one with the app name. The top bar gets a title that matches
 * the page and a back button that closes the activity.
 */
package tai.picture.editor.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.picture.editor.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, which selects the privacy policy page.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript has to be on for the two evaluateJavascript calls in onPageFinished to run
        // inside the page.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so its onPageFinished is already in place when the
        // first page completes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resource strings are spliced into the script text between single quotes;
                // both callbacks ignore whatever the page functions return.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Only 0 and 2 select their own page; every other value, 1 included, falls through to the
        // user agreement.
        if (type == 0) {
            topBar.setTitle("\u9690\u79c1\u653f\u7b56");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 2) {
            topBar.setTitle("\u8d2d\u4e70\u987b\u77e5");
            webView.loadUrl("file:///android_asset/vip.html");
        } else {
            topBar.setTitle("\u7528\u6237\u534f\u8bae");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the intent that initViews reads back; type follows the same mapping, where 0 is the
     * privacy page, 2 the vip page and anything else the agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
