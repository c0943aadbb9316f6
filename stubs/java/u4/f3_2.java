package u4;

import java.util.Map;

/**
 * Stands in for the measurement SDK's network-request callback under its R8 name (measurement is
 * not served): r(packageName, status, error, body, headers) reports a finished upload.
 */
public interface f3_2 {
    void r(String packageName, int status, Throwable error, byte[] body, Map headers);
}
