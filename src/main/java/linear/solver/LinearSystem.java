package linear.solver;

/**
 * The solver that owns the rows; rows take it along when they substitute variables.
 */
public final class LinearSystem {
}
