package protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log backend's reply: how long to wait before the next request.
 */
public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static LogResponse fromJson(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            text.append(line);
        }
        try {
            JSONObject json = new JSONObject(text.toString());
            // A missing nextRequestWaitMillis gives 0 here, whereas the data-transport library
            // throws an IOException for a missing field.
            String wait = json.optString("nextRequestWaitMillis", "0");
            return new LogResponse(Long.parseLong(wait.endsWith("s") ? wait.substring(0, wait.length() - 1) : wait));
        } catch (JSONException | NumberFormatException e) {
            throw new IOException("Malformed log response", e);
        }
    }
}
