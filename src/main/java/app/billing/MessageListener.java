/*
 * Callback contract that hands over a product identifier as its message.
 */
package app.billing;

public interface MessageListener {
    public void onMessage( String productId );
}
