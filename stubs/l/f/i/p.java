// Stand-in for an HTTP client (obfuscated in the first commit, not served by any registry):
// written for this project from its callers.
package l.f.i;

import java.util.LinkedHashMap;
import java.util.Map;

/** A form POST request to the base URL + path. */
public class p implements r {
    private static volatile String baseUrl;
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private p(String path) {
        this.path = path;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** New form POST to path (relative to the base URL). */
    public static p n(String path) {
        return new p(path);
    }

    /** Adds a form field. */
    public p d(String key, Object value) {
        params.put(key, value);
        return this;
    }

    @Override
    public <T> Call<T> b(Class<T> type) {
        String base = baseUrl == null ? "" : baseUrl;
        String url = base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
        return new Call<>(url, new LinkedHashMap<>(params), type);
    }
}
