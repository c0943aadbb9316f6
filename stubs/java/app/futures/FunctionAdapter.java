package app.futures;

import androidx.arch.core.util.Function;

/**
 * Stand-in for CameraX Futures' function-to-async-function wrapper (CameraX is not served).
 */
public final class FunctionAdapter {
    public final Function function;

    public FunctionAdapter(Function function) {
        this.function = function;
    }

    public Object apply(Object input) {
        return function.apply(input);
    }
}
