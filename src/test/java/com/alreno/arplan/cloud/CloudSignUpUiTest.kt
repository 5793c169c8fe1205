package com.alreno.arplan.cloud

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alreno.arplan.R
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment
import com.alreno.arplan.cloud.ui.fragments.InformFragment
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CloudSignUpUiTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun signUpByEmailFromTheSignInDialog() {
        val activity = Robolectric.buildActivity(ArchiveActivity::class.java).setup().get()
        ErrorMessages.init(activity); SharedPreferencesManager.init(activity); Paths.init(activity); AuthManager.init(); AuthManager.signOut()
        ContainerDialogFragment.newInstance(PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.SIGN_IN)).show(activity.supportFragmentManager, "ContainerDialogFragment")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment
        dialog.requireView().findViewById<View>(R.id.fragmentSignInBtnEmail).performClick(); idle()
        val form = dialog.childFragmentManager.fragments.last { it is LogInSignUpFragment }.requireView()
        form.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail).setText("zoe@example.com")
        form.findViewById<View>(R.id.fragmentLogInSignUpPetPassword).findViewById<EditText>(R.id.viewPasswordEt).setText("secret1")
        idle()
        assertTrue(form.findViewById<View>(R.id.fragmentLogInSignUpBtnContinue).isEnabled)
        form.findViewById<View>(R.id.fragmentLogInSignUpBtnContinue).performClick(); idle(); idle()
        println(dialog.childFragmentManager.fragments)
        assertTrue(dialog.childFragmentManager.fragments.any { it is InformFragment })
    }
}
