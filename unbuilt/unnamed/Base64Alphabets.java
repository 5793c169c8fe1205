/*
 * Encodes the standard Base64 alphabet to UTF-8 bytes once at class load and exposes the result as
 * a shared array.
 */
package unnamed;

public abstract class Base64Alphabets {
  public static final byte[] standardAlphabet;

  static {
    Warmup warmup = Warmup.INSTANCE;
    standardAlphabet =
        ProfileHelpers.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
            .bytes;
    ProfileHelpers.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
