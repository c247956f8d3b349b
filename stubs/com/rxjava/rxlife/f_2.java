// Stand-in for an HTTP client (obfuscated in the first commit, not served by any registry):
// written for this project from its callers.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import l.f.i.Call;

/**
 * A call bound to a scope. a(observer) runs it on a worker thread and delivers on the main thread:
 * d(value) then onComplete(), or onError(e); nothing if the scope's owner is destroyed by then.
 */
public class f_2<T> {
    private final Call<T> call;
    private final h_2 scope;

    public f_2(Call<T> call, h_2 scope) {
        this.call = call;
        this.scope = scope;
    }

    public void a(h.a.a.g.a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                T value = call.execute();
                main.post(() -> {
                    if (scope.isDestroyed()) return;
                    observer.d(value);
                    observer.onComplete();
                });
            } catch (Throwable e) {
                main.post(() -> {
                    if (!scope.isDestroyed()) observer.onError(e);
                });
            }
        }, "http-call");
        worker.setDaemon(true);
        worker.start();
    }
}
