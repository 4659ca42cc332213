// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

import java.util.ArrayList;
import java.util.List;

/** The observers registered for one kind of event. */
public class Observers<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public void observe(Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void tell(T event) {
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}
