package keyset;

/**
 * Tink's KeyData: the key type URL and the serialized key.
 */
public final class KeyMaterial {
    public final String typeUrl;
    public final byte[] value;

    public KeyMaterial(String typeUrl, byte[] value) {
        this.typeUrl = typeUrl;
        this.value = value;
    }
}
