package runtime.functions;

/**
 * The reflection factory that renders lambdas (kotlin.jvm.internal.ReflectionFactory).
 */
public final class LambdaFactory {
    public static final LambdaFactory instance = new LambdaFactory();
}
