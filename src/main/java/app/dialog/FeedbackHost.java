package app.dialog;

/**
 * Marks the activity that hosts the feedback form; closing the form finishes it.
 */
public interface FeedbackHost {
}
