/*
 * Pairs a type with a qualifier class, comparing both by identity.
 */
package components;

/**
 * Stand-in for a Firebase component qualifier: a type, optionally under an annotation.
 */
public final class Qualified {
    public final Class qualifier;
    public final Class type;

    public Qualified(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static Qualified of(Class type) {
        return new Qualified(Qualified.class, type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Qualified && ((Qualified) other).qualifier == qualifier && ((Qualified) other).type == type;
    }

    @Override
    public int hashCode() {
        return qualifier.hashCode() * 1000003 ^ type.hashCode();
    }
}
