/*
 * Enum with exactly one constant, MergePathsApi19, and a no-argument constructor.
 */
package unnamed;

public enum PathMergeMode {
   MergePathsApi19;

   PathMergeMode() {}
}
