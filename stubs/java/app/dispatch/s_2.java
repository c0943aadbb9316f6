package app.dispatch;

/**
 * Stand-in for an R8-merged library holder under this name, built only by ProxyWrapper kind 7
 * (which nothing in the tree builds): keeps its kind and owner.
 */
public final class s_2 {
    public final int kind;
    public final Object owner;

    public s_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
