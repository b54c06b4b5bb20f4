package com.hyphenate.easeim.common.livedatas;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one live data per key. Values can be posted from any thread. An observer
 * only hears values set after it started observing, not the one already held.
 */
public class LiveDataBus {

    private static volatile LiveDataBus instance;

    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        if (instance == null) {
            synchronized (LiveDataBus.class) {
                if (instance == null) {
                    instance = new LiveDataBus();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusMutableLiveData<>();
            bus.put(key, liveData);
        }
        return (BusMutableLiveData<T>) liveData;
    }

    public BusMutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /**
     * Live data that does not replay its current value to a new observer.
     */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        private int setCount = 0;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            setCount++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
            if (wrapper == null) {
                // called with a wrapper, e.g. by LiveData itself when the owner is destroyed
                wrappers.values().remove(observer);
            }
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            Observer<T> existing = wrappers.get(observer);
            if (existing != null) {
                return existing;
            }
            final int startCount = setCount;
            Observer<T> wrapper = value -> {
                if (setCount > startCount) {
                    observer.onChanged(value);
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
