/*
 * Wraps a platform locale list, parsed from comma-separated language tags. A null or empty string
 * yields the shared EMPTY instance, and equality, hashing and text delegate to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
  public static final LocaleListCompat EMPTY;
  public final LocaleListPlatform impl;

  static {
    Locale[] localeArr = new Locale[0];
    EMPTY = new LocaleListCompat(new LocaleListPlatform(new LocaleList(localeArr)));
  }

  public LocaleListCompat(LocaleListPlatform impl) {
    this.impl = impl;
  }

  public static LocaleListCompat forLanguageTags(String str) {
    if (str == null || str.isEmpty()) {
      return EMPTY;
    }
    // Limit -1 keeps trailing empties: "en,fr," yields three tags, the last one empty.
    String[] split = str.split(",", -1);
    Locale[] localeArr = new Locale[split.length];
    for (int i = 0; i < localeArr.length; i++) {
      localeArr[i] = Locale.forLanguageTag(split[i]);
    }
    return new LocaleListCompat(new LocaleListPlatform(new LocaleList(localeArr)));
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof LocaleListCompat)) {
      return false;
    }
    LocaleListCompat localeListCompat = (LocaleListCompat) obj;
    return this.impl.equals(localeListCompat.impl);
  }

  public final int hashCode() {
    return this.impl.list.hashCode();
  }

  public final String toString() {
    return this.impl.list.toString();
  }
}
