package app.support;

/** Builds a message from alternating text and numbers. */
public final class MessageBuilder {
    public static StringBuilder concat(String a, int b, String c, int d) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }
}
