package touchpoint.actions;

/**
 * The operations a document screen offers in its toolbar. The fragments switch on the ordinals, so
 * the declaration order is fixed; getOrder() is the left-to-right place of the operation's items.
 */
public enum OperationType {
    like(6),
    annotate(2),
    gotopages(1),
    rate(8),
    downloadContent(3),
    share(9),
    favorite(5),
    bookmark(4),
    navigate(0),
    logout(10),
    componentReturnToHome(11),
    completeDocument(7);

    private final int order;

    OperationType(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
