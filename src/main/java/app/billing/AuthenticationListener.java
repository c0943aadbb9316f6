/*
 * Callback contract for authentication: success delivers the request with its response, and
 * failure delivers the request with the shared webservice response payload.
 */
package app.billing;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;

public interface AuthenticationListener {
    void onAuthenticated( TPAuthenticationRequest request, TPAuthenticationResponse response );
    void onAuthenticationFailed( TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload response );
}
