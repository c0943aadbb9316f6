package app.core2;

/**
 * What LocaleListCompat wraps: a list of locales that compares, hashes and prints as its list.
 */
public interface LocaleListInterface {
}
