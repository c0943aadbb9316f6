package tasks;

/**
 * Told the result of a task that succeeded (Play services OnSuccessListener).
 */
public interface SuccessListener {
    void onSuccess(Object result);
}
