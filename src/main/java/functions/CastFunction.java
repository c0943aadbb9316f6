package functions;

import kotlin.jvm.functions.Function1;

/**
 * Casts a context element to the element type of a key, or answers null.
 */
public interface CastFunction extends Function1<Object, Object> {
}
