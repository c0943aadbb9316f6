package app.common;

/**
 * Stand-in for the client key of a Play services API.
 */
public final class ApiKey {
    public final int id;

    public ApiKey(int id) {
        this.id = id;
    }
}
