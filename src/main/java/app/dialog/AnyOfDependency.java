package app.dialog;

/**
 * Base of the tab bar items ({@link ScreenBase}): two values and a kind, as R8 merged it. Tab bar
 * items pass null, null and 0; nothing reads them back.
 */
public class AnyOfDependency {
    public final Object first;
    public final Object second;
    public final int kind;

    public AnyOfDependency(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
