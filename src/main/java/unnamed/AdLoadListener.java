/*
 * Callback interface whose one method, onAdLoaded, takes no arguments and returns nothing.
 */
package unnamed;

public interface AdLoadListener {
  void onAdLoaded();
}
