package function;

/**
 * Stands in for the one-argument function type CameraX and data transport take (as
 * androidx.arch.core.util.Function): apply(input).
 */
public interface Function {
    Object apply(Object input);
}
