/*
 * Runs the app from its launcher through to the main window on a fixed 360 x 640 dp xhdpi screen,
 * with a ConfigServer on the port of the app's config_url reading stubs/configserver/config.json.
 * Once the main window is reached, its decor view is drawn to main-window.png and every shown text
 * is written to main-window.txt and standard output.
 */
package tai.picture.editor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingxiuxiu.pictereditor.R;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tai.picture.editor.activty.LauncherActivity;

/**
 * The start command (see README): runs the app from its launcher activity with the config server
 * stand-in listening where the app's setting points, goes on to the main window as a user does and
 * writes what it shows to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_url));
        // Only the port of config_url is used; the server is stopped in finally even when the flow
        // fails.
        ConfigServer server = new ConfigServer(url.getPort(), new File("stubs/configserver/config.json"));
        server.start();
        try {
            LauncherActivity launcher = AppFlow.next(AppFlow.start(true), LauncherActivity.class);
            MainActivity main = AppFlow.next(launcher, MainActivity.class);
            // Pending main-looper work is run so the window is drawn in its settled state.
            shadowOf(Looper.getMainLooper()).idle();

            File out = new File("target/start");
            out.mkdirs();
            View window = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, 720 x 1280 pixels at xhdpi's factor
            // of 2 when the window fills the screen.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (OutputStream png = new FileOutputStream(new File(out, "main-window.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(window, texts);
            Files.write(new File(out, "main-window.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("Main window (target/start/main-window.png):\n" + texts);
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view and all its children are skipped when isShown is false, which holds when it or
        // any ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        // Text comes only from a TextView or a QMUIQQFaceView; other views add none, and empty
        // texts add no line.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.append(text).append('\n');
        }
        // Children are visited in order, depth first, so the lines follow the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
