package app.listenable;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future that runs listeners when it completes (Guava ListenableFuture).
 */
public interface FutureResult<V> extends ListenableFuture<V> {
}
