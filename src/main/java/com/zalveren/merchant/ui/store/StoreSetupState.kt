/*
 * Immutable state for the store setup screen; every field has a default, so StoreSetupState() is
 * the screen's starting value.
 */
package com.zalveren.merchant.ui.store

import com.zalveren.core.location.LatLngPoint

/**
 * The view model replaces this state through copy(), and onRadius rounds radiusKm to 0.5 km steps.
 */
data class StoreSetupState(
    val initial: LatLngPoint? = null,
    val pin: LatLngPoint? = null,
    /** Latest device location fetched by useCurrentLocation(). */
    val recenter: LatLngPoint? = null,
    val radiusKm: Double = 3.0,
    val address: String = "",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
