/*
 * Verifies that Robolectric brings up the manifest's ArPlanApplication with its onCreate effects
 * in place: resource-backed static strings and colours, the typeface, error messages, the
 * dependency component and the injected services. It then resolves the launcher entry, checks that
 * it is MainActivity, and starts it to confirm the activity was injected. A second test checks
 * that startup also sized the static plan paints.
 */
package com.alreno.arplan.appglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;



import com.alreno.arplan.R;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import com.alreno.arplan.presentation.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponentImpl;
import unnamed.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class ArPlanApplicationTest {

    @Test
    public void startsTheManifestsApplicationAndLauncher() {
        ArPlanApplication app = (ArPlanApplication) RuntimeEnvironment.getApplication();
        // onCreate ran whole: labels, unit symbols and colours come from resources
        assertEquals(app.getString(R.string.walls), ArPlanApplication.walls);
        // Comparing against the resource string catches a static left unset or filled with the
        // wrong resource.
        assertEquals(app.getString(R.string.metres_symbol), ArPlanApplication.metresSymbol);
        assertEquals(app.getColor(R.color.arplan_theme_color), ArPlanApplication.themeColor);
        assertNotNull(ArPlanApplication.customTypeface);
        assertEquals(app.getString(R.string.network_error_message), ErrorMessages.INSTANCE.getNetworkErrorMessage());
        // the component serves one activator, and the Hilt base injected the services
        assertSame(app.premiumSdkActivator, ((AppComponentImpl) app.getComponent()).premiumSdkActivatorProvider.get());
        assertNotNull(app.services);
        // the licence server refuses
        assertFalse(new LicenseChecker(app).check());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Confirms the manifest marks MainActivity as the launcher, the same lookup StartRunner
        // uses to pick what to start.
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The activity's injected flag must already be set when setup() returns.
        assertTrue(activity.injected);
    }

    @Test
    public void theStartSizesThePlanPaints() {
        // the start builds the plan paints scaled for the 2000 px reference canvas
        assertTrue(unnamed.Contour2D.downscaled_path_paint.getStrokeWidth() > 0);
        assertTrue(unnamed.Contour2D.downscaled_values_paint.getTextSize() > 0);
    }
}
