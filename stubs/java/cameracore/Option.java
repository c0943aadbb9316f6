package cameracore;

/**
 * Stand-in for CameraX Config.Option (CameraX is not served): value class, token, and the id
 * options are keyed and ordered by.
 */
public final class Option implements Comparable<Option> {
    public final Class valueClass;
    public final Object token;
    public final String id;

    public Option(Class valueClass, Object token, String id) {
        this.valueClass = valueClass;
        this.token = token;
        this.id = id;
    }

    @Override
    public int compareTo(Option other) {
        return id.compareTo(other.id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Option && id.equals(((Option) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
