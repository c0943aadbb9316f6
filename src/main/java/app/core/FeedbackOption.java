/*
 * Four feedback choices, each with a label that toString returns instead of the constant name, so
 * Defer prints Later.
 */
package app.core;

public enum FeedbackOption {
	MOBLFeedbackOptionPositive("Positive"),
	MOBLFeedbackOptionNeutral("Neutral"),
	MOBLFeedbackOptionNegative("Negative"),
	MOBLFeedbackOptionDefer("Later");

	public final String label;

	FeedbackOption(String s) {
		this.label = s;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
