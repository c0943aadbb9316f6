package app.futures;

import androidx.arch.core.util.Function;

import app.listenable.FutureResult;
import futures.AsyncTransform;
import futures.FutureUtils;

/**
 * Stand-in for CameraX Futures' function-to-async-function wrapper (CameraX is not served).
 */
public final class FunctionAdapter implements AsyncTransform {
    public final Function function;

    public FunctionAdapter(Function function) {
        this.function = function;
    }

    @Override
    public FutureResult apply(Object input) {
        return FutureUtils.immediate(function.apply(input));
    }
}
