package vision;

/**
 * A camera event callback kept in a CloneableSetHolder.
 */
public abstract class Item {
}
