package task.priority;

import android.support.v4.media.b_2;
import android.util.SparseArray;

import document.BaseDocumentFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Static map for a 1-to-1 Priority <-> Integer relation
 */
public abstract class PriorityMapping {

    /**
     * Built only from priorityToValue in the static block. Both maps must stay 1-to-1.
     */
    public static final SparseArray valueToPriority = new SparseArray();

    public static final HashMap priorityToValue = new HashMap();

    static {
        // Values run 0 to 2. A priority without an entry here makes toValue throw.
        priorityToValue.put(BaseDocumentFragment.DEFAULT, 0);
        priorityToValue.put(BaseDocumentFragment.VERY_LOW, 1);
        priorityToValue.put(BaseDocumentFragment.HIGHEST, 2);

        Set keys = priorityToValue.keySet();
        Iterator iterator = keys.iterator();
        while(true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
                break;
            }
            BaseDocumentFragment priority = (BaseDocumentFragment)iterator.next();
            Integer val = (Integer)priorityToValue.get(priority);
            // SparseArray.append falls back to an ordinary put when keys arrive out of order, so
            // HashMap iteration order does not matter. Duplicate values would overwrite earlier
            // ones.
            valueToPriority.append(val, priority);
        }
    }

    /**
     * Conversion function from a Priority to an integer value
     * @param p The priority
     * @return The integer value
     */
    public static int toValue(BaseDocumentFragment p) {
        Integer val = (Integer)priorityToValue.get(p);
        // Null comes back for an unmapped priority and for null.
        if (val == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + p);
        } else {
            return val.intValue();
        }
    }


    /**
     * Conversion function from an integer value to a priority
     * @param val The integer value
     * @return The priority
     */
    public static BaseDocumentFragment toPriority(int val) {
        // Any value outside 0 to 2 throws.
        BaseDocumentFragment p = (BaseDocumentFragment)valueToPriority.get(val);
        if(p == null) {
            throw new IllegalArgumentException(b_2.g("Unknown Priority for value ", val));
        }

        return p;
    }

}
