package params;

/**
 * Query or acknowledge parameters: value is the product type or the purchase token.
 */
public final class RequestParams {
    public String value;
}
