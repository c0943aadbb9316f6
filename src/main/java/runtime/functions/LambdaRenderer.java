/*
 * Gives a lambda object a readable type from its first generic interface, or falls back to its
 * class name when it has none.
 */
package runtime.functions;

import java.lang.reflect.Type;

/**
 * Renders a lambda as its function type (kotlin.jvm.internal.Reflection.renderLambdaToString).
 */
public final class LambdaRenderer {
    private LambdaRenderer() {
    }

    public static String render(Object lambda) {
        Type[] types = lambda.getClass().getGenericInterfaces();
        String rendered = types.length > 0 ? types[0].toString() : lambda.getClass().getName();
        // Strips the 21-character "kotlin.jvm.functions." prefix, so a parameterized Function1
        // prints as Function1<...>.
        return rendered.startsWith("kotlin.jvm.functions.") ? rendered.substring(21) : rendered;
    }
}
