package app.buttons;

/**
 * The screen that hosts the category section lists and receives their item and expand actions;
 * it declares no methods of its own.
 */
public interface SectionListener {
}
