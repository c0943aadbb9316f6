package lifecycle;

/**
 * An object handed to the maps stand-in (ObjectWrapper.wrap).
 */
public final class WrappedObject {
    public final Object value;

    public WrappedObject(Object value) {
        this.value = value;
    }
}
