/*
 * Relays values from one swappable source LiveData to its own observers. setSource replaces the
 * source and detaches the internal observer from the old one. The internal observer is attached
 * with observeForever only while this LiveData has active observers, through onActive and
 * onInactive, so an unobserved instance keeps no subscription.
 */
package com.obsavio.findroom.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class SingleSourceLiveData<T> extends MutableLiveData<T> {

    private T lastData;
    private LiveData<T> lastSource;
    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T t) {
            // Compares by reference: when onActive reattaches and the source redelivers the same
            // object already forwarded, it is dropped, while null is always forwarded.
            if (t != null && t == lastData) {
                return;
            }
            lastData = t;
            setValue(t);
        }
    };

    public SingleSourceLiveData() {

    }

    public void setSource(LiveData<T> source) {
        if (lastSource == source) {
            return;
        }

        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }

        lastSource = source;

        if (this.hasActiveObservers()) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (lastSource != null) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }
    }
}
