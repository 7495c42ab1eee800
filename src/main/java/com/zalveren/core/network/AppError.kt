package com.zalveren.core.network

/**
 * code is the backend's machine-readable error code (for example MERCHANT_NOT_ONBOARDED), or
 * NETWORK / UNKNOWN for failures that never got an answer. httpStatus is null when there was no
 * HTTP response.
 */
data class AppError(
    val code: String,
    val message: String,
    val httpStatus: Int? = null,
)
