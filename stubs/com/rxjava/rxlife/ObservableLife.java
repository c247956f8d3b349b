// Stand-in for the RxLife library (not served by any registry): written for this project from its
// callers.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import rxhttp.wrapper.param.Call;

/**
 * A call bound to a scope. subscribe(observer) runs it on a worker thread and delivers on the main
 * thread: onNext(value) then onComplete(), or onError(e); nothing if the scope's owner is destroyed
 * by then.
 */
public class ObservableLife<T> {
    private final Call<T> call;
    private final RxLife scope;

    public ObservableLife(Call<T> call, RxLife scope) {
        this.call = call;
        this.scope = scope;
    }

    public void subscribe(Observer<? super T> observer) {
        observer.onSubscribe(Disposable.empty());
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                T value = call.execute();
                main.post(() -> {
                    if (scope.isDestroyed()) return;
                    observer.onNext(value);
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
