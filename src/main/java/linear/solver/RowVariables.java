package linear.solver;

/**
 * The (variable, coefficient) entries of a row.
 */
public interface RowVariables {
    int size();

    SolverVariable getVariable(int index);

    float getVariableValue(int index);

    float remove(SolverVariable variable, boolean removeFromDefinition);
}
