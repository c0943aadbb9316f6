package app.core2;

/**
 * The work an ExecutionGate runs at most once.
 */
public interface ExecutionDelegate {
    void execute();
}
