package linear.solver;

import app.downloads.DataHolder;

/**
 * A row of the linear system: variable = constant + sum of coefficient * variable (the solver's
 * ArrayRow). Subclasses pick the pivot and take in substitutions.
 */
public abstract class LinearRow {
    public SolverVariable variable;
    public float constant;
    public RowVariables rowVariables;
    public final DataHolder cache;

    public LinearRow(DataHolder cache) {
        this.cache = cache;
    }

    public abstract SolverVariable pickPivot(boolean[] excluded);

    public abstract boolean isEmpty();

    public abstract void updateFromRow(LinearSystem linearSystem, LinearRow linearRow, boolean removeFromDefinition);

    /** A variable that became constant: its share moves into the row constant, and its entry leaves the row. */
    public void updateFromVariable(LinearSystem linearSystem, SolverVariable solverVariable, boolean removeFromDefinition) {
        RowVariables entries = this.rowVariables;
        if (entries == null) {
            return;
        }
        for (int index = 0; index < entries.size(); index++) {
            if (entries.getVariable(index) == solverVariable) {
                this.constant += solverVariable.constant * entries.getVariableValue(index);
                entries.remove(solverVariable, removeFromDefinition);
                index--;
            }
        }
    }
}
