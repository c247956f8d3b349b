// Stand-in for the RxHttp client (not served by any registry): written for this project from its
// callers.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A typed form POST; execute() runs it on the calling thread. */
public class Call<T> {
    /**
     * Connect and read timeouts are fixed at five seconds in this stub, while RxHttp's default
     * OkHttp client uses ten seconds each.
     */
    private static final int TIMEOUT_MS = 5000;
    private final String url;
    private final Map<String, Object> params;
    private final Class<T> type;

    Call(String url, Map<String, Object> params, Class<T> type) {
        this.url = url;
        this.params = params;
        this.type = type;
    }

    /** Binds the call to a lifecycle scope; subscribe with ObservableLife.subscribe(observer). */
    public ObservableLife<T> to(RxLife scope) {
        return new ObservableLife<>(this, scope);
    }

    public T execute() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code + " from " + url);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            T value = new Gson().fromJson(body.toString("UTF-8"), type);
            if (value == null) throw new IOException("empty body from " + url);
            return value;
        } finally {
            c.disconnect();
        }
    }
}
