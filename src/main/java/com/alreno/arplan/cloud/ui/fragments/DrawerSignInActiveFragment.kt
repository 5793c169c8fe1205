/*
 * Drawer panel for a signed-in user. newInstance copies a FirebaseUser's name, email and photo URL
 * into the arguments, onCreate reads them back, and onViewCreated fills the views and wires the
 * cloud and log-out buttons. The cloud manager is started for a result from this fragment, and
 * onActivityResult hands that result on to the host when the host is an ArchiveActivity. Log-out
 * shows a confirmation dialog only from a ToolbarDrawerActivity host.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseUser
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.helpers.CircleTransform
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity
import com.squareup.picasso.Picasso

class DrawerSignInActiveFragment : Fragment() {

    /**
     * All three stay null when the fragment has no arguments or the user had no such value.
     */
    private var userName: String? = null
    private var userEmail: String? = null
    private var userPhotoUrl: String? = null

    /**
     * Null or empty values leave the layout's default text and image untouched. Picasso loads the
     * photo asynchronously and crops it through CircleTransform. This must run after the views
     * exist, so it is called from onViewCreated.
     */
    private fun setUpUserInfo() {
        userName?.let { if(it.isNotEmpty()) requireView().findViewById<TextView>(R.id.fragmentDrawerSignInActiveTvName).text = userName}
        userEmail?.let { if(it.isNotEmpty()) requireView().findViewById<TextView>(R.id.fragmentDrawerSignInActiveTvEmail).text = userEmail }
        userPhotoUrl?.let { if(it.isNotEmpty()) Picasso.get()
            .load(userPhotoUrl)
            .transform(CircleTransform())
            .into(requireView().findViewById<ImageView>(R.id.fragmentDrawerSignInActiveIvAvatar))
        }
    }

    //---------------------//
    //----- Life cycle ----//
    //---------------------//

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only when the host is an ArchiveActivity; under any other host
        // it stops here.
        val parentActivity = context
        when (parentActivity){
            is ArchiveActivity -> {
                parentActivity.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userName = it.getString(EXTRA_USER_NAME)
            userEmail = it.getString(EXTRA_USER_EMAIL)
            userPhotoUrl = it.getString(EXTRA_USER_PHOTO_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_drawer_sign_in_active, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.fragmentDrawerSignInActiveBtnCloud).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "cloud_manager_drawer_click")
            // 92381 is the request code that the forwarded result carries into
            // ArchiveActivity.onActivityResult.
            startActivityForResult(Intent(view.context, CloudManagerActivity::class.java), 92381)
        }

        requireView().findViewById<View>(R.id.fragmentDrawerSignInActiveIvLogOut).setOnDelayedClickListener {
            // Without a ToolbarDrawerActivity host, the firebase_event call is the only effect of
            // the click.
            ActivityContextUtils.firebase_event(context, "logout_drawer_click")
            (context as? ToolbarDrawerActivity)?.showConfirmLogOutDialog()
        }

        setUpUserInfo()
    }

    //---------------------//
    //----- Companion -----//
    //---------------------//

    companion object {
        const val EXTRA_USER_NAME = "com.alreno.arplan.bundle.extra.USER_NAME"
        const val EXTRA_USER_EMAIL = "com.alreno.arplan.bundle.extra.USER_EMAIL"
        const val EXTRA_USER_PHOTO_URL = "com.alreno.arplan.bundle.extra.USER_PHOTO_URL"

        /**
         * FirebaseUser's displayName and email may be null, and a missing photo URL is stored as
         * null, so getString returns null for those keys in onCreate.
         */
        fun newInstance(user: FirebaseUser) = DrawerSignInActiveFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_USER_NAME, user.displayName)
                putString(EXTRA_USER_EMAIL, user.email)
                putString(EXTRA_USER_PHOTO_URL, user.photoUrl?.toString())
            }
        }
    }
}
