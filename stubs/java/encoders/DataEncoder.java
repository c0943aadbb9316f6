package encoders;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes a data-transport request body as JSON.
 */
public interface DataEncoder {
    void encode(Object value, Writer writer) throws EncodingException, IOException;
}
