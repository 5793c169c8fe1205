/*
 * Callback interface that receives each NavigationEvent through its single onEvent method.
 */
package unnamed;

public interface NavigationListener {

    void onEvent(NavigationEvent event);

}
