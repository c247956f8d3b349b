// Stand-in for an HTTP client (obfuscated in the first commit, not served by any registry):
// written for this project from its callers.
package l.f.i;

/** A request that can be turned into a typed call. */
public interface r {
    <T> Call<T> b(Class<T> type);
}
