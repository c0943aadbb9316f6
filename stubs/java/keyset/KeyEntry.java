package keyset;

import com.google.crypto.tink.shaded.protobuf.w_2;

/**
 * Tink's Keyset.Key message: key data, id, status and output prefix type; set through a builder.
 */
public final class KeyEntry {
    public KeyMaterial keyData;
    public int keyId;
    /**
     * Tink keys hold a KeyStatusType status; this stub keeps just an enabled flag.
     */
    public boolean enabled;
    public PrefixType outputPrefixType = PrefixType.UNKNOWN_PREFIX;

    public static w_2 newBuilder() {
        return new w_2(new KeyEntry());
    }

    public static void setKeyData(KeyEntry key, KeyMaterial keyData) {
        key.keyData = keyData;
    }

    public static void setKeyId(KeyEntry key, int keyId) {
        key.keyId = keyId;
    }

    public static void setEnabled(KeyEntry key) {
        key.enabled = true;
    }

    public static void setOutputPrefixType(KeyEntry key, PrefixType prefixType) {
        key.outputPrefixType = prefixType;
    }

    public int getKeyId() {
        return keyId;
    }
}
