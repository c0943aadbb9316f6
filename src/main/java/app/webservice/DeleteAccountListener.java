package app.webservice;

/**
 * Receives the outcome of a confirm-delete-account request. The request task reaches the
 * activity through the implementing holder and posts the outcome to its UI thread.
 */
public interface DeleteAccountListener {
}
