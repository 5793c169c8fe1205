/*
 * Turns a byte id into one navigation step on the AppNavigator's NavHostController, so a single
 * Function1 type can serve as every navigation callback the screens need. Ids 0 to 2 fill in a
 * NavOptionsBuilder, id 3 registers the app's destinations on a NavGraphBuilder, ids 4 to 18 open
 * a route built from their argument or go back, and any other id navigates to a pending target.
 * Every branch reads and writes only the navigator's controller, so the graph built by id 3 must
 * be in place before the opening ids run: the Navigation library rejects a route that is not in
 * the graph. The default branch builds a second instance with id 0 to produce its options.
 */
package unnamed;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.NavOptionsBuilderKt;
import androidx.navigation.serialization.RouteSerializerKt;

import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.presentation.navigation.*;
import com.alreno.arplan.presentation.navigation.AddressSelectScreenRoute;
import com.alreno.arplan.presentation.navigation.DoorTypeSelectorRoute;
import com.alreno.arplan.presentation.navigation.ForgotPasswordScreenRoute;
import com.alreno.arplan.presentation.ui.manual.model.ManualType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.SerializersKt;

/**
 * Single function object whose behaviour is chosen by actionId. Each id casts its argument to a
 * different type, so pairing an id with the wrong argument type fails with ClassCastException.
 */
public final class NavigationAction implements Function1 {
    /**
     * Picks the branch of invoke. Ids 0 to 18 have their own case; every other byte value,
     * negative ones included, falls through to the pending-navigation branch. It is final, so one
     * instance always does the same thing.
     */
    public final byte actionId;
    /**
     * Source of the NavHostController that every branch uses, and of goBack for id 16.
     */
    public final AppNavigator navigator;

    /**
     * Accepts any id and does not check the navigator for null. A null navigator only fails later,
     * when invoke reads its controller.
     */
    public NavigationAction(AppNavigator navigator, byte actionId) {
        this.actionId = actionId;
        this.navigator = navigator;
    }

