package imaging;

/**
 * R8 name of the extractor a library-version component reads its value with.
 */
public interface e_2 {
}
