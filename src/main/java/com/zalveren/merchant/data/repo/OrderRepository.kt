package com.zalveren.merchant.data.repo

import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.ItemsResponse
import com.zalveren.core.network.PayoutDto
import com.zalveren.core.network.ReasonRequest
import com.zalveren.core.network.StatusResponse
import com.zalveren.core.network.apiCall
import com.zalveren.merchant.data.local.MerchantDatabase
import com.zalveren.merchant.data.local.QueueOrderEntity
import com.zalveren.merchant.data.remote.ApproveRequest
import com.zalveren.merchant.data.remote.EarningsDto
import com.zalveren.merchant.data.remote.MerchantApi
import com.zalveren.merchant.data.remote.MerchantOrderDetailDto
import com.zalveren.merchant.data.remote.PrescriptionViewDto
import com.zalveren.merchant.data.remote.QueueCounts
import com.zalveren.merchant.data.remote.ReviewResult

import java.time.LocalDate

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The data seams a merchant-app ViewModel needs, backed by [MerchantApi]
 * and the local [MerchantDatabase]:
 *
 *  - the queue list per [QueueTab] with backend-reported counts,
 *  - order detail, accept, reject, mark-ready,
 *  - prescription view/approve/reject,
 *  - earnings and payout statements.
 */
@Singleton
class OrderRepository @Inject constructor(
    private val api: MerchantApi,
    private val db: MerchantDatabase,
) {
    /** Counts the server last reported with the queue. */
    private val _counts = MutableStateFlow(QueueCounts())
    /**
     * One value is shared by every tab, so each tab's refresh overwrites the counts reported by
     * the previous refresh.
     */
    val counts: StateFlow<QueueCounts> = _counts.asStateFlow()

    /** The cached rows for a tab. */
    fun observeTab(tab: QueueTab): Flow<List<QueueOrderEntity>> =
        db.queue().observe(tab.wire)

    /**
     * Refresh one tab from the server and replace its cached rows.
     * Counts are updated as a side effect. Sort order is kept via the row's
     * position index so the list renders as the backend ordered it.
     */
    suspend fun refresh(tab: QueueTab): ApiResult<Unit> = apiCall {
        // If this call throws, the counts and the cached rows are left as they were.
        val res = api.orders(tab.wire)
        // The counts are set before the cache write, so they change even if replaceTab then fails.
        _counts.value = res.counts
        // Positions start at 0 in server order, so the third item gets position 2. An empty
        // response passes an empty list to replaceTab.
        val rows = res.items.mapIndexed { i, o ->
            QueueOrderEntity(
                tab = tab.wire,
                id = o.id,
                orderNo = o.orderNo,
                status = o.status,
                totalAmountPaise = o.totalAmountPaise,
                paymentMethod = o.paymentMethod,
                requiresPrescription = o.requiresPrescription,
                prescriptionStatus = o.prescriptionStatus,
                placedAt = o.placedAt,
                riderName = o.riderName,
                itemCount = o.itemCount,
                position = i,
            )
        }
        // Every row carries tab.wire, so only this tab's key is replaced.
        db.queue().replaceTab(tab.wire, rows)
    }

    // --- Order actions ---------

    suspend fun detail(id: String): ApiResult<MerchantOrderDetailDto> =
        apiCall { api.order(id) }

    suspend fun accept(id: String): ApiResult<StatusResponse> =
        apiCall { api.accept(id) }

    suspend fun reject(id: String, reason: String): ApiResult<StatusResponse> =
        apiCall { api.reject(id, ReasonRequest(reason)) }

    suspend fun markReady(id: String): ApiResult<StatusResponse> =
        apiCall { api.markReady(id) }

    // --- Prescription review --------

    suspend fun prescription(id: String): ApiResult<PrescriptionViewDto> =
        apiCall { api.prescription(id) }

    /**
     * The acceptOrder flag is sent in the request body, so one call carries both the review and
     * the flag.
     */
    suspend fun approvePrescription(id: String, acceptOrder: Boolean): ApiResult<ReviewResult> =
        apiCall { api.approvePrescription(id, ApproveRequest(acceptOrder)) }

    suspend fun rejectPrescription(id: String, reason: String): ApiResult<ReviewResult> =
        apiCall { api.rejectPrescription(id, ReasonRequest(reason)) }

    // --- Earnings and payouts --------------------

    suspend fun earnings(from: LocalDate, to: LocalDate): ApiResult<EarningsDto> =
        apiCall { api.earnings(from.toString(), to.toString()) }

    suspend fun payouts(): ApiResult<ItemsResponse<PayoutDto>> =
        apiCall { api.payouts() }
}
