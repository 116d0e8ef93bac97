package com.dqh.basemoudle.rxbus;

import android.app.Application;

import com.dqh.basemoudle.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava 2: events are posted under an int code, and a subscriber receives only the
 * events of its code whose payload is of its type.
 */
public class RxBus {

    private static RxBus current;
    private static Application owner;

    private final Subject<Message> bus = PublishSubject.<Message>create().toSerialized();

    /**
     * The bus of the running application. A process has one application; a test host that makes a
     * new application per test gets a new bus, so subscribers left over from an earlier test hear nothing.
     */
    public static synchronized RxBus getDefault() {
        Application app = BaseApplication.Companion.getInstance();
        if (current == null || owner != app) {
            current = new RxBus();
            owner = app;
        }
        return current;
    }

    public void post(int code, Object payload) {
        bus.onNext(new Message(code, payload));
    }

    public <T> Observable<T> toObservable(final int code, final Class<T> type) {
        return bus.filter(m -> m.code == code && type.isInstance(m.payload))
                .map(m -> type.cast(m.payload));
    }

    private static final class Message {
        final int code;
        final Object payload;

        Message(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
