/*
 * Reports while the user types whether a field's text matches a stored reference text. It keeps
 * the latest result in isPasswordEqual and also sends it to the listener.
 */
package com.alreno.arplan.cloud.utils

import android.text.Editable
import android.text.TextWatcher

class ComparablePasswordTextWatcher(private val passwordValidationListener: Listener) : TextWatcher {

    var isPasswordEqual = false
        private set

    private var comparableSequence: CharSequence? = null

    /**
     * Only stores the reference; nothing is checked again until the watched text next changes.
     */
    fun setComparable(sequence: CharSequence) {
        comparableSequence = sequence
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // no need
    }

    override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
        // With no reference set, changes are ignored: the flag keeps its last value and the
        // listener is not called. The comparison uses the string contents.
        comparableSequence?.let {
            if (it.toString() == p0.toString()) {
                isPasswordEqual = true
                passwordValidationListener.isPasswordsEqual(true)
            } else {
                isPasswordEqual = false
                passwordValidationListener.isPasswordsEqual(false)
            }
        }
    }

    override fun afterTextChanged(p0: Editable?) {
        // no need
    }

    interface Listener {
        fun isPasswordsEqual(isEqual: Boolean)
    }
}
