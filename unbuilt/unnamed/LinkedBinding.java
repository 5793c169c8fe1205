/*
 * Passes its key and mapping straight to BindingBase and adds nothing.
 */
package unnamed;

public final class LinkedBinding extends BindingBase {

  public LinkedBinding(BindingKey key, BindingMapping mapping) {

    super(key, mapping);
}
}
