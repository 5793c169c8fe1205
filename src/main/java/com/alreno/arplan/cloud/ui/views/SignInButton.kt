/*
 * Builds a "continue with" sign-in button for Google, Facebook or email from an XML attribute. The
 * layout is inflated straight into this view, and its first child serves as the label. The
 * provider chosen in XML sets that label's text and icon, and nothing changes after construction.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.scaleIconForButton

class SignInButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    enum class SignInProvider {
        GOOGLE, FACEBOOK, EMAIL
    }

    /**
     * With attachToRoot true, inflate returns the root, which is this view, so the cast holds and
     * run works on this same button.
     */
    init {
        (LayoutInflater.from(context)
            .inflate(R.layout.view_sign_in, this, true) as SignInButton)
            .run {
                // The layout's first child must be a TextView, otherwise this cast throws
                // ClassCastException.
                val textView = getChildAt(0) as TextView
                context
                    .obtainStyledAttributes(attrs, R.styleable.SignInButton)
                    .run {
                        // Attribute index 3 is the provider ordinal, GOOGLE by default; an ordinal
                        // outside the enum throws ArrayIndexOutOfBoundsException.
                        val provider = SignInProvider.values()[getInt(3, 0)]
                        when (provider) {
                            SignInProvider.GOOGLE -> {
                                // The provider name fills the continue_with_format string, and
                                // scaleIconForButton receives the provider's icon with a factor of
                                // 1.2.
                                textView.text = context.getString(R.string.continue_with_format, context.getString(R.string.google))
                                scaleIconForButton(context, R.drawable.google_96, textView, 1.2f)
                            }
                            SignInProvider.FACEBOOK -> {
                                textView.text = context.getString(R.string.continue_with_format, context.getString(R.string.facebook))
                                scaleIconForButton(context, R.drawable.facebook_96, textView, 1.2f)
                            }
                            SignInProvider.EMAIL -> {
                                textView.text = context.getString(R.string.continue_with_format, context.getString(R.string.email))
                                scaleIconForButton(context, R.drawable.mail_96, textView, 1.2f)
                            }
                        }

                        // Releases the TypedArray once the label has its text and icon.
                        recycle()
                    }
            }
    }
}
