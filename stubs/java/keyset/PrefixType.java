package keyset;

/**
 * Tink's output prefix type of a key (OutputPrefixType).
 */
public enum PrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
