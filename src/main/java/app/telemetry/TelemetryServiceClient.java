/*
 * Binder-level client for the IClientTelemetryService. BaseServiceClient uses these overrides to
 * start the service by its action, match its descriptor, enforce the minimum APK version and
 * features, and turn the returned binder into a TelemetryServiceProxy. The ClientOptions given to
 * the constructor are kept, and their api name is sent in the extra arguments of the service
 * request. Sign-in is reported as required.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.signin2.ConnectionFailedListener;
import app.signin2.ConnectionListener;

import app.client.BaseServiceClient;
import app.client.ClientOptions;
import app.client.ClientSettingsProvider;

import app.common.Feature;

import app.featuresets.TelemetryFeatures;

public final class TelemetryServiceClient extends BaseServiceClient {
  public final ClientOptions clientOptions;
  
  @Override
  public final int getMinApkVersion() {
    return 203400000;
  }
  
  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    TelemetryServiceProxy telemetryServiceProxy;
    // A null binder gives null; a same-process binder whose local interface is already a
    // TelemetryServiceProxy is reused; any other binder gets a new proxy around it.
    if (iBinder == null) {
      telemetryServiceProxy = null;
    } else {
      IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      if (iInterface instanceof TelemetryServiceProxy) {
        telemetryServiceProxy = (TelemetryServiceProxy)iInterface;
      } else {
        telemetryServiceProxy = new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
      } 
    } 
    return telemetryServiceProxy;
  }
  
  @Override
  public final Feature[] getApiFeatures() {
    return TelemetryFeatures.features;
  }
  
  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }
  
  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }
  
  @Override
  public final Bundle getGetServiceRequestExtraArgs() {
    ClientOptions options = this.clientOptions;
    Bundle bundle = new Bundle();
    String str = options.api;
    // When options.api is null, the bundle stays empty.
    if (str != null)
      bundle.putString("api", str); 
    return bundle;
  }
  
  @Override
  public final boolean requiresSignIn() {
    return true;
  }

  public TelemetryServiceClient(Context context, Looper looper, ClientSettingsProvider clientSettingsProvider, ClientOptions clientOptions, ConnectionListener connectedListener, ConnectionFailedListener connectionFailedListener) {
    super(context, looper, 270, clientSettingsProvider, connectedListener, connectionFailedListener);
    // Must be set here because getGetServiceRequestExtraArgs reads it.
    this.clientOptions = clientOptions;
  }
}
