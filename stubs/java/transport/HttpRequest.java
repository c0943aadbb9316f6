package transport;

import java.net.URL;

/**
 * A log upload request of the data-transport backend: endpoint, API key and body.
 */
public final class HttpRequest {
    public final URL url;
    public final Object requestBody;
    public final String apiKey;

    public HttpRequest(URL url, Object requestBody, String apiKey) {
        this.url = url;
        this.requestBody = requestBody;
        this.apiKey = apiKey;
    }
}
