package touchpoint.actions;

/**
 * A screen whose toolbar offers the annotation (pen) button.
 */
public interface AnnotationHandler extends ActionHandler {
}
