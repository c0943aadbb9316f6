package u4;

import java.util.Map;

/**
 * Stands in for the measurement upload handler under its R8 name: l(packageName, status, error,
 * body, headers) receives a finished upload.
 */
public interface w5_2 {
    void l(String packageName, int status, Throwable error, byte[] body, Map headers);
}
