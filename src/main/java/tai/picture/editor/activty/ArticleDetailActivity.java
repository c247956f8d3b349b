/*
 * Shows one article as HTML. The intent's ArticleModel supplies a URL, and a background thread
 * downloads and parses the page with Jsoup and trims it. The extracted markup is then handed to
 * the web view on the main thread through topBar.post. A loading indicator is hidden on both
 * success and IOException, and on failure an error tip is shown instead. A banner ad is requested
 * into bannerView while the page loads.
 */
package tai.picture.editor.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.entity.ArticleModel;
import tai.picture.editor.view.ProgressWebView;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends AdActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initViews() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must carry an ArticleModel under "model"; without it data is null
        // and reading data.url throws.
        ArticleModel data = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(data.url);
        showBannerAd(bannerView);
    }


    //加载文章
    private void loadArticle(String url) {
        showLoading("加载中...");
        // Network access can't run on the main thread, so the fetch runs on a plain Thread and
        // every view update is posted back.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.connect(url).get();
                    Elements artibody = document.getElementsByClass("single-content");
                    // Images and links are edited across the whole document before the container's
                    // HTML is read. Because the container's elements belong to the same tree,
                    // these edits appear in the extracted markup, so this order matters.
                    Elements imgElements = document.getElementsByTag("img");
                    for (Element e : imgElements) {
                        e.removeAttr("style");
                        e.attr("width", "100%").attr("height", "auto");
                    }
                    Elements linkElements = document.getElementsByTag("a");
                    for (Element e : linkElements) {
                        e.removeAttr("href");
                    }
                    Elements readElements = document.getElementsByClass("reply-read");
                    if (null != readElements) {
                        readElements.remove();
                    }

                    // Only the inner HTML of elements with class single-content is shown; if
                    // several match, their contents are joined.
                    final String html = artibody.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e1) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
