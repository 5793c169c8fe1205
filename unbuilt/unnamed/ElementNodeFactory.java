/*
 * Carries one NodeValue into a ValueNode. createNode seeds a new node with it, updateNode moves it
 * into an existing node, and equality follows the carried value.
 */
package unnamed;

final class ElementNodeFactory extends ModifierNodeElement {
  public final NodeValue state;

  public ElementNodeFactory(NodeValue nodeValue) {
    this.state = nodeValue;
  }

  @Override
  public final ModifierNode createNode() {
    final ValueNode node = new ValueNode();
    node.value = this.state;
    return node;
  }

  @Override
  public final void updateNode(ModifierNode preparedNode) {
    ValueNode node = (ValueNode) preparedNode;
    NodeValue value = node.value;
    NodeValue nodeValue = this.state;
    // The node resets, and then takes the new value, only when the values differ; an equal value
    // leaves the node untouched.
    if (!EqualityUtilsKt.equal(value, nodeValue)) {
      node.reset();
      node.value = nodeValue;
    }
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ElementNodeFactory)) {
      return false;
    }
    if (!EqualityUtilsKt.equal(((ElementNodeFactory) other).state, this.state)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.state.hashCode() * 31;
  }
}
