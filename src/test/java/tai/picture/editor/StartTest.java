/*
 * Robolectric tests of the app's start path, from StartActivity to LauncherActivity and then to
 * MainActivity, where the result of the ad config fetch over RxHttp decides whether ads stay on.
 * The first test serves a config file from a local ConfigServer and checks the values AdConfig
 * takes and the splash ad. The second points RxHttp at a port nothing listens on and expects ads
 * removed. The third expects start(false) to finish StartActivity without opening another screen.
 * AdConfig's fields are static, so setUp resets them, and tearDown stops any server a test
 * started.
 */
package tai.picture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.pingxiuxiu.pictereditor.R;

import configserver.ConfigServer;

import java.io.File;
import java.net.ServerSocket;

import rxhttp.wrapper.param.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tai.picture.editor.activty.LauncherActivity;
import tai.picture.editor.activty.StartActivity;
import tai.picture.editor.ad.AdActivity;
import tai.picture.editor.ad.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Only the first test sets it; tearDown skips it when it is still null.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        AppFlow.resetAdConfig();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startWithConfigServerShowsSplashThenMainWindow() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back for the base URL.
        server = new ConfigServer(0, new File("stubs/configserver/config.json"));
        server.start();
        RxHttp.setBaseUrl("http://localhost:" + server.getPort() + "/");

        StartActivity start = AppFlow.start(true);
        LauncherActivity launcher = AppFlow.next(start, LauncherActivity.class);
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        AppFlow.waitUntil(() -> splash.getChildCount() > 0);

        // the stored config leaves ads on: its code ids are taken and the splash ad is shown
        assertFalse(AdConfig.adRemoved);
        assertEquals("887002", AdConfig.getRewardCodeId());
        assertEquals(2, AdConfig.adMode);
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        assertEquals(5 * 60 * 1000, AdActivity.adIntervalMillis);
        assertEquals(1, splash.getChildCount());
        AppFlow.next(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startWithoutServerRemovesAdsAndReachesMainWindow() throws Exception {
        int port;
        // The socket is closed right after its port is read, so nothing listens there and the
        // config request cannot connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        RxHttp.setBaseUrl("http://localhost:" + port + "/");

        LauncherActivity launcher = AppFlow.next(AppFlow.start(true), LauncherActivity.class);
        AppFlow.next(launcher, MainActivity.class);

        assertTrue(AdConfig.adRemoved);
        assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void deniedPermissionClosesTheApp() {
        StartActivity start = AppFlow.start(false);

        assertTrue(start.isFinishing());
        // No recorded intent means StartActivity started no other screen.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
