package app.concurrent

/** The listenable future of the camera start, as Kotlin callers name it (app.listenable.FutureResult). */
typealias PendingFuture = app.listenable.FutureResult<Any?>
