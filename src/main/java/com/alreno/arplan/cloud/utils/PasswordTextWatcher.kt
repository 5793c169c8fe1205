/*
 * Checks a password field against a length rule on each text change, keeps the result in
 * isPasswordValid, and calls onPasswordValid or onPasswordInvalid every time, not only when the
 * result changes.
 */
package com.alreno.arplan.cloud.utils

import android.text.Editable
import android.text.TextWatcher
import java.util.regex.Pattern

class PasswordTextWatcher(private val passwordValidationListener: Listener): TextWatcher {

    interface Listener{
        fun onPasswordValid()
        fun onPasswordInvalid()
    }

    var isPasswordValid = false
        private set

    companion object{
        /**
         * Matches six or more characters, none of them a line terminator: "abc12" fails and
         * "abc123" passes.
         */
        const val PASSWORD_REGEX = "^.{6,}$"
    }

    private var pattern: Pattern = Pattern.compile(PASSWORD_REGEX)

    private fun isValidPassword(password: CharSequence?): Boolean {
        pattern = Pattern.compile(PASSWORD_REGEX)
        return pattern.matcher(password).matches()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if(isValidPassword(s)){
            // The flag is set before the listener is called, so the listener reads the current
            // result.
            isPasswordValid = true
            passwordValidationListener.onPasswordValid()
        }else{
            isPasswordValid = false
            passwordValidationListener.onPasswordInvalid()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
