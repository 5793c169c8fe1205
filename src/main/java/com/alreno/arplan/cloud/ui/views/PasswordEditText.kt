/*
 * Wraps a password field and an eye icon in one view and validates input with one of three watcher
 * kinds, chosen by ValidationType. The init block reads the hint and the validation type from XML,
 * then attachWatcher installs the matching watcher. setValidationType swaps the watcher later,
 * removing the old one first. isValidationPassed asks whichever watcher is attached, and
 * setComparablePassword passes the reference text only to a comparison watcher. Clicks on the eye
 * icon go to PasswordVisibilityListener.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alreno.arplan.R
import com.alreno.arplan.cloud.utils.ComparablePasswordTextWatcher
import com.alreno.arplan.cloud.utils.MockTextWatcher
import com.alreno.arplan.cloud.utils.PasswordTextWatcher as StandardTextWatcher
import com.alreno.arplan.databinding.ViewPasswordEditTextBinding

class PasswordEditText(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    enum class ValidationType {
        STANDARD,
        COMPARISON,
        MOCK,
    }

    val bindings: ViewPasswordEditTextBinding

    val passwordTransformation = PasswordTransformationMethod()

    val text: Editable
        get() = bindings.viewPasswordEt.text

    /**
     * True while the password is shown as plain text (toggled by the eye icon).
     */
    val isPasswordVisible: Boolean
        get() = passwordVisible

    /**
     * The three listeners are declared above the init block because Kotlin runs property
     * initializers and init blocks in declaration order, and attachWatcher in init needs them to
     * exist.
     */
    private val standardListener = StandardPasswordListener(this, context)

    private var textWatcher: TextWatcher? = null

    var passwordVisible = false

    private var validationType: ValidationType? = null

    private val comparisonListener = ComparisonPasswordListener(this, context)

    private val mockListener = MockPasswordListener(this)

    init {
        bindings =
            LayoutInflater.from(context).inflate(R.layout.view_password_edit_text, this, false)
                .also { addView(it) }
                .run { ViewPasswordEditTextBinding.bind(this) }

        context
            .obtainStyledAttributes(attrs, R.styleable.PasswordEditText)
            .also { typedArray ->
                bindings.viewPasswordEt.hint = typedArray.getString(0)
                // Attribute index 1 is the ValidationType ordinal, 0 (STANDARD) when absent; a
                // value past the last ordinal throws ArrayIndexOutOfBoundsException.
                validationType = ValidationType.values()[typedArray
                    .getInt(1, DEFAULT_VALUE)]
            }
            .also { attachWatcher() }
            .also { it.recycle() }

        bindings.viewPasswordIv.setOnClickListener(PasswordVisibilityListener(this))
    }

    /**
     * Does nothing unless the attached watcher is a ComparablePasswordTextWatcher, so it only has
     * an effect after setValidationType(COMPARISON) or when the XML chose that type.
     */
    fun setComparablePassword(original: CharSequence) {
        when (val watcher = textWatcher) {
            is ComparablePasswordTextWatcher -> watcher.setComparable(original)
        }
    }

    fun setValidationType(validationType: ValidationType) {
        this.validationType = validationType
        attachWatcher()
    }

    private fun attachWatcher() {
        // Only the current validation watcher may stay attached to the field
        textWatcher?.let { bindings.viewPasswordEt.removeTextChangedListener(it) }
        // A null validationType falls to the else branch along with MOCK and gets the mock
        // watcher.
        textWatcher = when (validationType) {
            ValidationType.COMPARISON -> ComparablePasswordTextWatcher(comparisonListener)
            ValidationType.STANDARD -> StandardTextWatcher(standardListener)
            else -> MockTextWatcher(mockListener::onValidation)
        }
        bindings.viewPasswordEt.addTextChangedListener(textWatcher)
    }

    /**
     * Whether the attached watcher accepts the text typed so far.
     */
    fun isValidationPassed(): Boolean = when (val watcher = textWatcher) {
        is StandardTextWatcher -> watcher.isPasswordValid
        is ComparablePasswordTextWatcher -> watcher.isPasswordEqual
        is MockTextWatcher -> watcher.isValid
        else -> false
    }

    /**
     * Watchers added here are not stored in textWatcher, so attachWatcher never removes them and
     * isValidationPassed ignores them.
     */
    fun addCustomTextWatcher(watcher: TextWatcher) {
        bindings.viewPasswordEt.addTextChangedListener(watcher)
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
