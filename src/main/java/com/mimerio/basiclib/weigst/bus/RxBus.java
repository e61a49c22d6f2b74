/*
 * Process-wide event bus: post pushes any object into one shared subject, and doSubscribe filters
 * that stream by class and delivers matches on the Android main thread. Callers can group their
 * Disposables per owner object through addSubscription, and a later unSubscribe with the same
 * owner disposes the whole group. A PublishSubject replays nothing, so a subscriber only sees
 * events posted after it subscribed.
 */
package com.mimerio.basiclib.weigst.bus;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava2的事件总线
 */
public class RxBus {
    /**
     * volatile makes the double-checked locking in getIntanceBus hand other threads a fully built
     * instance.
     */
    private static volatile RxBus instance;
    /**
     * toSerialized lets post be called from several threads at once while subscribers still
     * receive events one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * Keyed by the owner object passed to addSubscription and unSubscribe.
     */
    private final HashMap<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getIntanceBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * ofType drops events that are not instances of type, so a posted String never reaches a
     * subscriber asking for RxEvent.
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return bus.ofType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    //按订阅者保存,便于统一取消
    public void addSubscription(Object o, Disposable disposable) {
        // The first subscription for an owner creates its CompositeDisposable, and later ones
        // reuse it.
        if (subscriptions.get(o) == null) {
            subscriptions.put(o, new CompositeDisposable());
        }
        subscriptions.get(o).add(disposable);
    }

    //取消该订阅者保存的全部订阅
    public void unSubscribe(Object o) {
        // remove means a second unSubscribe for the same owner finds nothing and does nothing,
        // while an addSubscription afterwards starts a fresh group.
        CompositeDisposable composite = subscriptions.remove(o);
        if (composite != null) {
            composite.dispose();
        }
    }
}
