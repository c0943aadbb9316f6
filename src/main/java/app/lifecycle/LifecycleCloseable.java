/*
 * A Closeable that an Android lifecycle can close: once registered as an observer, it closes on
 * the destroy event.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

import app.api.AppLog;

/** App specific Lifecycle observed {@link Closeable} */
public interface LifecycleCloseable extends Closeable, LifecycleObserver, AppLog {

	/**
	 * Unlike Closeable, this close declares no IOException, so callers need no checked-exception
	 * handling.
	 */
	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	void close();
}
