/*
 * On every text change, records whether the field is non-empty and passes that same result to the
 * callback; the before and after hooks do nothing.
 */
package com.alreno.arplan.cloud.utils

import android.text.Editable
import android.text.TextWatcher

class MockTextWatcher(private val mockValidationCallback: (isNotEmpty: Boolean) -> Unit) : TextWatcher {

    private var _isValid = false
    val isValid: Boolean get() = _isValid

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // not implemented
    }

    override fun onTextChanged(p0: CharSequence, start: Int, before: Int, count: Int) {
        // Set before the callback runs, so a callback that reads isValid sees the new value.
        _isValid = p0.isNotEmpty()
        mockValidationCallback(p0.isNotEmpty())
    }

    override fun afterTextChanged(p0: Editable?) {
        // not implemented
    }
}
