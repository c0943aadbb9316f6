package app.state;

/**
 * The shared "no super state" marker of AbsSavedState.
 */
public final class EmptySavedState extends AbsSavedState {
}
