package com.zalveren.core.location

data class LatLngPoint(val lat: Double, val lng: Double)
