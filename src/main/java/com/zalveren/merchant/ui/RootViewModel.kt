/*
 * Picks the app's first screen by checking the stored session and then refreshing the merchant
 * profile. The choice is published as a StateFlow that starts at Loading. resolve runs once on
 * construction and can be called again, and each call launches a new coroutine in viewModelScope.
 */
package com.zalveren.merchant.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.core.session.SessionStore
import com.zalveren.merchant.data.repo.MerchantRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class RootViewModel @Inject constructor(
    private val session: SessionStore,
    private val repo: MerchantRepository,
) : ViewModel() {

    private val _start = MutableStateFlow<StartDestination>(StartDestination.Loading)
    /**
     * Exposed read-only, so only resolve changes the destination.
     */
    val start: StateFlow<StartDestination> = _start

    init { resolve() }

    fun resolve() = viewModelScope.launch {
        if (session.current() == null) { _start.value = StartDestination.Login; return@launch }
        // The category refresh result is ignored, so a failure there does not change the
        // destination.
        repo.refreshCategories()
        when (val r = repo.refreshProfile()) {
            is ApiResult.Success -> _start.value =
                if (r.data.kycStatus == "approved" || r.data.kycStatus == "pending") StartDestination.Home
                else StartDestination.Onboarding
            is ApiResult.Failure -> {
                // The error code is checked before the HTTP status, so a not-onboarded error goes
                // to Onboarding even if it came with a 401.
                if (r.error.code == "MERCHANT_NOT_ONBOARDED") { _start.value = StartDestination.Onboarding; return@launch }
                if (r.error.httpStatus == 401) { _start.value = StartDestination.Login; return@launch }
                // Offline / transient: fall back to whatever we cached.
                val cached = repo.cachedProfile.first()
                // A cached profile leads to Home without checking its KYC status.
                _start.value = if (cached != null) StartDestination.Home else StartDestination.Onboarding
            }
        }
    }
}
