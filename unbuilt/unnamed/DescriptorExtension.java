/*
 * Adds no members of its own; it only extends Descriptor.
 */
package unnamed;

public interface DescriptorExtension extends Descriptor {}
