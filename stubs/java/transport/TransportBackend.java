package transport;

import encoders.DataEncoder;

/**
 * Stand-in for the data-transport log backend: its body encoder, read timeout and endpoint. The
 * endpoint is a URL on this machine, so uploads go nowhere else.
 */
public final class TransportBackend {
    public final DataEncoder dataEncoder;
    public final int readTimeout;
    public final java.net.URL endpoint;

    public TransportBackend(DataEncoder dataEncoder, int readTimeout, java.net.URL endpoint) {
        if (endpoint != null && !"127.0.0.1".equals(endpoint.getHost()) && !"localhost".equals(endpoint.getHost())) {
            throw new IllegalArgumentException("The data-transport stand-in only uploads to this machine");
        }
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
        this.endpoint = endpoint;
    }
}
