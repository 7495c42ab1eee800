package com.zalveren.core.auth

/** The sign-in form: the phone, then the code once it has been sent. */
data class LoginState(
    val phone: String = "",
    val code: String = "",
    val codeSent: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
)
