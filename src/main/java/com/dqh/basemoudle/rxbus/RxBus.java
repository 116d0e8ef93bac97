package com.dqh.basemoudle.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava 2: events are posted under an int code, and a subscriber receives only the
 * events of its code whose payload is of its type.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Message> bus = PublishSubject.<Message>create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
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
