/*
 * Hosts one child screen at a time inside a dialog, chosen from a ContainerData value. newInstance
 * parcels that value into the arguments, onCreate reads it back into containerData, and
 * onViewCreated first sets the content height and then switches on the data's type to call one of
 * the show methods. Every show method passes a fragment and a string to the inherited
 * showFragment. Child fragments call these methods through their parent to move the dialog to the
 * next screen.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.alreno.arplan.cloud.model.ContainerData
import com.alreno.arplan.cloud.model.InformContainerDataImpl
import com.alreno.arplan.cloud.model.LogInSignUpContainerDataImpl
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.utils.px
import java.io.Serializable

/**
 * Other code should create this dialog through newInstance. That is
 * what stores the child data in the arguments Bundle, where onCreate reads it back.
 */
class ContainerDialogFragment : AbstractContainerDialogFragment() {

    companion object {
        const val TAG = "ContainerDialogFragment"

        const val CONTAINER_CHILD =                             "com.alreno.arplan.bundle.extra.CONTAINER_CHILD"
        /**
         * Passed as the showFragment string for the unlink, manage-login-methods and
         * delete-account screens, where the other screens use short numeric strings.
         */
        const val LOG_IN_SIGN_UP_FRAGMENT_RESULT_LISTENER =     "logInSignUpFragmentResultListener"

        /**
         * The data must also implement Parcelable, because the cast throws ClassCastException
         * otherwise, so any ContainerData implementation passed here has to be parcelable.
         */
        fun newInstance(data: ContainerData<*>) : ContainerDialogFragment {
            val dialog = ContainerDialogFragment()
            dialog.arguments = Bundle().apply {
                putParcelable(CONTAINER_CHILD, data as Parcelable)
            }

            return dialog
        }
    }
    /**
     * Selects the child screen. INFORM has no branch in onViewCreated, so that screen appears only
     * when showInformFragment is called directly.
     */
    enum class ChildType { SIGN_IN, LOG_IN_SIGN_UP, UPDATE_PASSWORD, CONFIRM_LOADING, CONFIRM_LOG_OUT, CONFIRM_UNLINK, MANAGE_LOGIN_METHODS, SIGN_IN_2, DELETE_ACCOUNT, CLOUD_SIZE_LIMITATION, INFORM, DOOR_TYPE }

    /**
     * Null until onCreate runs. It stays null when the arguments hold nothing under
     * CONTAINER_CHILD or the stored value is not a ContainerData, and onViewCreated then shows no
     * child.
     */
    private var containerData: ContainerData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            containerData = it.getParcelable<Parcelable>(CONTAINER_CHILD) as? ContainerData<*>
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the child is shown and reads the same containerData, so it depends on
        // onCreate having filled that field.
        manageContentHeight(view)

