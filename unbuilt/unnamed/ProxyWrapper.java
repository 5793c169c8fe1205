/*
 * Wraps a WrappedMessage by handing it unchanged to WrapperBase.
 */
package unnamed;

public final class ProxyWrapper extends WrapperBase {

  public ProxyWrapper(WrappedMessage message) {
    super(message);
  }
}
