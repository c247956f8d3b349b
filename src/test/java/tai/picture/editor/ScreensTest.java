/*
 * Robolectric tests of the screens reached from the fifth main tab: the ad-notice switch,
 * feedback, the privacy pages, about, and the article screen. Screens are opened through click,
 * which drains the main looper so debounced listeners take the tap and then returns the next
 * started intent for the test to build. The article test runs a local HttpServer whose handler
 * blocks on a semaphore, so each request is answered only after the test has seen the loading
 * dialog and released a permit.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import tai.picture.editor.activty.AboutActivity;
import tai.picture.editor.activty.ArticleDetailActivity;
import tai.picture.editor.activty.FeedbackActivity;
import tai.picture.editor.activty.PrivacyActivity;
import tai.picture.editor.ad.AdConfig;
import tai.picture.editor.entity.ArticleModel;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Started only by the article test; tearDown stops it when set.
     */
    private HttpServer server;
    // one permit lets the server answer one request
    private final Semaphore answer = new Semaphore(0);

    @Before
    public void setUp() {
        AppFlow.started();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void settingsSwitchFlipsTheStoredAdChoice() {
        MainActivity main = settings();
        ImageView notice = main.findViewById(R.id.qib_user_notice);
        // The switch starts open, matching the default of true used when isOpen is read.
        assertEquals(R.mipmap.icon_set_notice_open, shadowOf(notice.getDrawable()).getCreatedFromResId());
        String[] toasts = {"个性化推荐已关闭", "个性化推荐已开启"};
        int[] icons = {R.mipmap.icon_set_notice_close, R.mipmap.icon_set_notice_open};
        // The first click stores isOpen false with the close icon, the second true with the open
        // icon; i == 1 gives the expected stored value.
        for (int i = 0; i < 2; i++) {
            click(main, R.id.qib_user_notice);
            assertEquals(i == 1, main.getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(notice.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void feedbackNeedsItsFirstFieldThenClears() {
        MainActivity main = settings();
        Intent intent = click(main, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        EditText contact = feedback.findViewById(R.id.etContent1);
        // Only the second field is filled, so submit shows the empty-content dialog and the screen
        // stays open.
        contact.setText("qq 1");
        click(feedback, R.id.btnSubmit);
        assertTrue(dialogShows("问题反馈不能为空"));
        assertFalse(feedback.isFinishing());

        // With content set, submit toasts, clears both fields and finishes.
        content.setText("保存太慢");
        click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyLoadsThePageOfItsTypeAndFillsTheNames() throws Exception {
        MainActivity main = settings();
        // The first two pages are opened through settings views; the third is opened directly with
        // type 2.
        Intent[] intents = {click(main, R.id.layoutPrivacy), click(main, R.id.policy),
                new Intent(main, PrivacyActivity.class).putExtra("type", 2)};
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        String[] pages = {"privacy_policy.html", "user_agreement.html", "vip.html"};
        for (int i = 0; i < 3; i++) {
            assertEquals(PrivacyActivity.class.getName(), intents[i].getComponent().getClassName());
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intents[i]).setup().get();
            assertEquals(titles[i], title(privacy));
            WebView web = privacy.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file:///android_asset/" + pages[i], shadow.getLastLoadedUrl());
            // onPageFinished is called by hand because the shadow loads nothing; the screen then
            // evaluates textModify with the app name, and the asset is checked to define that
            // function.
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            assertEquals("textModify('" + main.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
            try (InputStream in = main.getAssets().open(pages[i])) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            }
        }
    }

    @Test
    public void aboutShowsItsVersionAndCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", title(about));
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void articleShowsTheBodyOfTheFetchedPageOrTheErrorTip() throws Exception {
        // Port 0 lets the system choose a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request waits for a permit, so the loading dialog can be checked before any
            // answer arrives.
            answer.acquireUninterruptibly();
            byte[] page = ("<html><body><p>页头</p><div class='single-content'><p>正文<a href='/next'>下一篇</a></p>"
                    + "<img src='a.png' style='width:10px'><div class='reply-read'>阅读全文</div></div></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            // Only /article gets the page; any other path gets 404 with no body, which the -1
            // length sends.
            boolean found = exchange.getRequestURI().getPath().equals("/article");
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
            if (found) {
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // A banner code id is set before the screen opens; the banner view is then expected to
        // hold one child.
        AdConfig.setBannerCodeId("banner");
        ArticleDetailActivity article = article(base + "/article");
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        AppFlow.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        // Only the single-content block is shown: the header paragraph, the link's href, the
        // inline style and the reply-read block are gone, and the image width becomes 100%.
        assertTrue(html.contains("正文") && html.contains("下一篇") && html.contains("width=\"100%\""));
        assertFalse(html.contains("页头") || html.contains("href") || html.contains("style") || html.contains("阅读全文"));
        assertEquals("详情", title(article));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((ViewGroup) article.findViewById(R.id.bannerView)).getChildCount());

        // A 404 leaves the web view without loaded data and shows the error tip in the latest
        // dialog.
        ArticleDetailActivity missing = article(base + "/missing");
        AppFlow.waitUntil(() -> dialogShows("加载失败，请重试！"));
        assertTrue(dialogShows("加载失败，请重试！"));
        assertEquals(null, shadowOf((WebView) missing.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }

    /**
     * Builds the screen for a url and checks the loading dialog is up before releasing the one
     * permit that lets the server answer.
     */
    private ArticleDetailActivity article(String url) {
        ArticleModel model = new ArticleModel();
        model.url = url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("model", model);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogShows("加载中..."));
        answer.release();
        return article;
    }

    /**
     * Tab 4 holds the settings views used here.
     */
    private static MainActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(4).performClick();
        return main;
    }

    /**
     * Clicks the view as a tap does (letting the debounced listener take the next tap) and
     * returns the screen it opened, if any.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    /**
     * Matches the text anywhere in the latest dialog's whole decor view.
     */
    private static boolean dialogShows(String text) {
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }
}
