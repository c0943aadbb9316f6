package runtime.functions;

/**
 * A lambda that reports its arity (kotlin.jvm.internal.FunctionBase).
 */
public interface HasLabel {
    int getLabel();
}
