package playbilling;

import java.util.List;

import query.ProductListBuilder;

/**
 * QueryProductDetailsParams: the products (ProductQueryBuilder) to look up.
 */
public final class ProductQueryParams {
    public final List products;

    public ProductQueryParams(ProductListBuilder builder) {
        this.products = builder.productList;
    }
}
