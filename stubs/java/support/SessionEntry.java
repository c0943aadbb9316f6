package support;

import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX LiveDataObservable.LiveDataObserverAdapter (CameraX is not served): an
 * observer that forwards while active.
 */
public final class SessionEntry implements Observer<Object> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Observer<Object> observer;

    public SessionEntry(Observer<Object> observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        if (active.get()) {
            observer.onChanged(value);
        }
    }
}
