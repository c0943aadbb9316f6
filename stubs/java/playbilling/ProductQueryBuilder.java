package playbilling;

/**
 * QueryProductDetailsParams.Product builder: productId and productType.
 */
public final class ProductQueryBuilder {
    public String productId;
    public String productType;

    /**
     * Returns the builder itself. Play Billing's build returns a separate Product.
     */
    public ProductQueryBuilder build() {
        if (productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return this;
    }
}
