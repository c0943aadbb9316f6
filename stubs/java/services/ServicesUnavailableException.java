package services;

/**
 * Stand-in for GooglePlayServicesNotAvailableException.
 */
public class ServicesUnavailableException extends Exception {
    public final int errorCode;

    public ServicesUnavailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