        containerData?.let { containerData ->
            when(containerData.type) {
                ChildType.LOG_IN_SIGN_UP -> {
                    // The type alone is not enough: the data must also be the LogInSignUp
                    // implementation, otherwise nothing is shown.
                    if(containerData !is LogInSignUpContainerDataImpl)  return@let
                    showLogInSignUpFragment(containerData.serializableOverload)
                }
                ChildType.UPDATE_PASSWORD ->        showUpdatePasswordFragment()
                ChildType.SIGN_IN ->                showSignInFragment()
                ChildType.CONFIRM_LOADING ->        showConfirmLoadingFragment(containerData.serializableOverload)
                ChildType.CONFIRM_LOG_OUT ->        showConfirmLogOutFragment()
                ChildType.CONFIRM_UNLINK ->         showConfirmUnlinkAccountFragment(containerData)
                ChildType.MANAGE_LOGIN_METHODS ->   showManageLoginMethodsFragment()
                ChildType.SIGN_IN_2 ->              showSignIn2Fragment(containerData)
                ChildType.DELETE_ACCOUNT ->         showDeleteAccountFragment()
                ChildType.CLOUD_SIZE_LIMITATION ->  showCloudSizeLimitationFragment(containerData.serializableOverload)
                // serializableOverload must be null or a Boolean here, because any other value
                // makes the cast throw.
                ChildType.DOOR_TYPE ->              showDoorTypeFragment(containerData.serializableOverload as Boolean?)

                else -> {}
            }
        }
    }

    fun showLogInSignUpFragment(type: LogInSignUpFragment.Type) {
        showFragment(LogInSignUpFragment.newInstance(type), "2")
    }
    fun showEmailFragment(email: String) {
        showFragment(EmailFragment.newInstance(email), "3")
    }
    fun showInformFragment(type: InformFragment.Type, email: String, navigateFrom: String) {
        showFragment(
            InformFragment.newInstance(
                InformContainerDataImpl(
                    ChildType.INFORM,
                    type,
                    email,
                    navigateFrom
                )
            ),
            "4"
        )
    }
    fun showUpdatePasswordFragment() {
        showFragment(UpdatePasswordFragment(), "5")
    }
    private fun showSignInFragment() {
        showFragment(SignInFragment(), "1")
    }
    fun showLoadingFragment(type: ConfirmLoadingFragment.Type) {
        showFragment(LoadingFragment.newInstance(type), "LoadingFragment")
    }
    /**
     * Takes a Serializable so the generic overload can be passed straight through, and a value of
     * any other type shows nothing.
     */
    private fun showConfirmLoadingFragment(type: Serializable) {
        if(type is ConfirmLoadingFragment.Type)
            showFragment(ConfirmLoadingFragment.newInstance(type), "7")
    }
    private fun showConfirmLogOutFragment() {
        showFragment(ConfirmLogOutFragment(), "8")
    }
    fun showConfirmUnlinkAccountFragment(data: ContainerData<*>) {
        if(data is SignIn2ContainerDataImpl)
            showFragment(ConfirmUnlinkAccountFragment.newInstance(data), LOG_IN_SIGN_UP_FRAGMENT_RESULT_LISTENER)
    }
    /**
     * Unlike the other show methods, it reads the dialog's own containerData rather than a
     * parameter, so it works only when this dialog was created with a SignIn2ContainerDataImpl.
     */
    fun showManageLoginMethodsFragment() {
        containerData?.let { containerData ->
            if(containerData !is SignIn2ContainerDataImpl) return@let
            showFragment(ManageLoginMethodsFragment.newInstance(containerData), LOG_IN_SIGN_UP_FRAGMENT_RESULT_LISTENER)
        }
    }
    fun showSignIn2Fragment(data: ContainerData<*>) {
        if(data is SignIn2ContainerDataImpl)
            showFragment(SignIn2Fragment.newInstance(data), "9")
    }
    fun showConfirmEmailFragment(email: String) {
        showFragment(ConfirmEmailFragment.newInstance(email), "11")
    }
    internal fun showDeleteAccountFragment() {
        showFragment(DeleteAccountFragment(), LOG_IN_SIGN_UP_FRAGMENT_RESULT_LISTENER)
    }
    fun showCloudSizeLimitationFragment(caller: Serializable) {
        if(caller is CloudSizeLimitationFragment.Caller)
            showFragment(CloudSizeLimitationFragment.newInstance(caller), "10")
    }
    fun showDoorOrientationFragment(doorFloatRepresentation: Float) {
        showFragment(DoorOrientationFragment.newInstance(doorFloatRepresentation), "12")
    }
    private fun showDoorTypeFragment(isCloseButtonVisible: Boolean? = null) {
        showFragment(DoorTypeFragment.newInstance(isCloseButtonVisible), "11")
    }

    /**
     * Only the LOG_IN_SIGN_UP type changes the view: its minimum height becomes 400 passed through
     * px. Any other type, or a null containerData, leaves the height as inflated.
     */
    private fun manageContentHeight(view: View) {
        containerData?.let { containerData ->

            when(containerData.type) {
                ChildType.LOG_IN_SIGN_UP -> {
                    view.minimumHeight = 400.px
                }
                else                     -> {}
            }
        }
    }
}
