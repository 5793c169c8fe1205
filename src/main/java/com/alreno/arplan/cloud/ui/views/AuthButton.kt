/*
 * Compound button for one sign-in method: it inflates a text button and an icon, and labels them
 * from a styleable attribute. Its look comes from two inputs, the ButtonStyle (ADD, PROCEED or
 * DELETE) given through setStyle and the enabled state of the inner button. setEnabled combines
 * the two to pick the background, text color, trailing icon and scaled method logo. setStyle
 * stores the style and then reapplies the current enabled state, so a style change shows at once.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.utils.scaleIconForButton
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.databinding.ViewAuthButtonBinding

class AuthButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * View binding of the inflated child layout; every visual change goes through its button and
     * icon.
     */
    private val binding: ViewAuthButtonBinding
    /**
     * Stays null until setStyle is called. While it is null, enabling only shows the icon and
     * leaves the background and image as they were.
     */
    private var style: AuthMethodsView.ButtonStyle? = null
    /**
     * Set once in init from the attribute index; setEnabled branches on it.
     */
    private var authMethod: AuthMethod? = null

    init {
        // The layout is inflated without attaching and then added explicitly, so it becomes the
        // only child of this FrameLayout.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.view_auth_button, this, false)

        addView(layout)

        binding = ViewAuthButtonBinding.bind(layout)

        // Sets the selector look as the default before any style or enabled state is applied.
        applySelectorStyle()


        val a = context.obtainStyledAttributes(attrs, R.styleable.AuthButton)

        // Reads index 0 of the AuthButton styleable. A missing attribute gives 0, the first
        // AuthMethod constant, and an index beyond the enum size throws
        // ArrayIndexOutOfBoundsException on the next line.
        val type = a.getInt(0, 0)

        // EMAIL, FACEBOOK and GOOGLE get a label; any other constant keeps the layout's default
        // text.
        AuthMethod.values()[type].also {
            authMethod = it
            when (it) {
                AuthMethod.EMAIL -> binding.viewAuthButton.text = context.getString(R.string.email)
                AuthMethod.FACEBOOK -> binding.viewAuthButton.text = context.getString(R.string.facebook)
                AuthMethod.GOOGLE -> binding.viewAuthButton.text = context.getString(R.string.google)
                else -> {}
            }
        }

        // The TypedArray must be recycled after reading; every read from it happens above.
        a.recycle()
    }

    /**
     * setEnabled uses this look for the ADD style while enabled.
     */
    fun applyDisabledStyle() {
        binding.viewAuthButton.background = ContextCompat.getDrawable(
            context,
            R.drawable.roundcornersrect_auth_methods_button_dialog_disabled
        )

        binding.viewAuthButton.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.fill_door_plan_color
            )
        )
    }

    /**
     * The PROCEED style uses this purple background with plain white text.
     */
    fun applyPurpleStyle() {
        binding.viewAuthButton.background = ContextCompat.getDrawable(
            context,
            R.drawable.auth_methods_button_purple
        )

        binding.viewAuthButton.setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    /**
     * Used as the initial look, for the DELETE style, and for every disabled button.
     */
    fun applySelectorStyle() {
        binding.viewAuthButton.background = ContextCompat.getDrawable(
            context,
            R.drawable.selector_auth_methods_button_activity
        )

        binding.viewAuthButton.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.selector_auth_methods_button_activity_text_color
            )
        )
    }

    fun getStyle(): AuthMethodsView.ButtonStyle? {
        return style
    }

    /**
     * Reports the inner button's state, not this FrameLayout's own flag.
     */
    override fun isEnabled(): Boolean {
        return binding.viewAuthButton.isEnabled
    }

    /**
     * super is not called, so the FrameLayout's own enabled flag never changes. For example,
     * GOOGLE with PROCEED and enabled gives a purple background, white text, the sign_in_96 icon,
     * and google_white_96 scaled by 1.2f.
     */
    override fun setEnabled(enabled: Boolean) {
        val text = binding.viewAuthButton
        val icon = binding.viewAuthButtonIvImage

        text.isEnabled = enabled

        // The three branches differ only in their logo drawables: not_active for ADD and for
        // disabled, white for PROCEED, and active for DELETE.
        when (authMethod) {
            AuthMethod.GOOGLE -> {
                if (enabled) {
                    icon.visibility = VISIBLE
                    style?.apply {
                        when (this) {
                            AuthMethodsView.ButtonStyle.ADD -> {
                                applyDisabledStyle()

                                icon.setImageResource(R.drawable.add_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.google_not_active_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.PROCEED -> {
                                applyPurpleStyle()

                                icon.setImageResource(R.drawable.sign_in_96)

                                scaleIconForButton(
                                    context,
                                    R.drawable.google_white_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.DELETE -> {
                                applySelectorStyle()

                                icon.setImageResource(R.drawable.delete_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.google_active_96,
                                    text,
                                    1.2f
                                )
                            }

                        }
                    }
                } else {
                    // Disabling ignores the style: it always uses the selector look, hides the
                    // icon and shows the not-active logo.
                    applySelectorStyle()

                    icon.visibility = GONE

                    scaleIconForButton(
                        context,
                        R.drawable.google_not_active_96,
                        text,
                        1.2f
                    )
                }
            }

            // Same structure as the GOOGLE branch, using the mail logos.
            AuthMethod.EMAIL -> {
                if (enabled) {
                    icon.visibility = VISIBLE
                    style?.apply {
                        when (this) {
                            AuthMethodsView.ButtonStyle.ADD -> {
                                applyDisabledStyle()

                                icon.setImageResource(R.drawable.add_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.mail_not_active_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.PROCEED -> {
                                applyPurpleStyle()

                                icon.setImageResource(R.drawable.sign_in_96)

                                scaleIconForButton(
                                    context,
                                    R.drawable.mail_white_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.DELETE -> {
                                applySelectorStyle()

                                icon.setImageResource(R.drawable.delete_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.mail_active_96,
                                    text,
                                    1.2f
                                )
                            }

                        }
                    }
                } else {
                    applySelectorStyle()

                    icon.visibility = GONE

                    scaleIconForButton(
                        context,
                        R.drawable.mail_not_active_96,
                        text,
                        1.2f
                    )
                }
            }

            // Same structure as the GOOGLE branch, using the facebook logos.
            AuthMethod.FACEBOOK -> {
                if (enabled) {
                    icon.visibility = VISIBLE
                    style?.apply {
                        when (this) {
                            AuthMethodsView.ButtonStyle.ADD -> {
                                applyDisabledStyle()

                                icon.setImageResource(R.drawable.add_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.facebook_not_active_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.PROCEED -> {
                                applyPurpleStyle()

                                icon.setImageResource(R.drawable.sign_in_96)

                                scaleIconForButton(
                                    context,
                                    R.drawable.facebook_white_96,
                                    text,
                                    1.2f
                                )
                            }

                            AuthMethodsView.ButtonStyle.DELETE -> {
                                applySelectorStyle()

                                icon.setImageResource(R.drawable.delete_36)

                                scaleIconForButton(
                                    context,
                                    R.drawable.facebook_active_96,
                                    text,
                                    1.2f
                                )
                            }

                        }
                    }
                } else {
                    applySelectorStyle()

                    icon.visibility = GONE

                    scaleIconForButton(
                        context,
                        R.drawable.facebook_not_active_96,
                        text,
                        1.2f
                    )
                }
            }

            else -> {}
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener goes to the inner button, not to this view. A non-null listener is wrapped
        // by setOnDelayedClickListener, and null clears it directly.
        if (l != null) binding.viewAuthButton.setOnDelayedClickListener(l) else binding.viewAuthButton.setOnClickListener(null)
    }

    fun setStyle(style: AuthMethodsView.ButtonStyle) {
        this.style = style

        // Assigning the current value to itself runs setEnabled again, which redraws the button
        // with the new style.
        isEnabled = isEnabled
    }
}
