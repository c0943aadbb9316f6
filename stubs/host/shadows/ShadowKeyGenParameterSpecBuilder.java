package shadows;

import android.security.keystore.KeyGenParameterSpec;

import keystore.AndroidKeyStoreStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the device's keystore service where keys are first asked for: before a key spec
 * is built, the in-memory "AndroidKeyStore" provider (keystore.AndroidKeyStoreStandIn) is
 * installed; the builder itself is the real one.
 */
@Implements(KeyGenParameterSpec.Builder.class)
public class ShadowKeyGenParameterSpecBuilder {
    @RealObject
    private KeyGenParameterSpec.Builder realBuilder;

    @Implementation
    protected void __constructor__(String keystoreAlias, int purposes) {
        AndroidKeyStoreStandIn.install();
        Shadow.invokeConstructor(KeyGenParameterSpec.Builder.class, realBuilder,
                ClassParameter.from(String.class, keystoreAlias), ClassParameter.from(int.class, purposes));
    }
}
