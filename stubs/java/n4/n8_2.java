package n4;

/**
 * Stand-in for ML Kit's client type (bundled thick model or thin Play-services one) under its R8
 * name (ML Kit is not served).
 */
public enum n8_2 {
    TYPE_THICK,
    TYPE_THIN
}
