/*
 * Wraps an android.os.LocaleList built from a comma-separated list of language tags. It shares one
 * EMPTY instance for a null or empty input and delegates size, equality, hash and string form to
 * the wrapped implementation.
 */
package app.core2;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
  public static final LocaleListCompat EMPTY;

  public final LocaleListInterface impl;

  static {
    LocaleList empty_ = new LocaleList() ;
    EMPTY = new LocaleListCompat(new AnyOfDependency(empty_)) ;
  }

  public LocaleListCompat (AnyOfDependency impl) {
    this.impl = impl;
  }

  public static LocaleListCompat forTags (String tags) {
    LocaleList wrapped ;

    // A null or empty string returns the shared EMPTY instance instead of a new one.
    if (tags == null || tags.isEmpty()) {
      return EMPTY ;
    } else {
      // The limit of -1 keeps trailing empty entries, so "en," yields two tags, the second one
      // empty, and each tag becomes a locale.
      String[] languageTags = tags.split(",",-1) ;
      int length = languageTags.length ;
      Locale[] locales = new Locale[length] ;
      for (int i = 0 ; i < length ; ++i) {
        locales[i] = LocaleUtils.forTag(languageTags[i]) ;
      }

      wrapped = new LocaleList(locales) ;
    }

    return new LocaleListCompat(new AnyOfDependency(wrapped)) ;
  }

  public int size () {
    // The cast holds because the only constructor accepts an AnyOfDependency.
    return ((AnyOfDependency)impl).list.size() ;
  }

  @Override
  public boolean equals (Object other) {
    if (other instanceof LocaleListCompat) {
      LocaleListInterface thatImp = ((LocaleListCompat)other).impl ;
      // Two lists are equal when their implementations are equal.
      return impl.equals(thatImp) ;
    }
    return false ;
  }

  @Override
  public int hashCode () {
    return impl.hashCode() ;
  }

  @Override
  public String toString () {
    return impl.toString() ;
  }
}
