package app.webservice;

/**
 * Receives the outcome of an activation-code request. The request task reaches the implementing
 * activity through this type and posts the outcome to its UI thread.
 */
public interface ActivationCodeListener {
}
