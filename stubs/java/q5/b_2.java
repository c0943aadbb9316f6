package q5;

/**
 * R8 name of a Firebase component: its name and factory (f).
 */
public final class b_2 {
    public final String name;
    public final f_2 f;

    public b_2(String name, f_2 factory) {
        this.name = name;
        this.f = factory;
    }
}
