/*
 * Two constants, API and BLOB, naming kinds of source.
 */
package unnamed;

public enum SourceType {
   API,
   BLOB;
}
