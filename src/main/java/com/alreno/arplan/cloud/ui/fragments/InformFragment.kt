/*
 * Shows a confirmation screen after a reset-password or email-validation step, inside a parent
 * ContainerDialogFragment. The InformContainerDataImpl from the arguments picks the message,
 * supplies the address and records which screen led here. onViewCreated builds the text with the
 * address underlined, adjusts the buttons for the type, and wires three actions: close dismisses
 * the parent dialog, change-email goes back through the parent, and check-email opens a mail app
 * chooser.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.alreno.arplan.R
import com.alreno.arplan.cloud.model.InformContainerDataImpl
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.scaleIconForButton
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.help_activities.ActivityContextUtils

import android.widget.TextView

class InformFragment : Fragment() {

    companion object {

        fun newInstance(data: InformContainerDataImpl) =
            InformFragment().apply {
                // This key must match the one onCreate reads back.
                arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", data) }
            }
    }

    enum class Type { RESET_PASSWORD, VALIDATE_EMAIL }

    private var data: InformContainerDataImpl? = null

    /**
     * Returns "<message> <email>." with only the address underlined. With message "M" and email
     * "a@b": underline covers "a@b"; appending "." gives "a@b." with the dot outside the exclusive
     * span; inserting "M" at 0 gives "Ma@b."; inserting a space at index 1 gives "M a@b.". The
     * span shifts with each insertion, so it stays on the address.
     */
    private fun applyUnderlineSpan(): SpannableStringBuilder {
        val stringBuilderText =
            when (data?.serializableOverload) {
                Type.RESET_PASSWORD -> {
                    getString(R.string.reset_password_text)
                }
                else -> {
                    getString(R.string.validate_email_text)
                }
            }
        return SpannableStringBuilder(data?.email).apply {
            setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            insert(length, ".")
            insert(0, stringBuilderText)
            insert(stringBuilderText.length, " ")
        }
    }

    private fun setUpButtonsDependsOnType() {
        // For VALIDATE_EMAIL the change-email button is hidden and the check-email button's top
        // margin is set to 0 through its own params object.
        if (data?.serializableOverload == Type.VALIDATE_EMAIL) {
            requireView().findViewById<TextView>(R.id.fragmentInformBtnChangeEmail).visibility = View.GONE
            val params = requireView().findViewById<TextView>(R.id.fragmentInformBtnCheckEmail).layoutParams as LinearLayout.LayoutParams
            with(params) { topMargin = 0 }
            requireView().findViewById<TextView>(R.id.fragmentInformBtnChangeEmail).layoutParams = params
        } else {
            // For other types the change-email button is hidden only when SyncDataFileManager
            // already holds a non-empty address.
            if (SyncDataFileManager.getKnownEmail().isNotEmpty()) requireView().findViewById<TextView>(R.id.fragmentInformBtnChangeEmail).visibility = View.GONE
        }
    }

    private fun setUpTextView() {
        // With no data the text view keeps its layout text.
        data?.run {
            val textBuilder = applyUnderlineSpan()
            with(requireView().findViewById<TextView>(R.id.fragmentInformTv)) {
                text = textBuilder
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading data here makes it available before onViewCreated builds the text and buttons.
        arguments?.run {
            data = getParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_inform, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "inform_fragment_created")
        setUpTextView()
        setUpButtonsDependsOnType()
        view.context.run {
            // All three views get their icons through scaleIconForButton with the same factor.
            scaleIconForButton(this, R.drawable.change_email_96, requireView().findViewById<TextView>(R.id.fragmentInformBtnChangeEmail), 1.6f)
            scaleIconForButton(this, R.drawable.mail_active_96, requireView().findViewById<TextView>(R.id.fragmentInformBtnCheckEmail), 1.6f)
            scaleIconForButton(this, R.drawable.good_96, requireView().findViewById<TextView>(R.id.fragmentInformTv), 1.6f)
        }
        requireView().findViewById<View>(R.id.fragmentInformIvClose).apply {
            setOnClickListener {
                parentFragment?.run {
                    (this as ContainerDialogFragment).dismiss()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.fragmentInformBtnChangeEmail).apply {
            setOnDelayedClickListener {
                parentFragment?.run parent@{
                    // If navigateFrom is null, the tap does nothing. "ConfirmEmailFragment" pops
                    // back to entry "2" and any other origin pops one step.
                    data?.navigateFrom?.run {
                        when (this) {
                            "ConfirmEmailFragment" -> {
                                (this@parent as ContainerDialogFragment).popBackTo("2")
                            }
                            else -> {
                                (this@parent as ContainerDialogFragment).popBack()
                            }
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.fragmentInformBtnCheckEmail).apply {
            setOnDelayedClickListener {
                try {
                    // ACTION_MAIN with CATEGORY_APP_EMAIL targets mail apps, and the chooser lets
                    // the user pick one.
                    Intent(Intent.ACTION_MAIN).also {
                        it.addCategory(Intent.CATEGORY_APP_EMAIL)
                        startActivity(Intent.createChooser(it, getString(R.string.intent_chooser_title)))
                    }
                } catch (e: Exception) {
                    // Any failure to start the chooser, such as no matching activity, becomes a
                    // toast instead of a crash.
                    this@InformFragment.context?.toast(ErrorMessages.intentEmailAppChooserErrorMessage)
                }
            }
        }
    }
}
