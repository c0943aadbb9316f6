package http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * An OkHttp interceptor chain as the app's interceptors see it.
 */
public final class InterceptorChain {
    public final Interceptor.Chain chain;

    public InterceptorChain(Interceptor.Chain chain) {
        this.chain = chain;
    }

    public Request request() {
        return chain.request();
    }

    public Response proceed(Request request) throws IOException {
        return new Response(chain.proceed(request));
    }
}
