// Stand-in for an HTTP client (obfuscated in the first commit, not served by any registry):
// written for this project from its callers.
package h.a.a.g;

/** Observer of a call: d = onNext. */
public abstract class a<T> {
    public abstract void onError(Throwable e);

    public abstract void onComplete();

    public abstract void d(T value);
}
