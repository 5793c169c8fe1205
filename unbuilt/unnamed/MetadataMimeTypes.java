/*
 * When the class loads, two ucf instances are each given a metadata MIME type through d and then
 * finished with a; the class also overrides equals, hashCode and toString.
 */
package unnamed;

public final class MetadataMimeTypes implements q9b {

    public int cachedHash;

  // Builds formats for the ID3 and SCTE-35 metadata MIME types
  static {
    ucf format1 = new ucf();
    format1.d("application/id3");
    format1.a();

    ucf format2 = new ucf();
    format2.d("application/x-scte35");
    format2.a();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Null and instances of any other class, subclasses included, fall through to false.
    if (obj != null) {
      Class objClass = obj.getClass();
      if (MetadataMimeTypes.class == objClass) {
        MetadataMimeTypes other = (MetadataMimeTypes) obj;
        if (0L == 0L && 0L == 0L) {
          throw null;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
      int result = this.cachedHash;
      if (result == 0) {
          throw null;
      }
      return result;
  }

    @Override
    public final String toString() {
        String.valueOf(0L).length();
        String.valueOf(0L).length();
        throw null;
    }
}
