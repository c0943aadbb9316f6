package app.webservice;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

/**
 * Receives the outcome of an upload of completion changes.
 */
public interface DocumentCompletionUploadListener {
    void onSuccess();

    void onFailure(FMSWebserviceCommonResponsePayload payload);
}
