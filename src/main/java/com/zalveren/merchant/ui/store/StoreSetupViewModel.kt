package com.zalveren.merchant.ui.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.location.LatLngPoint
import com.zalveren.core.location.LocationProvider
import com.zalveren.core.network.ApiResult
import com.zalveren.merchant.data.remote.StoreSetupInput
import com.zalveren.merchant.data.repo.MerchantRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StoreSetupViewModel @Inject constructor(
    private val repo: MerchantRepository,
    private val location: LocationProvider,
) : ViewModel() {

    private val _state = MutableStateFlow(StoreSetupState())
    val state: StateFlow<StoreSetupState> = _state

    /** True once the merchant has typed/edited the address — stop autofilling it. */
    private var addressEditedByUser = false

    init {
        viewModelScope.launch {
            val cached = repo.cachedProfile.first()
            // Start point order is the cached pin, then the device location, then DEFAULT_CENTER.
            // A cached pinLat without pinLng throws here.
            val start = cached?.pinLat?.let {
                LatLngPoint(it, cached.pinLng!!)
            } ?: location.current() ?: DEFAULT_CENTER
            _state.update {
                it.copy(
                    initial = start,
                    pin = start,
                    radiusKm = cached?.deliveryRadiusKm ?: 3.0,
                    address = cached?.addressText ?: "",
                )
            }
            // A cached address counts as user-provided so reverse-geocoding
            // never overwrites it.
            addressEditedByUser = cached?.addressText != null
        }
    }

    fun onPermissionResult() = useCurrentLocation()

    fun useCurrentLocation(): Job =
        viewModelScope.launch {
            // A null location leaves recenter unchanged, so the map stays where it is.
            location.current()?.let { p ->
                _state.update { it.copy(recenter = p) }
            }
        }

    /** Merchant moved the map pin: snap to it and reverse-geocode an address. */
    fun onPinMoved(p: LatLngPoint) {
        _state.update { it.copy(pin = p) }
        // Once the address counts as user-provided, pin moves update only the pin, never the
        // address.
        if (addressEditedByUser) return
        viewModelScope.launch {
            location.reverseGeocode(p)?.let { a ->
                val line = listOf(a.line1, a.city, a.pincode)
                    .filter { s -> s.isNotBlank() }
                    .joinToString(", ")
                // Re-check the guard: the merchant may have started typing, or moved the pin again,
                // while the lookup was in flight.
                if (!addressEditedByUser && line.isNotBlank() && _state.value.pin == p) {
                    _state.update { it.copy(address = line) }
                }
            }
        }
    }

    /**
     * Rounds to the nearest 0.5 km step, so each slider tick stays itself: 7.9999995 doubles to
     * 15.999999, rounds to 16, giving 8.0; 2.7 doubles to 5.4, rounds to 5, giving 2.5.
     */
    fun onRadius(km: Double) = _state.update { it.copy(radiusKm = (km * 2).roundToInt() / 2.0) }
    fun onAddress(v: String) {
        addressEditedByUser = true
        _state.update { it.copy(address = v) }
    }

    fun save() {
        // Values are read once here, so edits made while the save runs are not sent.
        val s = _state.value
        val pin = s.pin ?: return
        // Addresses under five characters are rejected before any network call.
        if (s.address.length < 5) {
            _state.update { it.copy(error = "Enter your shop address") }
            return
        }
        // saving stays true until the request returns, and the old error is cleared for this
        // attempt.
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            when (val r = repo.saveStore(StoreSetupInput(pin.lat, pin.lng, s.address, s.radiusKm))) {
                is ApiResult.Success -> _state.update { it.copy(saved = true, saving = false) }
                is ApiResult.Failure -> _state.update { it.copy(saving = false, error = r.error.message) }
            }
        }
    }

    companion object {
        val DEFAULT_CENTER = LatLngPoint(18.6298, 73.7389)
    }
}
