package imaging;

/**
 * R8 name of a library version: a name and a version string.
 */
public final class a_2 {
    public final String name;
    public final String version;

    public a_2(String name, String version) {
        if (name == null) {
            throw new NullPointerException("Null libraryName");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.name = name;
        this.version = version;
    }
}
