/*
 * Provides a SharedState. INSTANCE holds a Holder created with the object, and get returns that
 * holder's value cast to SharedState.
 */
package unnamed;

public final class SingletonProvider implements Provider2 {
   public static final SingletonProvider INSTANCE = new SingletonProvider();
   public final Holder holder = new Holder(new SharedState());

   public SingletonProvider() {
   }

   @Override
   public final Object get() {
      return (SharedState)this.holder.value;
   }
}
