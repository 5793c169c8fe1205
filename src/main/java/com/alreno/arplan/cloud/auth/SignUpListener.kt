/*
 * Receives sign-up results and email-sending results; both failure callbacks accept a null
 * message.
 */
package com.alreno.arplan.cloud.auth

import com.google.firebase.auth.FirebaseUser

interface SignUpListener {
    fun onSignUpSuccess(user: FirebaseUser)
    fun onSignUpFailure(errorMessage: String?)
    fun onEmailSent(email: String)
    fun onEmailSentFailure(errorMessage: String?)
}
