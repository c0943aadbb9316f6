package shared;

/**
 * A handle on a built object (kind 23: Tink's KeysetHandle over a keyset).
 */
public final class SharedHandle {
    public final int kind;
    public final Object value;

    public SharedHandle(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
