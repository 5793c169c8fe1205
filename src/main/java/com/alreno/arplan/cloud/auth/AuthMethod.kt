/*
 * Lists the three sign-in methods an account can be known to use.
 */
package com.alreno.arplan.cloud.auth

enum class AuthMethod { GOOGLE, FACEBOOK, EMAIL }
