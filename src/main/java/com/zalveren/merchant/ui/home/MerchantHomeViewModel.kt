/*
 * Backs the merchant home screen. It shows the cached merchant profile, toggles whether the shop
 * is open, and logs out. When created, it refreshes the profile and then syncs products. Failures
 * from the open toggle appear as a message in error.
 */
package com.zalveren.merchant.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.data.repo.MerchantRepository
import com.zalveren.merchant.data.repo.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MerchantHomeViewModel @Inject constructor(
    private val repo: MerchantRepository,
    private val products: ProductRepository,
) : ViewModel() {

    /**
     * Starts as null until the cache emits. The upstream stays collected for 5000 ms after the
     * last subscriber leaves, so a short gap such as a configuration change does not restart it.
     */
    val profile: StateFlow<MerchantProfileEntity?> = repo.cachedProfile
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val error = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            // The profile refresh finishes before the product sync starts. The results of both
            // calls are discarded.
            repo.refreshProfile()
            products.sync()
        }
    }

    fun toggleOpen(open: Boolean) = viewModelScope.launch {
        when (val r = repo.setOpen(open)) {
            is ApiResult.Success -> Unit
            is ApiResult.Failure -> error.value = r.error.message
        }
    }

    /**
     * onDone runs only after repo.logout returns, inside the same coroutine.
     */
    fun logout(onDone: () -> Unit) = viewModelScope.launch {
        repo.logout()
        onDone()
    }
}
