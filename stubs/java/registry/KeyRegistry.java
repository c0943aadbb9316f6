package registry;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import keyset.KeyMaterial;
import keyset.KeyTemplateProto;

/**
 * Stand-in for Tink's key registry (Tink is not on the class path): a new key for a template is
 * 32 fresh random bytes under the template's type URL.
 */
public final class KeyRegistry {
    private static final SecureRandom random = new SecureRandom();

    private KeyRegistry() {
    }

    public static KeyMaterial newKeyData(KeyTemplateProto template) throws GeneralSecurityException {
        if (template.typeUrl == null || template.typeUrl.isEmpty()) {
            throw new GeneralSecurityException("No key manager for an empty type URL");
        }
        byte[] key = new byte[32];
        random.nextBytes(key);
        return new KeyMaterial(template.typeUrl, key);
    }
}
