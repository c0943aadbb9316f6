package app.webservice;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.net.TPDocumentCompletionsResponse;

/**
 * Receives the completed document ids fetched from the server, or the error.
 */
public interface DocumentCompletionsListener {
    void onSuccess(TPDocumentCompletionsResponse response);

    void onFailure(FMSWebserviceCommonResponsePayload payload);
}
