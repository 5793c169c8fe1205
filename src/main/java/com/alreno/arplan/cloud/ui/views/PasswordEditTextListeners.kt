package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import com.alreno.arplan.cloud.utils.ComparablePasswordTextWatcher
import com.alreno.arplan.cloud.utils.PasswordTextWatcher

/*
 * Listeners of PasswordEditText: the field's text turns red while the watcher rejects it, and the
 * eye icon shows or hides the password.
 */

private fun PasswordEditText.markValid(valid: Boolean) {
    bindings.viewPasswordEt.setTextColor(if (valid) Color.BLACK else Color.RED)
}

/** STANDARD: at least 6 characters. */
class StandardPasswordListener(private val view: PasswordEditText, private val context: Context) : PasswordTextWatcher.Listener {
    override fun onPasswordValid() = view.markValid(true)
    override fun onPasswordInvalid() = view.markValid(false)
}

/** COMPARISON: equal to the password given by setComparablePassword. */
class ComparisonPasswordListener(private val view: PasswordEditText, private val context: Context) : ComparablePasswordTextWatcher.Listener {
    override fun isPasswordsEqual(isEqual: Boolean) = view.markValid(isEqual)
}

/** MOCK: anything but empty. */
class MockPasswordListener(private val view: PasswordEditText) {
    fun onValidation(isNotEmpty: Boolean) = view.markValid(isNotEmpty)
}

class PasswordVisibilityListener(private val view: PasswordEditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.passwordVisible = !view.passwordVisible
        view.bindings.viewPasswordEt.transformationMethod =
            if (view.passwordVisible) HideReturnsTransformationMethod.getInstance() else view.passwordTransformation
        view.bindings.viewPasswordEt.setSelection(view.bindings.viewPasswordEt.text.length)
    }
}
