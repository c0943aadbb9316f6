package logging;

/**
 * A log tag with an optional message prefix (Play services GmsLogger).
 */
public final class TaggedLogger {
    public final Object tag;
    public final Object prefix;

    public TaggedLogger(String tag) {
        this(tag, null);
    }

    public TaggedLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }
}
