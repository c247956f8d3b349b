package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingxiuxiu.pictereditor.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import configserver.ConfigServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rxhttp.wrapper.param.RxHttp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tai.picture.editor.activty.LauncherActivity;
import tai.picture.editor.activty.function.FilterActivity;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.ad.AdConfig;
import tai.picture.editor.ad.AdDislikeDialog;
import tai.picture.editor.adapter.CameraFilterAdapter;

/**
 * The launch config, the splash, the ad gate of a tab and of a page, banners and the dislike
 * dialog, against the ad SDK and config server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private static final String IDS = "'appName':'887001','huawei':'887002','vivo':'887003',"
            + "'xiaomi':'887004','oppo':'887005','three':'887006'";
    private static final String ADS_ON = "{'code':200,'obj':{" + IDS + "},'closeAd':0,'vacation':0}";
    private ConfigServer server;
    private File config;

    @Before
    public void setUp() throws Exception {
        AppFlow.resetAdConfig();
        // a bus for this test's pages only: earlier tests' pages are never destroyed
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        config = File.createTempFile("config", ".json");
        server = new ConfigServer(0, config);
        server.start();
        RxHttp.setBaseUrl("http://localhost:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
        config.delete();
    }

    @Test
    public void firstStartReadsTheConfigByPackage() throws Exception {
        AdActivity.adIntervalMillis = 1;
        UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION = MobclickAgent.PageMode.MANUAL;
        // huawei takes closeAd 1 as removed; status 0 gives mode 0; baidu x keeps the interval;
        // no Umeng
        launch("{'code':200,'obj':{" + IDS + ",'status':'0','baidu':'x'},'closeAd':1,'vacation':2}");
        assertTrue(AdConfig.adRemoved);
        assertEquals(0, AdConfig.adMode);
        assertEquals(1, AdActivity.adIntervalMillis);
        assertEquals(MobclickAgent.PageMode.MANUAL, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION);

        // closeAd -1 hands the choice to the channel entry; meizu 1 wins over status and vacation
        AppFlow.resetAdConfig();
        launch("{'code':200,'obj':{'huawei':'1.1','status':'0','meizu':'1'},'closeAd':-1,'vacation':2}");
        assertTrue(AdConfig.adRemoved);
        assertEquals(1, AdConfig.adMode);

        // a non-200 reply or no obj leaves no reward code id: ads removed
        for (String reply : new String[]{"{'code':500,'closeAd':0}", "{'code':200,'closeAd':0}"}) {
            AppFlow.resetAdConfig();
            launch(reply);
            assertTrue(reply, AdConfig.adRemoved);
        }

        // the code ids, the interval in minutes, and the splash until its countdown ends
        AppFlow.resetAdConfig();
        LauncherActivity launcher = launcher("{'code':200,'obj':{" + IDS + ",'status':'1','baidu':'7'},'closeAd':-1,'vacation':2}");
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        AppFlow.waitUntil(() -> splash.getChildCount() > 0);
        idle(2000);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        AppFlow.next(launcher, MainActivity.class);
        assertFalse(AdConfig.adRemoved);
        assertEquals(2, AdConfig.adMode);
        assertEquals(7 * 60 * 1000, AdActivity.adIntervalMillis);
        assertEquals("887001 887002 887003 887004 887005", String.join(" ", AdConfig.getNativeCodeId(), AdConfig.getRewardCodeId(),
                AdConfig.getFullScreenCodeId(), AdConfig.getExpressFullScreenCodeId(), AdConfig.getBannerCodeId()));
        assertEquals(MobclickAgent.PageMode.AUTO, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION);
    }

    @Test
    public void laterStartReadsTheConfigByCodeId() throws Exception {
        // the first start, its splash skipped
        LauncherActivity launcher = launcher(ADS_ON);
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        AppFlow.waitUntil(() -> splash.getChildCount() > 0);
        withText(splash, "跳过").performClick();
        AppFlow.next(launcher, MainActivity.class);

        // status 0 with the channel entry 1.1 removes the ads
        launch("{'code':200,'obj':{'status':'0','huawei':'1.1'},'closeAd':0,'vacation':2}");
        assertTrue(AdConfig.adRemoved);
        assertEquals(0, AdConfig.adMode);
        // closeAd decides for huawei, also for a non-200 reply and one without obj
        String[] replies = {"{'code':200,'obj':{'status':'1'},'closeAd':1}", "{'code':500,'closeAd':1}",
                "{'code':200,'closeAd':1}", "{'code':500,'closeAd':0}"};
        for (String reply : replies) {
            AdConfig.adRemoved = false;
            launch(reply);
            assertEquals(reply, reply.endsWith("1}"), AdConfig.adRemoved);
        }
    }

    @Test
    public void adGateOfATabAndOfAPage() throws Exception {
        MainActivity main = mainWindow();
        // the home tab's 抠图 opens the picker once its gate lets it
        walkGate(main, () -> main.findViewById(R.id.qibMatting).performClick(),
                () -> shadowOf(main).getNextStartedActivityForResult() != null);

        FilterActivity filter = open(filterPage(main));
        RecyclerView list = filter.findViewById(R.id.recycler_picture_filter);
        CameraFilterAdapter filters = (CameraFilterAdapter) list.getAdapter();
        int[] seen = {filters.getSelectedPosition()};
        // a filter past the first three is applied once the page's gate lets it
        walkGate(filter, () -> {
            int position = filters.getSelectedPosition() == 3 ? 4 : 3;
            list.scrollToPosition(position);
            idle(100);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }, () -> seen[0] != (seen[0] = filters.getSelectedPosition()));
        // the tab, also told of each close, opened nothing
        assertEquals(FilterActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void bannersInterstitialAndDislike() throws Exception {
        Intent page = filterPage(mainWindow());
        // mode 2: a banner in both containers and the express full-screen ad over the page
        AdConfig.adMode = 2;
        FilterActivity filter = open(page);
        assertEquals(2, banners(filter));
        assertTrue(fullScreenAdOn(filter));
        idle(1500);
        assertFalse(fullScreenAdOn(filter));

        // the dislike dialog lists the reasons flattened; a tap closes it and removes the banner
        ViewGroup top = filter.findViewById(R.id.flBannerAdContainer);
        withText(top, "×").performClick();
        idle(0);
        AdDislikeDialog dislike = (AdDislikeDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dislike.findViewById(R.id.lv_dislike_custom);
        StringBuilder listed = new StringBuilder();
        for (int i = 0; i < reasons.getCount(); i++) {
            listed.append(((TextView) reasons.getAdapter().getView(i, null, reasons)).getText()).append(' ');
        }
        assertEquals("不感兴趣 内容质量差 虚假欺诈 低俗色情 ", listed.toString());
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        idle(0);
        assertFalse(dislike.isShowing());
        assertEquals(0, top.getChildCount());
        assertEquals(1, banners(filter));

        // mode 1 gives banners only, removed ads give nothing
        AdConfig.adMode = 1;
        filter = open(page);
        assertEquals(2, banners(filter));
        assertFalse(fullScreenAdOn(filter));
        AdConfig.adRemoved = true;
        AdConfig.adMode = 2;
        filter = open(page);
        assertEquals(0, banners(filter));
        assertFalse(fullScreenAdOn(filter));
    }

    /** Walks the gate's modes: tap asks for the gated action, proceeded tells if it ran since. */
    private static void walkGate(Activity page, Runnable tap, BooleanSupplier proceeded) {
        Runnable ask = () -> {
            tap.run();
            idle(0);
        };
        AdConfig.adMode = 0;
        AdActivity.adIntervalMillis = 60_000;
        AdConfig.adRemoved = true;
        ask.run();
        assertTrue(proceeded.getAsBoolean());
        AdConfig.adRemoved = false;
        ask.run();
        assertTrue(proceeded.getAsBoolean());

        // mode 1 past the interval: the unlock dialog; 取消 leaves the page waiting
        AdConfig.adMode = 1;
        AdActivity.lastAdShownMillis = 0;
        ask.run();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        unlock.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(2000);
        assertFalse(unlock.isShowing());
        assertFalse(proceeded.getAsBoolean());
        // 观看广告 records the time and plays the ad; its close lets the page go on, once
        ask.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(AdActivity.lastAdShownMillis > 0);
        adThenProceeds(page, proceeded);
        idle(2000);
        assertFalse(proceeded.getAsBoolean());
        // within the interval: no dialog
        ask.run();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(proceeded.getAsBoolean());

        // other modes: the full-screen ad (here the one loaded ahead), the page goes on at its close
        AdConfig.adMode = 2;
        AdConfig.setFullScreenCodeId("");
        ask.run();
        adThenProceeds(page, proceeded);
        // with none loaded ahead and no code id the load fails, and the page still goes on
        ask.run();
        assertFalse(fullScreenAdOn(page));
        assertTrue(proceeded.getAsBoolean());
        AdConfig.setFullScreenCodeId("887003");
    }

    private static void adThenProceeds(Activity page, BooleanSupplier proceeded) {
        assertTrue(fullScreenAdOn(page));
        assertFalse(proceeded.getAsBoolean());
        idle(1500);
        assertFalse(fullScreenAdOn(page));
        assertTrue(proceeded.getAsBoolean());
    }

    /** The main window after a start with ads on, mode 0. */
    private MainActivity mainWindow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch(ADS_ON)).setup().get();
        // the launcher's start of the main window
        shadowOf(main).getNextStartedActivityForResult();
        return main;
    }

    /** The filter page as the home tab's 滤镜 opens it with a picked picture (after any ad). */
    private static Intent filterPage(MainActivity main) throws Exception {
        main.findViewById(R.id.qibFilter).performClick();
        idle(1500);
        AppFlow.pick(main, AppFlow.picture("page", 40, 40, Color.RED));
        return shadowOf(main).getNextStartedActivity();
    }

    private static FilterActivity open(Intent page) {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, page).setup().get();
        idle(0);
        return filter;
    }

    /** Serves this config reply (' for ") and runs the launcher until it opens the next screen. */
    private Intent launch(String reply) throws Exception {
        return AppFlow.waitForNext(launcher(reply));
    }

    private LauncherActivity launcher(String reply) throws Exception {
        String data = "{'com.pingxiuxiu.pictereditor':" + reply + ",'887001':" + reply + "}";
        Files.write(config.toPath(), data.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    private static int banners(Activity page) {
        return ((ViewGroup) page.findViewById(R.id.flBannerAdContainer)).getChildCount()
                + ((ViewGroup) page.findViewById(R.id.flSecondBannerAdContainer)).getChildCount();
    }

    private static boolean fullScreenAdOn(Activity page) {
        ViewGroup window = (ViewGroup) page.getWindow().getDecorView();
        View last = window.getChildAt(window.getChildCount() - 1);
        return last instanceof TextView && "广告".contentEquals(((TextView) last).getText());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
