package tai.picture.editor;

import android.app.Application;
import android.os.Environment;

import com.pingxiuxiu.pictereditor.R;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The config server's address is a setting, not code.
        RxHttp.setBaseUrl(getString(R.string.config_url));
    }

    /**
     * The folder the editors save their works in, and the one the works list reads.
     */
    public String getSavePath() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
