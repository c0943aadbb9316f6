package transport;

import android.os.Build;

import app.backend.DecoratingBackend;
import app.transport.EventRecord;

import common.RecordBuilder;

import encoders.DataEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the data-transport log backend: its body encoder, read timeout and endpoint. The
 * endpoint is a URL on this machine, so uploads go nowhere else.
 */
public final class TransportBackend implements DecoratingBackend {
    public final DataEncoder dataEncoder;
    public final int readTimeout;
    public final java.net.URL endpoint;
    /** The batches this backend accepted; they stay on this machine. */
    public final List<Object> accepted = new ArrayList<>();

    public TransportBackend(DataEncoder dataEncoder, int readTimeout, java.net.URL endpoint) {
        if (endpoint != null && !"127.0.0.1".equals(endpoint.getHost()) && !"localhost".equals(endpoint.getHost())) {
            throw new IllegalArgumentException("The data-transport stand-in only uploads to this machine");
        }
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
        this.endpoint = endpoint;
    }

    /** Adds the device metadata the log backend sends with each event. */
    @Override
    public EventRecord decorate(EventRecord event) {
        RecordBuilder builder = event.toBuilder();
        builder.metadata.put("sdk-version", Integer.toString(Build.VERSION.SDK_INT));
        builder.metadata.put("model", Build.MODEL);
        builder.metadata.put("manufacturer", Build.MANUFACTURER);
        builder.metadata.put("locale", Locale.getDefault().getLanguage());
        builder.metadata.put("tz-offset", Integer.toString(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000));
        return builder.build();
    }

    /** Accepts a batch of stored events here. */
    public synchronized HttpResponse send(List batch) {
        accepted.addAll(batch);
        return new HttpResponse(200, null, 0L);
    }
}
