/*
 * Names two deep-link kinds: password update and email verification.
 */
package com.alreno.arplan.cloud.auth

enum class DeepLinkUrl {
    UPDATE_PASSWORD, EMAIL_VERIFICATION
}
