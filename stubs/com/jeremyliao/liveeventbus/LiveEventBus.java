// Stand-in for LiveEventBus (com.jeremyliao, not served by the registry): the subset this app calls,
// written from its callers.
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * A bus of named channels, each an androidx MutableLiveData. Observers are bound to a lifecycle,
 * see only values posted after they subscribe (null included) and are called on the main thread.
 */
public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Observable<?>> channels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<?> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public static final class Observable<T> {

        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        /** Count of values set so far; touched on the main thread only. */
        private int version;

        private Observable() {
        }

        /** Call on the main thread; the observer is removed when the owner is destroyed. */
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            final int startVersion = version;
            // LiveData hands a new observer the last value; only values set after now go through.
            liveData.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > startVersion) {
                        observer.onChanged(value);
                    }
                }
            });
        }

        /** Posts from any thread; observers get the value on the main thread. */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> setValue(value));
            }
        }

        private void setValue(T value) {
            version++;
            liveData.setValue(value);
        }
    }
}
