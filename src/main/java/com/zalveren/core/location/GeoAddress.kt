package com.zalveren.core.location

/** A reverse-geocoded address; a part the geocoder does not know is empty. */
data class GeoAddress(
    val line1: String,
    val city: String,
    val pincode: String,
)
