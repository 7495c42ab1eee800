package com.zalveren.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import com.zalveren.core.ui.components.LOCATION_PERMISSIONS
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's location and addresses, through Android's LocationManager and Geocoder. */
@Singleton
class LocationProvider @Inject constructor(@ApplicationContext private val context: Context) {
    private val geocoder by lazy { Geocoder(context, Locale.getDefault()) }

    /** The newest last-known fix of any provider, or null without permission or a fix. */
    @SuppressLint("MissingPermission")
    fun current(): LatLngPoint? {
        val granted = LOCATION_PERMISSIONS.any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        return manager.allProviders
            .mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
            ?.let { LatLngPoint(it.latitude, it.longitude) }
    }

    /** The address at point, or null when no geocoder is present or it knows none. */
    @Suppress("DEPRECATION")
    suspend fun reverseGeocode(point: LatLngPoint): GeoAddress? = withContext(Dispatchers.IO) {
        if (!Geocoder.isPresent()) return@withContext null
        val a = runCatching { geocoder.getFromLocation(point.lat, point.lng, 1) }
            .getOrNull()?.firstOrNull() ?: return@withContext null
        GeoAddress(
            line1 = a.getAddressLine(0) ?: listOfNotNull(a.subThoroughfare, a.thoroughfare).joinToString(" "),
            city = a.locality.orEmpty(),
            pincode = a.postalCode.orEmpty(),
        )
    }
}
