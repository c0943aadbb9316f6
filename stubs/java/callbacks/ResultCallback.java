package callbacks;

/**
 * Stands in for a library callback type app.dialog.DispatchAdapter is declared to implement; no
 * member of it is called in this tree.
 */
public interface ResultCallback {
}
