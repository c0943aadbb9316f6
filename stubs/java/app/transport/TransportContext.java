package app.transport;

import document.BaseDocumentFragment;

/**
 * Stand-in for the data-transport TransportContext (transport-runtime is not served): the backend
 * name, extras and priority events are stored and scheduled under.
 */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final BaseDocumentFragment priority;

    public TransportContext(String backendName, byte[] extras, BaseDocumentFragment priority) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ")";
    }
}
