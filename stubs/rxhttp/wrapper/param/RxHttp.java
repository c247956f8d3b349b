// Stand-in for the RxHttp client (not served by any registry): written for this project from its
// callers.
package rxhttp.wrapper.param;

import java.util.LinkedHashMap;
import java.util.Map;

/** A form POST request to the base URL + path. */
public class RxHttp {
    private static volatile String baseUrl;
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(String path) {
        this.path = path;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** New form POST to path (relative to the base URL). */
    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    /** Adds a form field. */
    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** The call whose answer is parsed into type. */
    public <T> Call<T> asClass(Class<T> type) {
        String base = baseUrl == null ? "" : baseUrl;
        String url = base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
        return new Call<>(url, new LinkedHashMap<>(params), type);
    }
}
