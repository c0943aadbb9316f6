package scanning;

/**
 * Stand-in for ML Kit MlKitException (ML Kit is not served).
 */
public class ScanException extends Exception {
    public ScanException(String message) {
        super(message);
    }
}