    /**
     * Every branch returns the unit value. The ids that take a String, a ManualType or a
     * PendingNavigation throw NullPointerException on a null argument.
     */
    @Override
    public final Object invoke(Object argument) {
        // The id is read once into a local, and the switch works on that copy.
        byte b = this.actionId;
        Unit unit = Unit.INSTANCE;
        // Kept final so the popUpTo lambda of id 0 can capture it.
        final AppNavigator dispatcher = this.navigator;
        switch (b) {
            // Options builder that the default branch passes to its own navigation. Unlike ids 1
            // and 2, it also sets b and c, passes the id through EqualityUtilsKt.q, and sets f to
            // true.
            case 0:
                NavOptionsBuilder startOptions = (NavOptionsBuilder) argument;
                // The getClass() call only forces a NullPointerException on a null argument. The
                // other branches use the same idiom.
                startOptions.getClass();
                // With single top, navigating to the destination that is already on top reuses
                // that entry instead of stacking a second copy.
                startOptions.setLaunchSingleTop(true);
                // Restores any state saved for the target when it was popped earlier. It pairs
                // with setSaveState(true) in the popUpTo below; without that save there is nothing
                // to restore.
                startOptions.setRestoreState(true);
                // findStartDestination walks down nested graphs to the leaf start destination, so
                // the pop stops at a real screen. Exclusive popping with saved state keeps the
                // start screen and stores the state of everything above it. For example, with
                // [Start, Main, Details] on the stack, opening History gives [Start, History], and
                // Main and Details keep their state for a later restore.
                startOptions.popUpTo(NavGraph.Companion.findStartDestination(dispatcher.navController.getGraph()).getId(), popUpTo -> {
                    popUpTo.setInclusive(false);
                    popUpTo.setSaveState(true);
                    return Unit.INSTANCE;
                });
                return unit;
            // Ids 1 and 2 configure identical options.
            case 1:
                NavOptionsBuilder navOptions = (NavOptionsBuilder) argument;
                navOptions.getClass();
                // Pops back to the root graph itself, exclusively, which clears every screen entry
                // above it. The state is not saved, so a later restoreState has nothing to bring
                // back for these entries.
                navOptions.popUpTo(dispatcher.navController.getGraph().getId(), popUpTo -> {
                    popUpTo.setInclusive(false);
                    popUpTo.setSaveState(false);
                    return Unit.INSTANCE;
                });
                return unit;
            case 2:
                NavOptionsBuilder navOptions2 = (NavOptionsBuilder) argument;
                navOptions2.getClass();
                navOptions2.popUpTo(dispatcher.navController.getGraph().getId(), popUpTo -> {
                    popUpTo.setInclusive(false);
                    popUpTo.setSaveState(false);
                    return Unit.INSTANCE;
                });
                return unit;
            case 3:
                // Registers one destination per route class, each built from a content object and
                // a selector byte. RouteContent receives every value from 3 to 29 once, and 3 (the
                // project screen, which holds the info tab) also for the info route that id 18
                // opens; ExtraRouteContent receives every value from 0 to 4.
                NavGraphBuilder graph = (NavGraphBuilder) argument;
                // The same null check idiom as the options branches. Registration runs once per
                // graph build; each destination below is tied to its route class by its KClass.
                graph.getClass();
                // The byte tells RouteContent which screen to draw. Changing it here swaps the
                // screen shown for StartRoute without any change to the route itself.
                RouteContent startContent = new RouteContent(dispatcher, (byte) 23);
                ComposableLambdaImpl startLambda = new ComposableLambdaImpl(-424452853, true, startContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(StartRoute.class), startLambda);
                RouteContent addressContent = new RouteContent(dispatcher, (byte) 6);
                ComposableLambdaImpl addressLambda = new ComposableLambdaImpl(-119285644, true, addressContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(AddressSelectScreenRoute.class), addressLambda);
                RouteContent mainContent = new RouteContent(dispatcher, (byte) 17);
                ComposableLambdaImpl mainLambda = new ComposableLambdaImpl(-512284589, true, mainContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(MainRoute.class), mainLambda);
                RouteContent onboardingContent = new RouteContent(dispatcher, (byte) 20);
                ComposableLambdaImpl onboardingLambda = new ComposableLambdaImpl(-905283534, true, onboardingContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(OnboardingRoute.class), onboardingLambda);
                RouteContent overviewContent = new RouteContent(dispatcher, (byte) 21);
                ComposableLambdaImpl overviewLambda = new ComposableLambdaImpl(-1298282479, true, overviewContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(OverviewRoute.class), overviewLambda);
                RouteContent paywallContent = new RouteContent(dispatcher, (byte) 22);
                ComposableLambdaImpl paywallLambda = new ComposableLambdaImpl(-1691281424, true, paywallContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(PaywallRoute.class), paywallLambda);
                RouteContent exportContent = new RouteContent(dispatcher, (byte) 24);
                ComposableLambdaImpl exportLambda = new ComposableLambdaImpl(-2084280369, true, exportContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ExportRoute.class), exportLambda);
                RouteContent previewContent = new RouteContent(dispatcher, (byte) 25);
                ComposableLambdaImpl previewLambda = new ComposableLambdaImpl(1817687982, true, previewContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(PreviewRoute.class), previewLambda);
                RouteContent doorTypeContent = new RouteContent(dispatcher, (byte) 26);
                ComposableLambdaImpl doorTypeLambda = new ComposableLambdaImpl(1424689037, true, doorTypeContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(DoorTypeSelectorRoute.class), doorTypeLambda);
                RouteContent optionsContent = new RouteContent(dispatcher, (byte) 27);
                ComposableLambdaImpl optionsLambda = new ComposableLambdaImpl(1031690092, true, optionsContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(OptionsRoute.class), optionsLambda);
                RouteContent historyContent = new RouteContent(dispatcher, (byte) 28);
                ComposableLambdaImpl historyLambda = new ComposableLambdaImpl(-1496571298, true, historyContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(HistoryRoute.class), historyLambda);
                RouteContent helpContent = new RouteContent(dispatcher, (byte) 29);
                ComposableLambdaImpl helpLambda = new ComposableLambdaImpl(-1889570243, true, helpContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(HelpRoute.class), helpLambda);
                // ExtraRouteContent has its own selector space, so its 0 to 4 do not clash with
                // RouteContent's values.
                ExtraRouteContent galleryContent = new ExtraRouteContent(dispatcher, (byte) 0);
                ComposableLambdaImpl galleryLambda = new ComposableLambdaImpl(2012398108, true, galleryContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(GalleryRoute.class), galleryLambda);
                ExtraRouteContent libraryContent = new ExtraRouteContent(dispatcher, (byte) 1);
                ComposableLambdaImpl libraryLambda = new ComposableLambdaImpl(1619399163, true, libraryContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(LibraryRoute.class), libraryLambda);
                ExtraRouteContent guideContent = new ExtraRouteContent(dispatcher, (byte) 2);
                ComposableLambdaImpl guideLambda = new ComposableLambdaImpl(1226400218, true, guideContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(GuideRoute.class), guideLambda);
                ExtraRouteContent manualContent = new ExtraRouteContent(dispatcher, (byte) 3);
                ComposableLambdaImpl manualLambda = new ComposableLambdaImpl(833401273, true, manualContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ManualRoute.class), manualLambda);
                ExtraRouteContent supportContent = new ExtraRouteContent(dispatcher, (byte) 4);
                ComposableLambdaImpl supportLambda = new ComposableLambdaImpl(440402328, true, supportContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(SupportRoute.class), supportLambda);
                // DetailsRoute and InfoRoute both get selector 3, so both routes draw the same
                // content and differ only in the route object and its arguments.
                RouteContent detailsContent = new RouteContent(dispatcher, (byte) 3);
                ComposableLambdaImpl detailsLambda = new ComposableLambdaImpl(47403383, true, detailsContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(DetailsRoute.class), detailsLambda);
                RouteContent folderContent = new RouteContent(dispatcher, (byte) 4);
                ComposableLambdaImpl folderLambda = new ComposableLambdaImpl(-345595562, true, folderContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(FolderRoute.class), folderLambda);
                RouteContent viewerContent = new RouteContent(dispatcher, (byte) 5);
                ComposableLambdaImpl viewerLambda = new ComposableLambdaImpl(-738594507, true, viewerContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ViewerRoute.class), viewerLambda);
                RouteContent profileContent = new RouteContent(dispatcher, (byte) 7);
                ComposableLambdaImpl profileLambda = new ComposableLambdaImpl(-794636705, true, profileContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ProfileRoute.class), profileLambda);
                RouteContent editorContent = new RouteContent(dispatcher, (byte) 8);
                ComposableLambdaImpl editorLambda = new ComposableLambdaImpl(-1187635650, true, editorContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(EditorRoute.class), editorLambda);
                RouteContent accountContent = new RouteContent(dispatcher, (byte) 9);
                ComposableLambdaImpl accountLambda = new ComposableLambdaImpl(-1580634595, true, accountContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(AccountRoute.class), accountLambda);
                RouteContent languageContent = new RouteContent(dispatcher, (byte) 10);
                ComposableLambdaImpl languageLambda = new ComposableLambdaImpl(-1973633540, true, languageContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(LanguageRoute.class), languageLambda);
                RouteContent measureContent = new RouteContent(dispatcher, (byte) 11);
                ComposableLambdaImpl measureLambda = new ComposableLambdaImpl(1928334811, true, measureContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(MeasureRoute.class), measureLambda);
                RouteContent cameraContent = new RouteContent(dispatcher, (byte) 12);
                ComposableLambdaImpl cameraLambda = new ComposableLambdaImpl(1535335866, true, cameraContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(CameraRoute.class), cameraLambda);
                RouteContent reportContent = new RouteContent(dispatcher, (byte) 13);
                ComposableLambdaImpl reportLambda = new ComposableLambdaImpl(1142336921, true, reportContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ReportRoute.class), reportLambda);
                RouteContent shareContent = new RouteContent(dispatcher, (byte) 14);
                ComposableLambdaImpl shareLambda = new ComposableLambdaImpl(749337976, true, shareContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ShareRoute.class), shareLambda);
                RouteContent toggleContent = new RouteContent(dispatcher, (byte) 15);
                ComposableLambdaImpl toggleLambda = new ComposableLambdaImpl(356339031, true, toggleContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ToggleScreenRoute.class), toggleLambda);
                RouteContent forgotPasswordContent = new RouteContent(dispatcher, (byte) 16);
                ComposableLambdaImpl forgotPasswordLambda = new ComposableLambdaImpl(-36659914, true, forgotPasswordContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(ForgotPasswordScreenRoute.class), forgotPasswordLambda);
                RouteContent planContent = new RouteContent(dispatcher, (byte) 18);
                ComposableLambdaImpl planLambda = new ComposableLambdaImpl(-92702112, true, planContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(PlanRoute.class), planLambda);
                RouteContent settingsContent = new RouteContent(dispatcher, (byte) 19);
                ComposableLambdaImpl settingsLambda = new ComposableLambdaImpl(-485701057, true, settingsContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(SettingsRoute.class), settingsLambda);
                RouteContent infoContent = new RouteContent(dispatcher, (byte) 3);
                ComposableLambdaImpl infoLambda = new ComposableLambdaImpl(-878700002, true, infoContent);
                ComposableRoutes.composable(graph, Reflection.getOrCreateKotlinClass(InfoRoute.class), infoLambda);
                // Every registered route class has a matching opening id below, except those
                // reached only through the pending-navigation branch.
                return unit;
            // Ids 4 and 10 open the same folder route with the fixed arguments false, 10 and false
            // around the given string. Likewise ids 5 and 11, and ids 6 and 12, do the same thing.
            case 4:
                String route = (String) argument;
                route.getClass();
                // The boolean and int arguments are fixed; only the string comes from the caller.
                // With null options and extras, each call pushes a new entry, even when an equal
                // FolderRoute is already on top.
                dispatcher.navController.navigate(new FolderRoute(false, 10, route, false), null, null);
                return unit;
            case 5:
                String route2 = (String) argument;
                route2.getClass();
                // Without single top, two quick calls with the same string stack two DetailsRoute
                // entries.
                dispatcher.navController.navigate(new DetailsRoute(route2), null, null);
                return unit;
            case 6:
                String it = (String) argument;
                it.getClass();
                dispatcher.navController.navigate(new EditorRoute(it), null, null);
                return unit;
            // Ids 7, 9 and 15 share this rule. A null record is allowed and opens address
            // selection; otherwise the record is converted by LazyUtils.toUserInfo and opened.
            case 7:
                ProjectInfoRecord projectInfoRecord = (ProjectInfoRecord) argument;
                // Both outcomes are AddressSelectScreenRoute and differ only in their arguments. A
                // non-null record fills all seven fields; a null one gives the route with no
                // arguments.
                dispatcher.navController.navigate(projectInfoRecord != null ? toUserInfo(projectInfoRecord) : new AddressSelectScreenRoute(), null, null);
                return unit;
            // The paywall is the only destination opened through the host's o with options built
            // from the invocation source. The other branches go through yp5.a with null options.
            case 8:
                PaywallInvocationSource invocationSource = (PaywallInvocationSource) argument;
                invocationSource.getClass();
                // Held in its own local so the null checks and the navigate call below all use the
                // same controller.
                final NavHostController paywallController = dispatcher.navController;
                PaywallRoute paywallRoute = new PaywallRoute(invocationSource);
                // The configurer reads only the invocation source. With APP_START a stack of
                // [Start] becomes [Paywall], so back leaves the app's flow. From [Start, Main] it
                // becomes [Start, Main, Paywall]. If the paywall is already on top, single top
                // reuses that entry.
                OptionsConfigurer optionsConfigurer = new OptionsConfigurer(invocationSource, (byte) 7);
                paywallController.getClass();
                NavHostController paywallHost = paywallController;
                paywallHost.getClass();
                // navOptions runs the configurer once, at this point, and turns its settings into
                // a fixed NavOptions for this one call.
                paywallHost.navigate(paywallRoute, NavOptionsBuilderKt.navOptions(optionsConfigurer), null);
                return unit;
            case 9:
                ProjectInfoRecord projectInfoRecord2 = (ProjectInfoRecord) argument;
                // The same rule as id 7. Keeping the three cases in step is left to whoever edits
                // them.
                dispatcher.navController.navigate(projectInfoRecord2 != null ? toUserInfo(projectInfoRecord2) : new AddressSelectScreenRoute(), null, null);
                return unit;
            case 10:
                String route3 = (String) argument;
                route3.getClass();
                // The same as id 4. Changing the fixed FolderRoute arguments in only one of the
                // two cases would make the ids behave differently.
                dispatcher.navController.navigate(new FolderRoute(false, 10, route3, false), null, null);
                return unit;
            case 11:
                String route4 = (String) argument;
                route4.getClass();
                dispatcher.navController.navigate(new DetailsRoute(route4), null, null);
                return unit;
            case 12:
                String route5 = (String) argument;
                route5.getClass();
                dispatcher.navController.navigate(new EditorRoute(route5), null, null);
                return unit;
            case 13:
                String route6 = (String) argument;
                route6.getClass();
                // Only this id opens ViewerRoute from a string.
                dispatcher.navController.navigate(new ViewerRoute(route6), null, null);
                return unit;
            case 14:
                ManualType it2 = (ManualType) argument;
                it2.getClass();
                // The ManualType value goes into the route unchanged, so the manual screen decides
                // what each type shows.
                dispatcher.navController.navigate(new ManualRoute(it2), null, null);
                return unit;
            case 15:
                ProjectInfoRecord projectInfoRecord3 = (ProjectInfoRecord) argument;
                // The same conversion as ids 7 and 9, through the same private helper.
                dispatcher.navController.navigate(projectInfoRecord3 != null ? toUserInfo(projectInfoRecord3) : new AddressSelectScreenRoute(), null, null);
                return unit;
            // The string is still null-checked, then the dispatcher goes back instead of opening a
            // route.
            case 16:
                String route7 = (String) argument;
                route7.getClass();
                // The string is discarded after the check; all the back step needs is the
                // navigator.
                dispatcher.goBack();
                return unit;
            // Unboxing makes a null argument throw NullPointerException.
            case 17:
                // Any Boolean value is passed on as it is. A non-Boolean argument fails at the
                // cast before the route is built.
                boolean enabled = ((Boolean) argument).booleanValue();
                dispatcher.navController.navigate(new ToggleScreenRoute(enabled), null, null);
                return unit;
            case 18:
                String routeId = (String) argument;
                routeId.getClass();
                // The route is registered with RouteContent selector 3, the same content as
                // DetailsRoute.
                dispatcher.navController.navigate(new InfoRoute(routeId), null, null);
                return unit;
            // Every id above 18 or below 0 lands here. A null pending action or a null target
            // throws. When there is no current destination, nothing happens.
            default:
                // The pending action carries the target route object built elsewhere. Only its
                // target field is used here.
                PendingNavigation pendingAction = (PendingNavigation) argument;
                pendingAction.getClass();
                Object target = pendingAction.target;
                // Checked before the controller is touched, so a null target throws even when no
                // destination is current.
                target.getClass();
                NavHostController controller = dispatcher.navController;
                // Null when the controller has no destination on its back stack yet. In that case
                // the target is dropped rather than queued.
                NavDestination current = controller.getCurrentDestination();
                // The comparison inside uses the serializer of the target's class, not the
                // target's values. A MainRoute target while a MainRoute screen is current is
                // skipped even if its arguments differ; only a different route class leads to
                // navigation.
                if (current != null) {
                    // navigate only when the target route differs from the current destination
                    if (RouteSerializerKt.generateHashCode(SerializersKt.serializer(Reflection.getOrCreateKotlinClass(target.getClass()))) != current.getId()) {
                        // Reuses id 0 of this class as the options builder for the new navigation.
                        NavigationAction restartOptions = new NavigationAction(dispatcher, (byte) 0);
                        // The id-0 instance is handed to navOptions, which runs its case 0 once.
                        // For example, from [Start, Main] with a Profile target, Main is popped
                        // with its state saved, giving [Start, Profile].
                        NavHostController host = controller;
                        host.getClass();
                        host.navigate(target, NavOptionsBuilderKt.navOptions(restartOptions), null);
                    }
                }
                // Returns the unit value whether or not navigation happened, so callers cannot
                // tell a skipped target from a performed one.
                return unit;
        }
    }

    // LazyUtils.toUserInfo's conversion, field for field (LazyUtils itself is not in the build).
    private static AddressSelectScreenRoute toUserInfo(ProjectInfoRecord tn) {
        // Copies the record's seven fields in the order of the route constructor's parameters. If
        // two adjacent parameters share a type, swapping them here still compiles but puts the
        // values in the wrong fields.
        return new AddressSelectScreenRoute(tn.a, tn.b, tn.c, tn.d, tn.e, tn.f, tn.g);
    }
}
