/*
 * Collects route entries into a RouteTable by running a configuration block against itself during
 * construction.
 */
package unnamed;

public final class RouteBuilder extends UiHelpers3 {
    /**
     * Field initializers run after super(0) and before the constructor body, so the table exists
     * when the block adds routes.
     */
    public final RouteTable routes = new RouteTable((byte) 10);

    public RouteBuilder(Callback1 block) {
        super(0);
        block.invoke(this);
    }

    @Override
    public final RouteTable getItemsProvider() {
        return this.routes;
    }

    public static void addNamedRoute$default(RouteBuilder routes, String routeName, ComposeFunction3 content, int flags) {
        HomeUiChanges none = null;
        // Bit 0 of flags discards the given name, which leaves deepLink null; e.g. flags 1 with
        // any name still adds a route, only without a deep link.
        if ((flags & 1) != 0) {
            routeName = null;
        }

        RouteTable table = routes.routes;
        HomeUiChanges deepLink = routeName != null ? new HomeUiChanges(routeName, (byte) 4) : none;
        RouteMatcher matcher = new RouteMatcher((byte) 18);
        ContentWrapper wrapper = new ContentWrapper(content, (byte) 2);
        ComposableLambda2 composable = new ComposableLambda2(-857469575, true, wrapper);

        // Named routes are always added under id 1.
        table.add(1, new RouteEntry(deepLink, matcher, composable));
    }

    /**
     * Adds under the given id with no deep-link callback and the default search term.
     */
    public static void addRouteSimple$default(RouteBuilder $this, int id, ComposableLambda2 content) {
        $this.addRoute(id, null, RouteDefaults.NO_SEARCH_TERM, content);
    }

    public final void addRoute(int id, Callback1 deeReferenceLinks, Callback1 searchTerm,
                               ComposableLambda2 content) {
        RouteEntry entry = new RouteEntry(deeReferenceLinks, searchTerm, content);
        this.routes.add(id, entry);
    }
}
