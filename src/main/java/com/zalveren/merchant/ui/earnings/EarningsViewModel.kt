/*
 * Holds the state for the earnings screen: the selected range, the earnings for it, the payout
 * list and the last error message. Loading starts at construction and again on each select call.
 * Each load asks the repository for earnings between the range's start date and today, then for
 * payouts. Only the newest load job is kept.
 */
package com.zalveren.merchant.ui.earnings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.PayoutDto
import com.zalveren.core.network.getOrNull
import com.zalveren.merchant.data.remote.EarningsDto
import com.zalveren.merchant.data.repo.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EarningsViewModel @Inject constructor(private val repo: OrderRepository) : ViewModel() {

    /**
     * Starts at Week, so the first load in init asks for seven dates.
     */
    val range = MutableStateFlow(EarningsRange.Week)
    val earnings = MutableStateFlow<EarningsDto?>(null)
    val payouts = MutableStateFlow<List<PayoutDto>>(emptyList())
    val error = MutableStateFlow<String?>(null)
    /**
     * The most recent load job, kept so the next load can cancel it.
     */
    private var loading: Job? = null

    init { load() }

    /**
     * The range is set before load because load reads range.value when it computes its dates.
     */
    fun select(r: EarningsRange) { range.value = r; load() }

    /**
     * Each call starts a new coroutine and cancels the earlier load, so a late answer for an
     * earlier range cannot replace the newer one.
     */
    fun load() = viewModelScope.launch {
        val today = LocalDate.now()
        // For example, Month gives days = 29, so from is 29 days before today and the query spans
        // 30 dates including today.
        val from = today.minusDays(range.value.days)
        when (val res = repo.earnings(from, today)) {
            is ApiResult.Success -> { earnings.value = res.data; error.value = null }
            is ApiResult.Failure -> error.value = res.error.message
        }
        // A failed payouts call is ignored, so the earlier list stays on screen and error is not
        // set.
        repo.payouts().getOrNull()?.let { payouts.value = it.items }
    }.also { loading?.cancel(); loading = it }
}
