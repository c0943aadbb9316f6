package oscompat;

import android.os.Handler;
import android.os.Looper;

/** profileinstaller's Handler28Impl: an asynchronous handler (API 28+). */
public final class AsyncHandlers {
    private AsyncHandlers() {
    }

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
