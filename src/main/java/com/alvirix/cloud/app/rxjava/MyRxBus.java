/*
 * One process-wide bus handles events: post() pushes an event to whoever is subscribed at that
 * moment, postSticky() also records it under its exact class, and toObservableSticky() filters the
 * bus by type and puts any recorded event in front.
 */
package com.alvirix.cloud.app.rxjava;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. post() reaches current subscribers only; postSticky() also keeps the event
 * as the last one of its class, which a later toObservableSticky() subscriber receives first.
 */
public class MyRxBus {
    private static volatile MyRxBus sInstance;
    /**
     * SerializedSubject lets several threads call onNext without their emissions interleaving.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> mStickyEvents = new HashMap<>();

    public static MyRxBus getInstance() {
        if (sInstance == null) {
            synchronized (MyRxBus.class) {
                if (sInstance == null) {
                    sInstance = new MyRxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public void postSticky(Object event) {
        synchronized (mStickyEvents) {
            mStickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        Observable<T> events = mBus.ofType(eventType);
        synchronized (mStickyEvents) {
            Object sticky = mStickyEvents.get(eventType);
            // The sticky value is taken now, when the Observable is built, not when it is
            // subscribed. Keys are exact classes, so an event of a subclass is not replayed to a
            // request for its superclass.
            return sticky == null ? events : events.startWith(eventType.cast(sticky));
        }
    }
}
