package com.zalveren.merchant.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalveren.core.network.ApiResult
import com.zalveren.merchant.data.local.QueueOrderEntity
import com.zalveren.merchant.data.remote.QueueCounts
import com.zalveren.merchant.data.repo.OrderRepository
import com.zalveren.merchant.data.repo.QueueTab
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * Order queue screen state. `orders` follows the selected tab; `refresh()` reloads
 * the selected tab through the repository and reports any failure in `error`.
 */
@HiltViewModel
class OrderQueueViewModel @Inject constructor(
    private val repo: OrderRepository,
) : ViewModel() {

    val tab = MutableStateFlow(QueueTab.New)
    val refreshing = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val counts: StateFlow<QueueCounts> = repo.counts
    private var reloading: Job? = null

    /**
     * flatMapLatest drops the previous tab's stream on every switch; the upstream stays alive 5
     * seconds after the last collector leaves, and starts as an empty list.
     */
    val orders: StateFlow<List<QueueOrderEntity>> = tab
        .flatMapLatest { repo.observeTab(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Poll the selected tab every 20 seconds while the view model is alive.
        viewModelScope.launch {
            // refresh() returns at once, so each 20-second wait begins when a reload starts, not
            // when it ends.
            while (isActive) { refresh(); delay(20_000L) }
        }
    }

    /** Pick the active queue and reload it. */
    fun select(t: QueueTab) { tab.value = t; refresh() }

    /** A new reload cancels the one still running, so only the latest clears the spinner and sets the error. */
    fun refresh() = viewModelScope.launch {
        refreshing.value = true
        val r = repo.refresh(tab.value)
        // A successful reload clears any earlier error message.
        error.value = if (r is ApiResult.Failure) r.error.message else null
        refreshing.value = false
    }.also { reloading?.cancel(); reloading = it }
}
