package common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.view.DispatchHandler;

/**
 * Stand-in for CameraX LiveDataObservable's posted steps (CameraX is not served): kind 1 removes
 * an observer from the observable's LiveData (handler.primary).
 */
public final class Task implements Runnable {
    public final DispatchHandler handler;
    public final int kind;
    public final Object entry;

    public Task(DispatchHandler handler, int kind, Object entry) {
        this.handler = handler;
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public void run() {
        ((LiveData) handler.primary).removeObserver((Observer) entry);
    }
}
