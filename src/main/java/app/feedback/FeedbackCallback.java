package app.feedback;

/**
 * Completion target of a feedback send; the session controller reads the values the
 * implementation carries (activity, progress dialog, feedback, option).
 */
public interface FeedbackCallback {
}
