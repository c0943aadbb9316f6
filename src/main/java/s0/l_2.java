package s0;

/**
 * TypefaceCompatBaseImpl's font style extractor under its R8 name (the real one is private to
 * androidx.core): D = getWeight, E = isItalic.
 */
public interface l_2 {
    int D(Object font);

    boolean E(Object font);
}
