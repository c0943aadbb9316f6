package document;

/**
 * Priority of a transport event (data transport Priority): DEFAULT, VERY_LOW, HIGHEST.
 */
public enum BaseDocumentFragment {
    DEFAULT, VERY_LOW, HIGHEST
}
