/*
 * Holds the state of one order's detail screen, loading the order for the id taken from saved
 * navigation state as soon as the view model is created. Every action goes through run, which sets
 * a busy flag and clears the error before calling the repository. When the call ends, run turns
 * any failure into a readable message and by default reloads the order. All state lives in a
 * single flow that is exposed read-only.
 */
package com.zalveren.merchant.ui.orders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.AppError
import com.zalveren.merchant.data.repo.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val repo: OrderRepository,
) : ViewModel() {

    /**
     * checkNotNull throws if the saved state has no "id", so the view model cannot be created
     * without one.
     */
    private val orderId: String = checkNotNull(savedState["id"])

    private val _state = MutableStateFlow(OrderDetailState())
    val state: StateFlow<OrderDetailState> = _state

    init { load() }

    fun load(): Job = viewModelScope.launch {
        when (val r = repo.detail(orderId)) {
            is ApiResult.Success -> _state.update {
                // If the fresh order has no OTP, the one already held is kept, such as an OTP set
                // earlier by markReady.
                it.copy(loading = false, order = r.data, pickupOtp = r.data.pickupOtp ?: it.pickupOtp)
            }
            is ApiResult.Failure -> _state.update { it.copy(loading = false, error = r.error.message) }
        }
    }

    /** Fetched on demand; the order is not reloaded afterwards. */
    fun loadPrescription() = run(reload = false) {
        repo.prescription(orderId).also {
            // On failure the held prescription stays as it was, and run shows the error.
            if (it is ApiResult.Success) _state.update { s -> s.copy(prescription = it.data) }
        }
    }

    fun accept() = run { repo.accept(orderId) }
    fun reject(reason: String) = run { repo.reject(orderId, reason) }

    fun markReady() = run {
        repo.markReady(orderId).also {
            if (it is ApiResult.Success) _state.update { s -> s.copy(pickupOtp = it.data.pickupOtp) }
        }
    }

    fun approvePrescription() = run { repo.approvePrescription(orderId, true) }
    fun rejectPrescription(reason: String) = run { repo.rejectPrescription(orderId, reason) }

    /** Runs [block] while marked busy; [reload] refreshes the order afterwards. */
    private fun run(reload: Boolean = true, block: suspend () -> ApiResult<*>) {
        // A second action started while one is still running is dropped, not queued.
        if (_state.value.busy) return
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            val r = block()
            // A success clears any earlier error. Busy is cleared before the reload, and load
            // itself does not check busy.
            _state.update { it.copy(busy = false, error = (r as? ApiResult.Failure)?.error?.let(::friendly)) }
            if (reload) load()
        }
    }

    /**
     * Known codes get fixed text, and any other code falls back to the server's message.
     */
    private fun friendly(e: AppError): String = when (e.code) {
        "PRESCRIPTION_MISSING" -> "The customer hasn't uploaded a prescription yet."
        "PRESCRIPTION_NOT_APPROVED" -> "Approve the prescription before accepting this order."
        "PAYMENT_PENDING" -> "Payment for this order is not complete."
        else -> e.message
    }
}
