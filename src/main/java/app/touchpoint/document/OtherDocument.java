package app.touchpoint.document;

/**
 * A document without content of its own (also called EmptyDocument); TPMainActivity shows the
 * placeholder screen for it.
 */
public class OtherDocument extends TouchpointDocument {
    @Override
    public String documentType() {
        return "other-document";
    }
}
