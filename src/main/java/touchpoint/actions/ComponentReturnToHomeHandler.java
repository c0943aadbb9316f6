package touchpoint.actions;

/**
 * A screen whose toolbar offers the return-to-library button.
 */
public interface ComponentReturnToHomeHandler extends ActionHandler {
}
