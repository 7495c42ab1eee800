package com.zalveren.merchant.ui.orders

/** What a reason prompt applies to: an order or a prescription. */
internal enum class ReasonTarget { Order, Prescription }
