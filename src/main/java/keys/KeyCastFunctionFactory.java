package keys;

import functions.CastFunction;

/**
 * The safe cast a polymorphic context key is built with.
 */
public interface KeyCastFunctionFactory extends CastFunction {
}
