package com.zalveren.merchant.data.repo

/** The queue-list tabs a store works through, each with its wire value and display label. */
enum class QueueTab(val wire: String, val label: String) {
    /**
     * The wire value is both the query sent to api.orders and the cache key. Changing it leaves
     * rows cached under the old key.
     */
    New("new", "New"),
    Prescription("prescription_review", "Rx review"),
    Active("active", "Preparing"),
    OutForDelivery("out_for_delivery", "On the way"),
    Completed("completed", "Completed"),
    Cancelled("cancelled", "Cancelled"),
}
