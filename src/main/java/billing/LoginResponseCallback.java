package billing;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;

/**
 * Receives the answer to a login-link request.
 */
public interface LoginResponseCallback {
    void onResponse(FMSWebserviceCommonResponsePayload payload);
}
