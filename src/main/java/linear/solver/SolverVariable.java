/*
 * Solver variable tracking its id, pivot index, constant value, nine-level strengths and the rows
 * that reference it. Rows register through addRow, which skips repeats and doubles the array from
 * its starting 16 slots when full. setConstant and updateRows push a change into each registered
 * row and then drop the whole list. reset returns a variable to a blank state for reuse, and
 * compareTo orders variables by id.
 */
package linear.solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public boolean inGoal;
    public float constant;
    public int kind;
    /**
     * -1 marks an unassigned id, and reset restores it.
     */
    public int id = -1;
    public int pivotIndex = -1;
    public int type = 0;
    public boolean isConstant = false;
    public final float[] weights = new float[9];
    public final float[] values = new float[9];
    public LinearRow[] rows = new LinearRow[16];
    public int rowCount = 0;
    public int referenceCount = 0;

    public SolverVariable(int i) {
        this.kind = i;
    }

    public final void addRow(LinearRow linearRow) {
        int i;
        for (i = 0; i < this.rowCount; i++) {
            if (this.rows[i] == linearRow) {
                return;
            }
        }
        if (this.rowCount >= this.rows.length) {
            // Doubling keeps appends cheap; the 17th row grows the array from 16 to 32 slots.
            this.rows = Arrays.copyOf(this.rows, this.rows.length * 2);
        }
        this.rows[this.rowCount] = linearRow;
        this.rowCount++;
    }

    public final void removeRow(LinearRow linearRow) {
        int i;
        int count = this.rowCount;
        for (i = 0; i < count; i++) {
            if (this.rows[i] == linearRow) {
                // Shifts later rows left to close the gap; an unregistered row is ignored.
                while (i < count - 1) {
                    this.rows[i] = this.rows[i + 1];
                    i++;
                }
                this.rowCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.kind = 5;
        this.type = 0;
        this.id = -1;
        this.pivotIndex = -1;
        this.constant = 0.0f;
        this.isConstant = false;
        for (int i = 0; i < this.rowCount; i++) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.referenceCount = 0;
        this.inGoal = false;
        Arrays.fill(this.values, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        SolverVariable solverVariable = (SolverVariable) obj;
        // Orders by id difference; ids 3 and 7 give -4, so 3 sorts first.
        return this.id - solverVariable.id;
    }

    public final void setConstant(LinearSystem linearSystem, float f) {
        this.constant = f;
        this.isConstant = true;
        // count is read before the loop so that it covers every row registered at the start.
        int count = this.rowCount;
        this.pivotIndex = -1;
        for (int i = 0; i < count; i++) {
            this.rows[i].updateFromVariable(linearSystem, this, false);
        }
        // Dropping to zero detaches all rows without clearing the array slots.
        this.rowCount = 0;
    }

    public final void updateRows(LinearSystem linearSystem, LinearRow linearRow) {
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            // Each registered row substitutes linearRow's expression, as GoalRow.updateFromRow
            // does, after which the list is emptied.
            this.rows[i].updateFromRow(linearSystem, linearRow, false);
        }
        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
