/*
 * Objective row of a linear solver in which each variable carries nine strength levels in its
 * values array, compared from level 8 downward like the digits of a number. pickPivot scans for
 * the allowed variable with the most negative profile. updateFromRow substitutes a pivot row's
 * expression into the goal. addVariable and removeVariable maintain the variables array and each
 * variable's inGoal flag. The cursor is reused across calls and is loaded with the variable under
 * inspection before its strengths are read.
 */
package linear.solver;

import androidx.activity.result.c_2;

import app.background.VariableComparator;
import app.downloads.DataHolder;

import java.util.Arrays;

public final class GoalRow extends LinearRow {
    /**
     * Number of live entries in variables; slots at or beyond it are stale.
     */
    public int size;
    public SolverVariable[] variables;
    public SolverVariable[] sortedVariables;
    public c_2 cursor;

    public GoalRow(DataHolder dataHolder) {
        super(dataHolder);
    }

    // Picks the allowed variable whose strengths, compared from the highest level down, are the most negative
    @Override
    public final SolverVariable pickPivot(boolean[] excluded) {
        // Index of the best variable so far, or -1 until one qualifies.
        int candidate = -1;
        outer:
        for (int index = 0; index < this.size; index++) {
            SolverVariable solverVariable = this.variables[index];
            if (!excluded[solverVariable.id]) {
                c_2 holder = this.cursor;
                holder.E = solverVariable;
                int level = 8;
                if (candidate == -1) {
                    // the first candidate needs its highest non-zero strength to be negative
                    while (true) {
                        // A profile that is all zero, or whose highest non-zero level is positive,
                        // is rejected; levels 8 to 6 of 0, 0, -2 accept the variable, while 0, 3,
                        // -5 reject it.
                        if (level < 0) {
                            continue outer;
                        }
                        float strength = ((SolverVariable) holder.E).values[level];
                        if (strength > 0.0f) {
                            continue outer;
                        }
                        if (strength < 0.0f) {
                            break;
                        }
                        level--;
                    }
                } else {
                    SolverVariable best = this.variables[candidate];
                    // A later variable wins only at the first level where it differs from the best
                    // and is smaller there, so identical profiles keep the earlier one; with best
                    // 0, -1 and new 0, -3 at levels 8 and 7, level 7 has -3 below -1 and the new
                    // variable becomes the candidate.
                    while (true) {
                        if (level >= 0) {
                            float bestStrength = best.values[level];
                            float strength = ((SolverVariable) holder.E).values[level];
                            if (strength == bestStrength) {
                                level--;
                                continue;
                            }
                            if (strength < bestStrength) {
                                break;
                            }
                        }
                        continue outer;
                    }
                }
                candidate = index;
            }
        }
        // Null means no allowed variable has a negative leading strength.
        if (candidate == -1) {
            return null;
        }
        return this.variables[candidate];
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final void updateFromRow(LinearSystem linearSystem, LinearRow linearRow, boolean z) {
        SolverVariable solverVariable = linearRow.variable;
        // A row without its own variable leaves the goal unchanged.
        if (solverVariable == null) {
            return;
        }
        RowVariables rowVariables = linearRow.rowVariables;
        int size = rowVariables.size();
        for (int index = 0; index < size; index++) {
            SolverVariable variable = rowVariables.getVariable(index);
            float variableValue = rowVariables.getVariableValue(index);
            c_2 holder = this.cursor;
            holder.E = variable;
            float[] rowValues = solverVariable.values;
            // A variable already in the goal adds the pivot variable's strengths times the
            // coefficient to each level; a new variable has those products written fresh and is
            // then added. Magnitudes below 0.0001 snap to zero, so 0.00005 becomes 0.
            if (variable.inGoal) {
                boolean allZero = true;
                for (int level = 0; level < 9; level++) {
                    float[] values = ((SolverVariable) holder.E).values;
                    values[level] = values[level] + (rowValues[level] * variableValue);
                    if (Math.abs(values[level]) < 0.0001f) {
                        ((SolverVariable) holder.E).values[level] = 0.0f;
                    } else {
                        allZero = false;
                    }
                }
                // a variable whose strengths all cancel out leaves the goal
                if (allZero) {
                    ((GoalRow) holder.G).removeVariable((SolverVariable) holder.E);
                }
            } else {
                for (int level = 0; level < 9; level++) {
                    float rowValue = rowValues[level];
                    if (rowValue != 0.0f) {
                        float value = rowValue * variableValue;
                        if (Math.abs(value) < 0.0001f) {
                            value = 0.0f;
                        }
                        ((SolverVariable) holder.E).values[level] = value;
                    } else {
                        ((SolverVariable) holder.E).values[level] = 0.0f;
                    }
                }
                addVariable(variable);
            }
            // The goal constant absorbs the row constant times each coefficient; a row constant of
            // 2 and a coefficient of -3 subtract 6.
            this.constant = linearRow.constant * variableValue + this.constant;
        }
        // The pivot variable leaves the goal once its strengths have been spread over the row's
        // variables.
        removeVariable(solverVariable);
    }

    public final void addVariable(SolverVariable solverVariable) {
        int i;
        // Capacity doubles when the array is full.
        if (this.size + 1 > this.variables.length) {
            this.variables = Arrays.copyOf(this.variables, this.variables.length * 2);
            this.sortedVariables = Arrays.copyOf(this.variables, this.variables.length * 2);
        }
        this.variables[this.size] = solverVariable;
        this.size++;
        // Re-sorts through the sortedVariables scratch array only when the appended id is below
        // the previous last id; appending a larger id keeps the existing order with no sort.
        if (this.size > 1 && this.variables[this.size - 2].id > solverVariable.id) {
            for (i = 0; i < this.size; i++) {
                this.sortedVariables[i] = this.variables[i];
            }
            Arrays.sort(this.sortedVariables, 0, this.size, new VariableComparator(1, this));
            for (i = 0; i < this.size; i++) {
                this.variables[i] = this.sortedVariables[i];
            }
        }
        // The goal registers itself in the variable's row list, which addRow keeps free of
        // repeats.
        solverVariable.inGoal = true;
        solverVariable.addRow(this);
    }

    public final void removeVariable(SolverVariable solverVariable) {
        // Shifts later entries left to close the gap; a variable that is not present is ignored
        // and its inGoal flag is left unchanged.
        for (int i = 0; i < this.size; i++) {
            if (this.variables[i] == solverVariable) {
                while (i < this.size - 1) {
                    this.variables[i] = this.variables[i + 1];
                    i++;
                }
                this.size--;
                solverVariable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        String str = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.size; i++) {
            c_2 holder = this.cursor;
            holder.E = this.variables[i];
            str = str + holder + " ";
        }
        return str;
    }
}
