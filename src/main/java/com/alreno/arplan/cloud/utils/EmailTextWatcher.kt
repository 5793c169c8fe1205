/*
 * Checks text as an email address on every change, storing the result in isEmailValid and passing
 * it to the callback.
 */
package com.alreno.arplan.cloud.utils

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns

class EmailTextWatcher(private val emailValidationCallback: (Boolean) -> Unit) : TextWatcher {

    var isEmailValid = false
        private set

    /**
     * Empty text fails, and otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
     */
    private fun isValidEmail(target: CharSequence): Boolean =
        !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // do nothing
    }

    /**
     * The callback fires on every edit, even when the result has not changed.
     */
    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        if (isValidEmail(p0)) {
            isEmailValid = true
            emailValidationCallback(true)
        } else {
            isEmailValid = false
            emailValidationCallback(false)
        }
    }

    override fun afterTextChanged(p0: Editable?) {
        // do nothing
    }

    companion object {
        const val TAG = "EmailTextWatcher"
    }
}
