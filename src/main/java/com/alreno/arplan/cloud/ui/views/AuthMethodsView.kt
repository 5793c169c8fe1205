/*
 * Shows a picture and three buttons, one per sign-in method (Google, Facebook, email), and
 * restyles them from the list of methods an account has. The constructor inflates the layout and
 * keeps its binding. Callers then attach click handlers through the three listener properties and
 * call updateMethods whenever the method list or the editing mode changes. updateMethods copies
 * the list into selectedMethods, picks the picture for that combination, sets each button's style
 * through the style properties and finally enables or disables each button.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.auth.AuthMethod.EMAIL
import com.alreno.arplan.cloud.auth.AuthMethod.FACEBOOK
import com.alreno.arplan.cloud.auth.AuthMethod.GOOGLE
import com.alreno.arplan.R
import com.alreno.arplan.databinding.ViewAuthMethodsBinding

class AuthMethodsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Binding to the inflated layout; every property and method reaches the picture and buttons
     * through it, so it is assigned once in init.
     */
    private val bindings: ViewAuthMethodsBinding

    /**
     * Holds the last list passed to updateMethods, cleared and refilled on each call; only that
     * method reads it.
     */
    private val selectedMethods: ArrayList<AuthMethod> = arrayListOf()

    init {
        bindings =
            LayoutInflater.from(context).inflate(R.layout.view_auth_methods, this, false)
                .also { addView(it) }
                .run { ViewAuthMethodsBinding.bind(this) }
    }

    var googleClickListener: ((View) -> Unit)?
        get() = null
        set(value) {
            // A null value clears the button's handler; otherwise the Kotlin lambda is wrapped in
            // a View.OnClickListener. The Facebook and email setters work the same way.
            bindings.viewAuthMethodsAbGoogle.setOnClickListener(value?.let { OnClickListener(it) })
        }

    var facebookClickListener: ((View) -> Unit)?
        get() = null
        set(value) {
            bindings.viewAuthMethodsAbFacebook.setOnClickListener(value?.let { OnClickListener(it) })
        }

    var emailClickListener: ((View) -> Unit)?
        get() = null
        set(value) {
            bindings.viewAuthMethodsAbEmail.setOnClickListener(value?.let { OnClickListener(it) })
        }

    var googleButtonStyle: ButtonStyle
        get() = bindings.viewAuthMethodsAbGoogle.getStyle()!!
        set(style) {
            bindings.viewAuthMethodsAbGoogle.setStyle(style)
        }
    var facebookButtonStyle: ButtonStyle
        get() = bindings.viewAuthMethodsAbFacebook.getStyle()!!
        set(style) {
            bindings.viewAuthMethodsAbFacebook.setStyle(style)
        }
    var emailButtonStyle: ButtonStyle
        get() = bindings.viewAuthMethodsAbEmail.getStyle()!!
        set(style) {
            bindings.viewAuthMethodsAbEmail.setStyle(style)
        }


    fun setGoogleButtonEnabled(value: Boolean) {
        bindings.viewAuthMethodsAbGoogle.isEnabled = value
    }

    fun setFacebookButtonEnabled(value: Boolean) {
        bindings.viewAuthMethodsAbFacebook.isEnabled = value
    }

    fun setEmailButtonEnabled(value: Boolean) {
        bindings.viewAuthMethodsAbEmail.isEnabled = value
    }


    /**
     * With editingEnabled, present methods get DELETE and absent ones get ADD, and all three
     * buttons are enabled. Without it, present methods get PROCEED, while absent ones are disabled
     * and keep whatever style they had. Example: [GOOGLE] with false leaves Google on PROCEED and
     * enabled, and Facebook and email disabled.
     */
    fun updateMethods(methods: List<AuthMethod>, editingEnabled: Boolean) {
        selectedMethods.clear()
        selectedMethods.addAll(methods)

        // Each branch checks the size as well as membership, so every one- and two-method set maps
        // to its own image. Anything else falls through to the last image: an empty list, all
        // three methods, or a duplicate such as [GOOGLE, GOOGLE] (size 2 but no matching pair).
        if (selectedMethods.contains(GOOGLE) && selectedMethods.size == 1)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_1_0_0_400x530)
        else if (selectedMethods.contains(FACEBOOK) && selectedMethods.size == 1)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_0_1_0_400x530)
        else if (selectedMethods.contains(EMAIL) && selectedMethods.size == 1)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_0_0_1_400x530)
        else if (selectedMethods.contains(GOOGLE) && selectedMethods.contains(FACEBOOK) && selectedMethods.size == 2)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_1_1_0_400x530)
        else if (selectedMethods.contains(GOOGLE) && selectedMethods.contains(EMAIL) && selectedMethods.size == 2)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_1_0_1_400x530)
        else if (selectedMethods.contains(FACEBOOK) && selectedMethods.contains(EMAIL) && selectedMethods.size == 2)
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_0_1_1_400x530)
        else
            bindings.viewAuthMethodsIv.setImageResource(R.drawable.arplan_cloud_1_1_1_400x530)

        // A duplicate entry only sets the same style twice.
        for (method in selectedMethods)
            when (method) {
                GOOGLE -> googleButtonStyle = if (editingEnabled)
                    ButtonStyle.DELETE
                else
                    ButtonStyle.PROCEED

                FACEBOOK -> facebookButtonStyle = if (editingEnabled)
                    ButtonStyle.DELETE
                else
                    ButtonStyle.PROCEED

                EMAIL -> emailButtonStyle = if (editingEnabled)
                    ButtonStyle.DELETE
                else
                    ButtonStyle.PROCEED
            }

        // Runs after the style loop so an absent method can still be switched to ADD; a present
        // method is only enabled here, since its style was set above.
        if (GOOGLE in selectedMethods)
            setGoogleButtonEnabled(true)
        else if (editingEnabled) {
            googleButtonStyle = ButtonStyle.ADD
            setGoogleButtonEnabled(true)
        }
        else
            setGoogleButtonEnabled(false)

        if (FACEBOOK in selectedMethods)
            setFacebookButtonEnabled(true)
        else if (editingEnabled) {
            facebookButtonStyle = ButtonStyle.ADD
            setFacebookButtonEnabled(true)
        }
        else
            setFacebookButtonEnabled(false)

        if (EMAIL in selectedMethods)
            setEmailButtonEnabled(true)
        else if (editingEnabled) {
            emailButtonStyle = ButtonStyle.ADD
            setEmailButtonEnabled(true)
        }
        else
            setEmailButtonEnabled(false)
    }

    enum class ButtonStyle {
        DELETE,
        PROCEED,
        ADD,
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
