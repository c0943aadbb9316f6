/*
 * Plain holder for a product's sku, price and title strings, with no behaviour of its own.
 */
package billing;

public final class ProductInfo {

    public String sku;
    public String price;
    public String title;

}
