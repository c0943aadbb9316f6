package functions;

import kotlin.jvm.functions.Function2;

/**
 * The (accumulator, element) operation a context folds with.
 */
public interface FoldOperation extends Function2<Object, Object, Object> {
}
