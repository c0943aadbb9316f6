/*
 * Callback contract that receives the product identifiers as one array.
 */
package app.billing;

public interface SkuListListener {
    void onSkusReceived( String[] productIds );
}
