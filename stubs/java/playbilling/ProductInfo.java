package playbilling;

import org.json.JSONObject;

/**
 * Stand-in for the Play Billing product details: read from the store's JSON for the product.
 */
public class ProductInfo {
    public final JSONObject json;
    public final String productId;
    public final String productType;
    public final String name;
    public final String description;

    public ProductInfo(JSONObject json) {
        this.json = json;
        this.productId = json.optString("productId");
        this.productType = json.optString("type");
        this.name = json.optString("name");
        this.description = json.optString("description");
    }
}
