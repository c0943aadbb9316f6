package query;

import java.util.List;

/**
 * QueryProductDetailsParams builder: the products to look up.
 */
public final class ProductListBuilder {
    public List productList;

    public ProductListBuilder setProductList(List productList) {
        if (productList == null || productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // Unlike Play Billing, this stub does not reject a list that mixes product types.
        this.productList = productList;
        return this;
    }
}
