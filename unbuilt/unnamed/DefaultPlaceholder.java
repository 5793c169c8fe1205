/*
 * Shares one ComposableBase instance built with kind 27; the constructor only passes the kind up.
 */
package unnamed;

public final
class DefaultPlaceholder extends ComposableBase
{
  public static final DefaultPlaceholder DEFAULT = new DefaultPlaceholder ((byte) 27);

  public
  DefaultPlaceholder (byte kind)
  {
    super (kind);
  }
}
