package http;

/**
 * An OkHttp response. c and code hold the status; g and body the body; c() is isSuccessful().
 */
public final class Response {
    public final okhttp3.Response response;
    public final int c;
    public final int code;
    public final String message;
    public final ResponseBody g;
    public final ResponseBody body;

    public Response(okhttp3.Response response) {
        this.response = response;
        this.c = this.code = response.code();
        this.message = response.message();
        okhttp3.ResponseBody raw = response.body();
        this.g = this.body = raw == null ? null : new ResponseBody(raw);
    }

    public boolean c() {
        return response.isSuccessful();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    /** The value of the header, or null. */
    public String b(String name) {
        return response.header(name);
    }
}
