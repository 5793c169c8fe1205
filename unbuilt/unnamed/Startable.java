/*
 * Interface whose methods all default to no-ops; execute returns nr9.a.
 */
package unnamed;

public interface Startable {
   default Object execute(fb7 event) {
      return nr9.a;
   }

   default void cancel() {
   }

   default void pause() {
   }

   default void start() {
   }
}
