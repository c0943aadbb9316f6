/*
 * Holds timeout settings and an interceptor list, and on the first call to okHttpClient builds one
 * OkHttp client from them and caches it. The method is synchronized, so concurrent first calls
 * still build a single client. Changes made to the fields or the list after that first call never
 * reach the cached client.
 */
package http;

import app.core.UserAgentInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client settings (OkHttp). Timeouts are in milliseconds; interceptors holds
 * OkHttp interceptors or UserAgentInterceptor. The OkHttp client is built on first use.
 */
public class HttpClient {
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int writeTimeout = 10000;
    public final List<Object> interceptors = new ArrayList<>();

    private OkHttpClient client;

    public final synchronized OkHttpClient okHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            for (Object interceptor : interceptors) {
                if (interceptor instanceof UserAgentInterceptor) {
                    // A UserAgentInterceptor entry is adapted here: the OkHttp chain is wrapped in
                    // an InterceptorChain, and the app Response it returns is unwrapped back to
                    // OkHttp's.
                    builder.addInterceptor(chain -> UserAgentInterceptor.intercept(new InterceptorChain(chain)).response);
                } else {
                    // Any other entry must be an OkHttp Interceptor, or this cast throws
                    // ClassCastException.
                    builder.addInterceptor((Interceptor) interceptor);
                }
            }
            client = builder.build();
        }
        return client;
    }
}
