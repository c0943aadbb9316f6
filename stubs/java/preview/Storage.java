package preview;

/**
 * Stand-in for the PreviewView callbacks R8 merged (CameraX is not served): view is the PreviewView.
 */
public final class Storage {
    public final Object view;

    public Storage(Object view) {
        this.view = view;
    }
}
