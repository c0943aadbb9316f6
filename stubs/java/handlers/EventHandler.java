package handlers;

/**
 * Stands in for a library event-handler type app.dialog.DispatchAdapter is declared to implement;
 * no member of it is called in this tree.
 */
public interface EventHandler {
}
