package com.zalveren.core.config

/**
 * How this app build talks to the backend: the API base URL, the role it signs in as, whether it
 * is a debug build, and the phone number a debug build offers on the sign-in screen.
 */
data class AppConfig(
    val baseUrl: String,
    val role: String,
    val debug: Boolean,
    val phone: String,
)
