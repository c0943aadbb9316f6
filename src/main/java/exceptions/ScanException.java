package exceptions;

/**
 * A failed ML Kit detection; code is the ML Kit error code.
 */
public class ScanException extends Exception {
    public final int code;

    public ScanException(String message, int code) {
        super(message);
        this.code = code;
    }
}
