/*
 * Drives StoreSetupViewModel with a real LocationProvider whose Robolectric shadows supply the
 * last known location and the geocoder's answer. The view model chooses a start pin from the
 * device fix, a cached profile pin or DEFAULT_CENTER. When the pin moves, it fills the address by
 * reverse geocoding unless the address was typed or cached. It snaps the radius and saves the
 * store with PUT.
 */
package com.zalveren.merchant

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.zalveren.core.location.LatLngPoint
import com.zalveren.core.location.LocationProvider
import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.store.StoreSetupViewModel
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Store location: start point, pin moves with reverse geocoding, radius, save. */
class StoreSetupTest : AppTest() {
    private val location = LocationProvider(app)

    private fun geocodesTo(line: String) {
        // Reaches the provider's lazily built Geocoder through the Kotlin delegate field, so the
        // shadow configured is the one the provider calls; reading value also creates it.
        val geocoder = LocationProvider::class.java.getDeclaredField("geocoder\$delegate")
            .apply { isAccessible = true }.get(location) as Lazy<*>
        shadowOf(geocoder.value as Geocoder).setFromLocation(listOf(Address(Locale.US).apply {
            setAddressLine(0, line); locality = "Pune"; postalCode = "411033"
        }))
    }

    /**
     * Returns once the view model has chosen its first pin.
     */
    private fun vm() = StoreSetupViewModel(merchantRepo, location).also { vm -> awaitUntil { vm.state.value.pin != null } }

    @Test
    fun pinFromDeviceAddressFromGeocoderThenSaved() {
        // Permission plus a last known GPS fix let the provider report 12.5, 77.25 as the start
        // point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.5; longitude = 77.25; time = 1 },
        )
        geocodesTo("4 Mill Lane")
        val vm = vm()
        assertEquals(LatLngPoint(12.5, 77.25), vm.state.value.initial)

        vm.onPinMoved(LatLngPoint(12.6, 77.3))
        // The address joins the line, locality and postal code set by geocodesTo, with commas.
        awaitUntil { vm.state.value.address == "4 Mill Lane, Pune, 411033" }
        // 2.7 settles on 2.5, and a value just under 8 on 8.0, consistent with rounding to the
        // nearest half kilometre.
        vm.onRadius(2.7)
        assertEquals(2.5, vm.state.value.radiusKm, 0.0)
        // The slider hands its 8 km tick over as a float a hair below 8.
        vm.onRadius(7.9999995f.toDouble())
        assertEquals(8.0, vm.state.value.radiusKm, 0.0)

        on("PUT /v1/merchant/store", body = PROFILE)
        vm.save()
        // The body carries the moved pin, not the initial one, and the radius after its last snap.
        assertEquals("""{"pin_lat":12.6,"pin_lng":77.3,"address_text":"4 Mill Lane, Pune, 411033","delivery_radius_km":8.0}""",
            sent("PUT /v1/merchant/store").body.readUtf8())
        awaitUntil { vm.state.value.saved }
    }

    /**
     * With no device fix, the pin starts at DEFAULT_CENTER. A short typed address is refused on
     * save and survives a pin move. A cached profile's pin and address are used, and that address
     * is also kept after a move.
     */
    @Test
    fun typedOrCachedAddressIsNotOverwrittenAndShortOneIsRefused() {
        assertEquals(StoreSetupViewModel.DEFAULT_CENTER, vm().state.value.pin)
        geocodesTo("4 Mill Lane")
        val typed = vm()
        typed.onAddress("Shop")
        typed.save()
        assertEquals("Enter your shop address", typed.state.value.error)
        typed.onPinMoved(LatLngPoint(1.0, 2.0))
        // Leaves time for any reverse geocode to finish, so the unchanged address shows none
        // overwrote it.
        Thread.sleep(200)
        awaitUntil { typed.state.value.pin == LatLngPoint(1.0, 2.0) }
        assertEquals("Shop", typed.state.value.address)

        // The profile's pin coordinates 3.0 and 4.0 and its address text become the view model's
        // start values.
        runBlocking { db.profile().upsert(MerchantProfileEntity(0, "m", "S", "approved", null, false, false, 3.0, 4.0, 5.0, "12 Market Road")) }
        val cached = vm()
        assertEquals(LatLngPoint(3.0, 4.0), cached.state.value.pin)
        cached.onPinMoved(LatLngPoint(1.0, 2.0))
        Thread.sleep(200)
        awaitUntil { cached.state.value.pin == LatLngPoint(1.0, 2.0) }
        assertEquals("12 Market Road", cached.state.value.address)
        // Nothing reached the server: geocoding uses the platform Geocoder, and the refused save
        // sent nothing.
        assertTrue(requests.isEmpty())
    }
}
